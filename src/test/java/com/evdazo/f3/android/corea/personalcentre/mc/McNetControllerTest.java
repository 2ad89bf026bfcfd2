/*
 * Robolectric tests that drive McNetController and HttpManager against MembershipServer, which
 * StubServerTest starts and reaches through the JVM's HTTPS proxy settings. Each network test
 * gives a controller call a ResultCallback typed as Response4Java<JsonElement>. send then runs the
 * main looper until onResponse or onError has stored an answer, and call turns an error into an
 * assertion failure. The tests read the JSON data the server builds to check captchas, profiles,
 * paging, rights, recharge orders, signing and the encrypted pay password. Two tests need no
 * network: one checks RSAUtils' block splitting, the other the chooser intent from viewCardDetail.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.RSAUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class McNetControllerTest extends StubServerTest {

    /**
     * Lets each test pass a lambda that starts one controller call with the callback that send
     * supplies.
     */
    private interface Call {
        void send(HttpManager.ResultCallback callback) throws Exception;
    }

    /** Makes the call as a screen would and waits on the main thread for the parsed answer or the error. */
    private Object send(Call call) throws Exception {
        // A one-slot array, because the anonymous callback can capture only an effectively final
        // variable. The slot stays null until the main looper runs a callback.
        Object[] answer = new Object[1];
        // The anonymous subclass carries the type argument, so HttpManager parses the body into
        // Response4Java<JsonElement> instead of handing back a String.
        call.send(new HttpManager.ResultCallback<Response4Java<JsonElement>>() {
            @Override
            public void onError(Request request, Exception e) {
                answer[0] = e;
            }

            @Override
            public void onResponse(Response4Java<JsonElement> response) {
                answer[0] = response;
            }
        });
        // Answers are posted to the main looper, which Robolectric keeps paused, so idleUntil must
        // run it or no callback ever fires.
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private Response4Java<JsonElement> call(Call call) throws Exception {
        Object answer = send(call);
        if (answer instanceof Exception) {
            throw new AssertionError((Exception) answer);
        }
        return (Response4Java<JsonElement>) answer;
    }

    private static JsonObject data(Response4Java<JsonElement> response) {
        // The server's message becomes the failure text, so a refused call shows why it was
        // refused.
        assertTrue(response.getMessage(), response.success());
        return response.getData().getAsJsonObject();
    }

    @Test
    public void badStatusIsAnErrorAndAnUntypedCallbackGetsTheBody() throws Exception {
        // The server knows no /app/none path and answers 404, which HttpManager turns into an
        // IOException reading "HTTP 404".
        Object error = send(cb -> HttpManager.postAsync("https://wechat.vendor.example/app/none", "{}", cb, this));
        assertEquals("HTTP 404", ((Exception) error).getMessage());

        Object[] body = new Object[1];
        HttpManager.postAsync("https://wechat.vendor.example/app/mc_card_set!getExplain.action", "{\"cardSetId\":\"cs2\"}",
                new HttpManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        body[0] = e;
                    }

                    @Override
                    public void onResponse(Object response) {
                        body[0] = response;
                    }
                }, this);
        idleUntil(() -> body[0] != null);
        // String.valueOf keeps the assertion message readable if an exception arrived instead of
        // text.
        assertTrue(String.valueOf(body[0]), ((String) body[0]).startsWith("{\"success\":true"));
    }

    @Test
    public void getCardRefusesAWrongCaptchaThenIssuesTheCard() throws Exception {
        String phone = "13900000002";
        assertTrue(call(cb -> McNetController.getCaptcha(phone, cb, this, 4)).success());
        // captchaFor reads the code the server has just stored for this phone, the one an SMS
        // would carry.
        String code = server.captchaFor(phone);
        // Random codes can themselves be "000000", so the wrong code is chosen to differ from the
        // real one.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // The server removes a captcha only when the phone and the code both match, so this wrong
        // try leaves the real code usable for the next call.
        Response4Java<JsonElement> refused = call(cb -> McNetController.getCard("cs2", "m2", phone, wrong, cb, this));
        assertFalse(refused.success());
        assertEquals("验证码错误", refused.getMessage());

        // getCard sets the member's card set to cs2. The server finds members by member id or by
        // user id, and getInitData returns the member as the card once its cardSetId is no longer
        // empty.
        JsonObject member = data(call(cb -> McNetController.getCard("cs2", "m2", phone, code, cb, this)));
        assertEquals("cs2", member.get("cardSetId").getAsString());
        JsonObject init = data(call(cb -> McNetController.getInitData("u2", cb, this)));
        assertEquals("cs2", init.getAsJsonObject("card").get("cardSetId").getAsString());
    }

    @Test
    public void savedProfileIsReadBack() throws Exception {
        String mobile = "13900000003";
        // submitProfile spends the captcha issued here; the server accepts it only with a matching
        // mobile and code.
        call(cb -> McNetController.getCaptcha(mobile, cb, this, 2));
        String code = server.captchaFor(mobile);
        data(call(cb -> McNetController.submitProfile("李四", "常客", mobile, code, "m1", cb, this)));
        // Renaming after the profile save checks that saveUserName overwrites only the name,
        // keeping the remark and mobile from submitProfile.
        data(call(cb -> McNetController.saveUserName("李小四", "m1", cb, this)));

        JsonObject profile = data(call(cb -> McNetController.getProfile("u1", "m1", cb, this)));
        assertEquals("李小四", profile.get("name").getAsString());
        assertEquals("常客", profile.get("remark").getAsString());
        assertEquals(mobile, profile.get("mobile").getAsString());
    }

    @Test
    public void recordsComeByPage() throws Exception {
        // The server slices pages counting from 1. With 10 to a page, page 2 holds indexes 10 and
        // 11 of the 12 point logs, so it has 2 entries and the first is pl11.
        JsonObject page = data(call(cb -> McNetController.getPointHistory(2, "m1", cb, this)));
        assertEquals(12, page.get("totalCount").getAsInt());
        assertEquals(2, page.getAsJsonArray("list").size());
        assertEquals("pl11", page.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void memberRightsAreThoseOfItsLevel() throws Exception {
        // The member's level rights are the level of its card set whose grade matches the member's
        // grade, here grade 2 with two rights.
        JsonObject level = data(call(cb -> McNetController.getModuleRights("u1", cb, this)));
        assertEquals(2, level.get("grade").getAsInt());
        assertEquals(2, level.getAsJsonArray("rights").size());
    }

    @Test
    public void rechargeOrderStaysUnpaid() throws Exception {
        // The answer's data is the bare new order id, so it is read with getAsString.
        Response4Java<JsonElement> submitted = call(cb -> McNetController.submitRechargeOrder("r1", "m1", cb, this));
        assertTrue(submitted.getMessage(), submitted.success());
        String orderId = submitted.getData().getAsString();
        // createAliPayUrl returns the URL synchronously, with the order id as its last parameter.
        assertEquals("https://wechat.vendor.example/app/mc_recharge!alipayOrder?client=android&ecid=605932&orderId=" + orderId,
                McNetController.createAliPayUrl(orderId));

        JsonObject order = data(call(cb -> McNetController.getBalanceOrderDetail("m1", orderId, cb, this)));
        // Nothing in this flow pays the order, so it stays unpaid, and getNoHanderOrder lists it
        // as the member's first waiting order.
        assertFalse(order.get("paid").getAsBoolean());
        Response4Java<JsonElement> waiting = call(cb -> McNetController.getNoHanderOrder("u1", cb, this));
        assertEquals(orderId, waiting.getData().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void signedPurchaseRequestIsAccepted() throws Exception {
        // The server refuses getPayConfig unless the signature parameter equals the MD5 it
        // computes over all the other parameters, sorted as key=value joined with &. Success
        // therefore shows the controller signs by that rule. enough is true when the member's
        // balance covers 50.
        JsonObject config = data(call(cb -> McNetController.getPurchaseBalanceInfoNew("m1", "50", 1, cb, this)));
        assertTrue(config.get("enough").getAsBoolean());
    }

    @Test
    public void payPasswordArrivesAsWholeRsaBlocks() throws Exception {
        Response4Java<JsonElement> answer = call(cb ->
                McNetController.savePayPwd("m1", "123456", "123456", "654321", cb, this));
        assertFalse(answer.success());
        assertEquals("收到 2 块密文，无法解密", answer.getMessage());
    }

    @Test
    public void rsaEncryptsPayloadsLongerThanOneBlock() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The 300 bytes need three blocks of at most 117 bytes (117 + 117 + 66), and each block
        // encrypts to 128 bytes under a 1024-bit key, so 384 bytes in all.
        byte[] payload = new String(new char[300]).replace('\0', 'x').getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = RSAUtils.encryptByPublicKey(payload,
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        assertEquals(3 * 128, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Each 128-byte block is decrypted on its own and the plaintexts joined. Getting the
        // payload back proves the split keeps the order and loses nothing.
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < encrypted.length; i += 128) {
            plain.write(cipher.doFinal(encrypted, i, 128));
        }
        assertArrayEquals(payload, plain.toByteArray());
    }

    @Test
    public void viewCardDetailStartsAChooserForTheExplainPage() {
        Application app = RuntimeEnvironment.getApplication();
        // viewCardDetail only starts an activity, which Robolectric records instead of launching.
        // The Application is not an Activity, so the new-task path is taken.
        McNetController.viewCardDetail(app, "cs1", 2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The page URL sits on the view intent inside the chooser's EXTRA_INTENT, not on the
        // chooser itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("会员卡说明", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://wxwap.vendor.example/wx/mc_weixin!memberExplain.action?cardSetId=cs1&ecid=605932&type=2",
                view.getDataString());
    }
}
