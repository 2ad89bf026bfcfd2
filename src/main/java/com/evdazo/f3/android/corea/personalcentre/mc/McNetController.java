/*
 * Builds and sends the membership-card network requests. Most static methods put the same fixed
 * client and ecid pair into a HashMap, add their own fields, turn the map into a flat JSON object
 * with Gson, and pass it to HttpManager.postAsync with the caller's callback and tag. The caller
 * gets the outcome through that callback. savePayPwd and payOfflineConsumeOrder RSA-encrypt the
 * JSON bytes with the embedded public key and post raw bytes instead, and
 * getPurchaseBalanceInfoNew adds an MD5 signature over its fields. createAliPayUrl only returns a
 * URL string, and viewCardDetail opens a built URL through Engine.viewUrl. The class holds no
 * state beyond its constants.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.MD5Utils;
import com.evdazo.f3.android.util.RSAUtils;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec605932.android.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class McNetController {

    /**
     * Base prefix for every endpoint path. Paths are appended with no separator, so this must keep
     * its trailing slash.
     */
    private static final String HOST_ADDRESS = "https://wechat.vendor.example/";

    /**
     * Passed as-is to RSAUtils.encryptByPublicKey by postWithRsa, savePayPwd and
     * rsaEncodeByPubKeyBase64. Any key parsing happens inside RSAUtils.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsiBdCx1KOXsYyVCnukPWb15QeqpmtMrF6POd8hd0NGS3igUjPzOlhpJMn+pwoL/pzx55//SYrqM229g2hwQUHCjsefG3toeCuNJCiIbMAxKDe31W+3nKvVBq0tEwIQd8TWw4bgN/avpVaZKY3afFR9OegtRfcVjiX3AnRsaw8cQIDAQAB";
    /**
     * Kept as a String because every parameter map here is String to String. getShops,
     * getOrderHistory, getPointHistory and getExperienceHistory send it as pageSize.
     */
    private static final String PAGE_SIZE = "10";

    /**
     * Cancels every request posted with this tag. Both screens below pass themselves as the tag
     * when posting and again here in onDestroy, so the same object must be used in both places.
     */
    public static void destroyAllTask(Object tag) {
        HttpManager.cancelTag(tag);
    }

    /**
     * Encrypts the whole parameter string, taken as bytes in the platform default charset, and
     * posts the ciphertext through the byte[] overload of postAsync. Encryption failures propagate
     * to the caller, and payOfflineConsumeOrder catches them.
     */
    public static void postWithRsa(String url, String paramStr, HttpManager.ResultCallback callback, Object tag) throws Exception {
        byte[] data = RSAUtils.encryptByPublicKey(paramStr.getBytes(), PUBLIC_KEY);
        HttpManager.postAsync(url, data, callback, tag);
    }

    /**
     * Builds a URL instead of posting a request. orderId is appended without URL encoding, so it
     * must already be URL-safe, and a null orderId becomes the text "null". For orderId "88" the
     * result ends with "mc_recharge!alipayOrder?client=android&ecid=605932&orderId=88".
     */
    public static String createAliPayUrl(String orderId) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_ADDRESS).append("app/mc_recharge!alipayOrder");
        sb.append("?client=").append("android");
        sb.append("&ecid=").append("605932");
        sb.append("&orderId=").append(orderId);
        return sb.toString();
    }

    // 获取初始化会员卡设置
    public static void getInitData(String userId, HttpManager.ResultCallback callback, Object tag) {
        // 获取接口地址
        String url = HOST_ADDRESS + "app/mc_card_set!initCardSet.action";
        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        // Every request built from a map in this class starts with this client and ecid pair.
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        // This endpoint reads the user under the key termuserId, while others use userId or
        // memberId. Keys must match each endpoint exactly.
        mapParams.put("termuserId", userId);

        Gson gson = new Gson();
        // By default Gson leaves map entries with null values out of the JSON. A null userId
        // therefore removes termuserId from the body instead of sending null.
        String paramStr = gson.toJson(mapParams);
        LogManager.d("UI--->getInitData Params: " + paramStr);

        // Uses the String overload, which posts the JSON text itself, not encrypted bytes.
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    // 获取验证码
    public static void getCaptcha(String phone, HttpManager.ResultCallback callback, Object tag, int operType) {
        String url = HOST_ADDRESS + "app/captcha!getCaptcha.action";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        // The caller's int is sent as its decimal string, for example 4 becomes "4".
        mapParams.put("operType", String.valueOf(operType));
        mapParams.put("phone", phone);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    // 获取会员卡信息
    public static void getCard(String cardSetId, String mcMemberId, String phone, String captchaCode,
                               HttpManager.ResultCallback callback, Object tag) {
        String url = HOST_ADDRESS + "app/mc_member!getCard.action";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("cardSetId", cardSetId);
        mapParams.put("phone", phone);
        mapParams.put("captchaCode", captchaCode);
        // operType is fixed here, under the same key that getCaptcha takes from its argument.
        mapParams.put("operType", "4");
        // membername is filled with the phone number, because no separate name is passed in.
        mapParams.put("membername", phone);
        // The mcMemberId argument is sent under the key memberId.
        mapParams.put("memberId", mcMemberId);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        LogManager.d("UI--->getCard Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getManual(String cardSetId,
                                 HttpManager.ResultCallback callback, Object tag) {
        // Only cardSetId is sent. MemberShipCartManualInfoUI supplies it and shows the returned
        // string data.
        String url = HOST_ADDRESS + "app/mc_card_set!getExplain.action";
        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("cardSetId", cardSetId);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        LogManager.d("UI--->getManual Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    // 获取门店列表
    public static void getShops(String memberId, HttpManager.ResultCallback callback, Object tag) {
        String url = HOST_ADDRESS + "app/mc_store!page.action";
        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        // curPage is always "1" and no page argument exists, so at most one page of PAGE_SIZE rows
        // is asked for.
        mapParams.put("curPage", "1");
        mapParams.put("pageSize", PAGE_SIZE);
        // The value sent as cardSetId is the memberId argument. MemberShipCartShopsUI passes its
        // member_id extra here.
        mapParams.put("cardSetId", memberId);

        Gson gson = new Gson();

        String paramStr = gson.toJson(mapParams);
        LogManager.d("UI--->getShops Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    // 获取个人资料
    public static void getProfile(String userId, String memberId,
                                  HttpManager.ResultCallback callback, Object tag) {
        // Some paths end in ".action" and others, like this one, do not. Each path string must be
        // kept exactly as written.
        String url = HOST_ADDRESS + "app/mc_member!getProfile";
        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("userId", userId);
        mapParams.put("memberId", memberId);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        LogManager.d("UI--->getProfile Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    // 提交个人资料
    public static void submitProfile(String memberName, String memberRemark, String memberMobile,
                                     String captchaCode, String memberId,
                                     HttpManager.ResultCallback callback, Object tag) {

        // Saves the name, remark and mobile together with a captcha code in plain JSON. Unlike
        // savePayPwd, nothing here is encrypted.
        String url = HOST_ADDRESS + "app/mc_member!saveProfile";
        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);
        mapParams.put("memberName", memberName);
        mapParams.put("memberRemark", memberRemark);
        mapParams.put("memberMobile", memberMobile);
        mapParams.put("captchaCode", captchaCode);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        LogManager.d("UI--->submitProfile Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void saveUserName(String name, String memberId,
                                    HttpManager.ResultCallback callback, Object tag) {
        // Sends only memberId and memberName, a subset of the fields submitProfile sends, to a
        // separate endpoint.
        String url = HOST_ADDRESS + "app/mc_member!saveMemberName";

        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);
        mapParams.put("memberName", name);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        LogManager.d("UI--->submitProfile Params: " + paramStr);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getMineBalance(String memberId,
                                      HttpManager.ResultCallback callback, Object tag) {
        // Posts just memberId, and unlike the calls above it writes no parameter log.
        String url = HOST_ADDRESS + "app/mc_member!getAccountBalance";

        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    /**
     * Paged listing. curPage is converted to text, so curPage 2 sends "curPage":"2" with
     * "pageSize":"10". type is forwarded as the caller's string without checks.
     */
    public static void getOrderHistory(int curPage, String memberId, String type,
                                       HttpManager.ResultCallback callback, Object tag) {
        String url = HOST_ADDRESS + "app/mc_recharge!listRechargeRecord";

        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);
        mapParams.put("type", type);
        mapParams.put("curPage", String.valueOf(curPage));
        mapParams.put("pageSize", PAGE_SIZE);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getPointHistory(int curPage, String memberId,
                                       HttpManager.ResultCallback callback, Object tag) {
        // Same paging scheme as getOrderHistory but without a type filter.
        String url = HOST_ADDRESS + "app/mc_point_log!listPointLog";

        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);
        mapParams.put("curPage", String.valueOf(curPage));
        mapParams.put("pageSize", PAGE_SIZE);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getExperienceHistory(int curPage, String memberId,
                                            HttpManager.ResultCallback callback, Object tag) {
        // Same paging scheme as getPointHistory, on the experience endpoint.
        String url = HOST_ADDRESS + "app/mc_experience_level!listExperience";

        // 参数列表
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", memberId);
        mapParams.put("curPage", String.valueOf(curPage));
        mapParams.put("pageSize", PAGE_SIZE);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);

        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getInitRechargeData(HttpManager.ResultCallback callback, Object tag) {
        // Sends only the fixed client and ecid pair.
        String url = HOST_ADDRESS + "app/mc_recharge!getInitRechargeInfo";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void submitRechargeOrder(String rechargePointSetId, String userId,
                                           HttpManager.ResultCallback callback, Object tag) {
        String url = HOST_ADDRESS + "app/mc_recharge!submitRechargeOrder";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("rechargePointSetId", rechargePointSetId);
        // The userId argument is sent under the key memberId.
        mapParams.put("memberId", userId);
        // payMethod is a fixed value and is not taken from the caller.
        mapParams.put("payMethod", "1");
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getExperienceLever(String cardSetId,
                                          HttpManager.ResultCallback callback, Object tag) {
        // Sends cardSetId with no paging fields, even though the path ends in "page.action".
        String url = HOST_ADDRESS + "app/mc_experience_level!page.action";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("cardSetId", cardSetId);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getNoHanderOrder(String userId, HttpManager.ResultCallback callback, Object tag) {
        // Identifies the user under the key userId.
        String url = HOST_ADDRESS + "app/mc_recharge!getWaitForConsumeOrder";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("userId", userId);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getGradeRights(HttpManager.ResultCallback callback, Object tag) {
        // Sends only the fixed client and ecid pair, with no user field.
        String url = HOST_ADDRESS + "app/mc_module_rights!getGradeRights";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    /**
     * Performs the same encryption as postWithRsa, written inline. Exceptions from RSAUtils reach
     * the caller because this method does not catch them.
     */
    public static void savePayPwd(String userId, String payPwd, String payPwdConfirm, String captchaCode,
                                  HttpManager.ResultCallback callback, Object tag) throws Exception {
        String url = HOST_ADDRESS + "app/mc_member!savePayPassword";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("userId", userId);
        mapParams.put("payPassword", payPwd);
        mapParams.put("confirmPayPassword", payPwdConfirm);
        mapParams.put("captchaCode", captchaCode);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        // The payment password and its confirmation leave the device only inside this ciphertext.
        byte[] data = RSAUtils.encryptByPublicKey(paramStr.getBytes(), PUBLIC_KEY);
        HttpManager.postAsync(url, data, callback, tag);
    }

    public static void getPurchaseBalanceInfo(String userId, int type,
                                              HttpManager.ResultCallback callback, Object tag) {
        // orderType is the caller's int as a decimal string, and the user goes under termuserId.
        String url = HOST_ADDRESS + "app/mc_purchase_use!init.action";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("termuserId", userId);
        mapParams.put("orderType", String.valueOf(type));
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getPurchaseBalanceInfoNew(String memberId, String amount, int type,
                                                 HttpManager.ResultCallback callback, Object tag) throws NoSuchAlgorithmException {
        // The memberId argument is sent under the key userId, and amount is forwarded as
        // shouldPayMoney without any formatting.
        String url = HOST_ADDRESS + "app/mc_purchase_use!getPayConfig";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("userId", memberId);
        mapParams.put("shouldPayMoney", amount);
        // The signature is computed before the signature key is added, so it covers only client,
        // ecid, userId and shouldPayMoney. Adding a field before this line changes what is signed.
        String signature = MD5Utils.md5Signature(mapParams);
        // A null or empty signature becomes "", so the signature key always appears in the JSON
        // rather than being dropped as a null value.
        if (StringUtil.isNullOrEmpty(signature)) {
            signature = "";
        }
        mapParams.put("signature", signature);

        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getModuleRights(String userId, HttpManager.ResultCallback callback, Object tag) {
        // The user goes under termuserId for this endpoint.
        String url = HOST_ADDRESS + "app/mc_module_rights!getLevelRightsByMember.action";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("termuserId", userId);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    public static void getBalanceOrderDetail(String userId, String orderId,
                                             HttpManager.ResultCallback callback, Object tag) {
        // The userId argument goes under memberId, and orderId goes under id.
        String url = HOST_ADDRESS + "app/mc_recharge!getRechargeDetail";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", userId);
        mapParams.put("id", orderId);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        HttpManager.postAsync(url, paramStr, callback, tag);
    }

    /**
     * Sends the payment password encrypted through postWithRsa. Note the lowercase key ecname for
     * the ecName argument.
     */
    public static void payOfflineConsumeOrder(String userId, String id, String payPwd,
                                              String ecName, String moduleType,
                                              HttpManager.ResultCallback callback, Object tag) {
        String url = HOST_ADDRESS + "app/mc_recharge!payOfflineConsumeOrder";
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("client", "android");
        mapParams.put("ecid", "605932");
        mapParams.put("memberId", userId);
        mapParams.put("id", id);
        mapParams.put("payPassword", payPwd);
        mapParams.put("moduleType", moduleType);
        mapParams.put("ecname", ecName);
        Gson gson = new Gson();
        String paramStr = gson.toJson(mapParams);
        // Any failure from postWithRsa is caught and reported through callback.onError with a null
        // Request, so no exception reaches the caller. Callbacks must accept a null request, and a
        // null callback only gets the stack trace printed.
        try {
            postWithRsa(url, paramStr, callback, tag);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, e);
            }
        }
    }

    /**
     * Does not post anything. It opens a page on a separate host literal, not HOST_ADDRESS,
     * through Engine.viewUrl, titled with the membership_card_explain string. For cardSetId "A1"
     * and cardSetType 2 the query becomes "?cardSetId=A1&ecid=605932&type=2". cardSetId is not
     * URL-encoded.
     */
    public static void viewCardDetail(Context context, String cardSetId, int cardSetType) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://wxwap.vendor.example/").append("wx/mc_weixin!memberExplain.action");
        sb.append("?cardSetId=").append(cardSetId);
        sb.append("&ecid=").append("605932");
        sb.append("&type=").append(cardSetType);
        Engine.viewUrl(context, sb.toString(), context.getString(R.string.membership_card_explain));
    }

    // RSA加密 公钥加密 返回Base64编码
    public static String rsaEncodeByPubKeyBase64(String params) {
        // Returns null whenever encoding or encryption fails, so callers must check for null.
        String result = null;
        try {
            byte[] paramBytes = params.getBytes();
            paramBytes = RSAUtils.encryptByPublicKey(paramBytes, PUBLIC_KEY);
            // Base64.DEFAULT wraps lines and ends with a newline. The result therefore contains
            // line breaks that a receiver may need to accept or strip.
            result = Base64.encodeToString(paramBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
