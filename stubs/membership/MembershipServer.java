/*
 * A stand-in for the app's membership server (McNetController.HOST_ADDRESS), which can't be had here.
 * It answers the app's calls under app/ from the parameters they carry and the data in membership.json
 * beside this file, kept in memory while it runs. It speaks HTTPS alone, under a self-signed certificate
 * for HOST that keytool makes at the first start; the app reaches it through the JVM's HTTPS proxy
 * setting (https.proxyHost=127.0.0.1, https.proxyPort=its port), which it answers with a tunnel, and
 * trusts the certificate through javax.net.ssl.trustStore=getKeyStore(), TRUST_STORE_PASSWORD.
 * Recharge and payment are a plain stand-in: nothing here ever takes money or pays an order.
 * Run alone: main(port).
 */
package membership;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MembershipServer {

    private static final Gson GSON = new Gson();
    private static final Type PARAMS = new TypeToken<Map<String, String>>() { }.getType();
    /** The size of one ciphertext block under the app's 1024-bit RSA key. */
    private static final int RSA_BLOCK = 128;
    /** The host of McNetController.HOST_ADDRESS, which the certificate is made out to. */
    private static final String HOST = "wechat.vendor.example";
    public static final String TRUST_STORE_PASSWORD = "membership";

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final JsonObject data;
    private final JsonArray orders = new JsonArray();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public MembershipServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                MembershipServer.class.getResourceAsStream("membership.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!proxy.isClosed()) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        MembershipServer server = new MembershipServer(Integer.parseInt(args[0]));
        System.out.println("membership server on 127.0.0.1:" + server.getPort() + ", trust store " + getKeyStore());
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** A PKCS12 store of the key and self-signed certificate for HOST, made once a JVM by the JDK's keytool. */
    public static synchronized File getKeyStore() throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "membership-" + ProcessHandle.current().pid() + ".p12");
        if (!file.exists()) {
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", TRUST_STORE_PASSWORD)
                    .inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return file;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(getKeyStore())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, TRUST_STORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, TRUST_STORE_PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the socket closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a proxy's CONNECT by joining the client to the HTTPS server; a plain request is refused. */
    private void tunnel(Socket client) throws IOException {
        try (Socket c = client; Socket origin = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 403 HTTPS only\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                in.transferTo(origin.getOutputStream());
                origin.shutdownOutput();
            });
            origin.getInputStream().transferTo(c.getOutputStream());
        }
    }

    /** The code last issued for phone: what the SMS would carry. */
    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        // the path names the call
        JsonObject answer = answer(exchange.getRequestURI().getPath(), body);
        byte[] out = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, byte[] body) {
        if (path.equals("/app/mc_member!savePayPassword") || path.equals("/app/mc_recharge!payOfflineConsumeOrder")) {
            return cipherBlocks(body);
        }
        Map<String, String> p = GSON.fromJson(new String(body, StandardCharsets.UTF_8), PARAMS);
        if (p == null) {
            return fail("缺少参数");
        }
        switch (path) {
            case "/app/mc_card_set!getExplain.action": {
                JsonObject set = cardSet(p.get("cardSetId"));
                return set == null ? fail("会员卡不存在: " + p.get("cardSetId")) : ok("获取会员卡说明成功", set.get("explain"));
            }
            case "/app/mc_store!page.action": {
                JsonObject set = cardSet(p.get("cardSetId"));
                return set == null ? fail("会员卡不存在: " + p.get("cardSetId")) : ok("获取门店成功", page(set.getAsJsonArray("stores"), p));
            }
            case "/app/mc_card_set!initCardSet.action": {
                JsonArray sets = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cardSets")) {
                    JsonObject set = new JsonObject();
                    set.add("id", e.getAsJsonObject().get("id"));
                    set.add("name", e.getAsJsonObject().get("name"));
                    sets.add(set);
                }
                JsonObject init = new JsonObject();
                init.add("cardSets", sets);
                JsonObject member = member(p.get("termuserId"));
                init.add("card", member == null || text(member, "cardSetId").isEmpty() ? JsonNull.INSTANCE : member);
                return ok("获取会员卡设置成功", init);
            }
            case "/app/captcha!getCaptcha.action": {
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) {
                    return fail("手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                System.out.println("captcha for " + phone + " (operType " + p.get("operType") + "): " + code);
                return ok("验证码已发送", null);
            }
            case "/app/mc_member!getCard.action": {
                if (!captchas.remove(p.get("phone"), p.get("captchaCode"))) {
                    return fail("验证码错误");
                }
                JsonObject set = cardSet(p.get("cardSetId"));
                JsonObject member = member(p.get("memberId"));
                if (set == null || member == null) {
                    return fail(set == null ? "会员卡不存在: " + p.get("cardSetId") : "会员不存在");
                }
                member.addProperty("cardSetId", text(set, "id"));
                member.addProperty("mobile", p.get("phone"));
                member.addProperty("grade", 1);
                return ok("领取会员卡成功", member);
            }
            case "/app/mc_member!getProfile": {
                JsonObject member = member(p.get("memberId"));
                return member == null ? fail("会员不存在") : ok("获取资料成功", member);
            }
            case "/app/mc_member!saveProfile": {
                JsonObject member = member(p.get("memberId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                if (!captchas.remove(p.get("memberMobile"), p.get("captchaCode"))) {
                    return fail("验证码错误");
                }
                member.addProperty("name", p.get("memberName"));
                member.addProperty("remark", p.get("memberRemark"));
                member.addProperty("mobile", p.get("memberMobile"));
                return ok("保存成功", member);
            }
            case "/app/mc_member!saveMemberName": {
                JsonObject member = member(p.get("memberId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                member.addProperty("name", p.get("memberName"));
                return ok("保存成功", member);
            }
            case "/app/mc_member!getAccountBalance": {
                JsonObject member = member(p.get("memberId"));
                return member == null ? fail("会员不存在") : ok("获取余额成功", account(member, "balance", "points", "experience"));
            }
            case "/app/mc_recharge!listRechargeRecord": {
                JsonObject member = member(p.get("memberId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                JsonArray records = new JsonArray();
                for (JsonElement e : member.getAsJsonArray("rechargeRecords")) {
                    String type = p.get("type");
                    if (type == null || type.isEmpty() || type.equals(text(e.getAsJsonObject(), "type"))) {
                        records.add(e);
                    }
                }
                return ok("获取充值记录成功", page(records, p));
            }
            case "/app/mc_point_log!listPointLog":
            case "/app/mc_experience_level!listExperience": {
                JsonObject member = member(p.get("memberId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                boolean points = path.endsWith("listPointLog");
                return ok("获取记录成功", page(member.getAsJsonArray(points ? "pointLogs" : "experienceLogs"), p));
            }
            case "/app/mc_experience_level!page.action": {
                JsonObject set = cardSet(p.get("cardSetId"));
                return set == null ? fail("会员卡不存在: " + p.get("cardSetId")) : ok("获取等级成功", set.get("levels"));
            }
            case "/app/mc_module_rights!getGradeRights": {
                JsonArray rights = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cardSets")) {
                    for (JsonElement level : e.getAsJsonObject().getAsJsonArray("levels")) {
                        JsonObject grade = level.getAsJsonObject().deepCopy();
                        grade.add("cardSetId", e.getAsJsonObject().get("id"));
                        rights.add(grade);
                    }
                }
                return ok("获取等级权益成功", rights);
            }
            case "/app/mc_module_rights!getLevelRightsByMember.action": {
                JsonObject member = member(p.get("termuserId"));
                JsonObject set = member == null ? null : cardSet(text(member, "cardSetId"));
                if (set == null) {
                    return fail(member == null ? "会员不存在" : "尚未领取会员卡");
                }
                JsonObject level = find(set.getAsJsonArray("levels"), "grade", text(member, "grade"));
                return level == null ? fail("等级不存在") : ok("获取会员权益成功", level);
            }
            case "/app/mc_recharge!getInitRechargeInfo":
                return ok("获取充值选项成功", data.get("rechargeOptions"));
            case "/app/mc_recharge!submitRechargeOrder": {
                JsonObject option = find(data.getAsJsonArray("rechargeOptions"), "id", p.get("rechargePointSetId"));
                JsonObject member = member(p.get("memberId"));
                if (option == null || member == null) {
                    return fail(option == null ? "充值选项不存在: " + p.get("rechargePointSetId") : "会员不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", "o" + (orders.size() + 1));
                order.add("memberId", member.get("id"));
                order.add("rechargePointSetId", option.get("id"));
                order.add("money", option.get("money"));
                order.add("points", option.get("points"));
                order.addProperty("payMethod", p.get("payMethod"));
                order.addProperty("paid", false);
                orders.add(order);
                return ok("订单已提交", order.get("id"));
            }
            case "/app/mc_recharge!getWaitForConsumeOrder": {
                JsonObject member = member(p.get("userId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                JsonArray unpaid = new JsonArray();
                for (JsonElement e : orders) {
                    JsonObject order = e.getAsJsonObject();
                    if (text(order, "memberId").equals(text(member, "id")) && !order.get("paid").getAsBoolean()) {
                        unpaid.add(order);
                    }
                }
                return ok("获取待支付订单成功", unpaid);
            }
            case "/app/mc_recharge!getRechargeDetail": {
                JsonObject member = member(p.get("memberId"));
                JsonObject order = find(orders, "id", p.get("id"));
                if (member == null || order == null || !text(order, "memberId").equals(text(member, "id"))) {
                    return fail("订单不存在: " + p.get("id"));
                }
                return ok("获取订单成功", order);
            }
            case "/app/mc_purchase_use!init.action": {
                JsonObject member = member(p.get("termuserId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                JsonObject balance = account(member, "balance", "points");
                balance.addProperty("orderType", p.get("orderType"));
                return ok("获取余额成功", balance);
            }
            case "/app/mc_purchase_use!getPayConfig": {
                Map<String, String> signed = new TreeMap<>(p);
                String signature = signed.remove("signature");
                if (!signature(signed).equals(signature)) {
                    return fail("签名错误");
                }
                JsonObject member = member(p.get("userId"));
                if (member == null) {
                    return fail("会员不存在");
                }
                BigDecimal shouldPay;
                try {
                    shouldPay = new BigDecimal(p.get("shouldPayMoney"));
                } catch (RuntimeException e) {
                    return fail("金额无效: " + p.get("shouldPayMoney"));
                }
                JsonObject config = account(member, "balance");
                config.addProperty("shouldPayMoney", shouldPay);
                config.addProperty("enough", member.get("balance").getAsBigDecimal().compareTo(shouldPay) >= 0);
                return ok("获取支付配置成功", config);
            }
            default:
                return null;
        }
    }

    /** The stub doesn't hold the private key of the app's PUBLIC_KEY: it can only count the blocks. */
    private JsonObject cipherBlocks(byte[] body) {
        if (body.length == 0 || body.length % RSA_BLOCK != 0) {
            return fail("密文不是整块: " + body.length + " 字节");
        }
        return fail("收到 " + body.length / RSA_BLOCK + " 块密文，无法解密");
    }

    private JsonObject cardSet(String id) {
        return find(data.getAsJsonArray("cardSets"), "id", id);
    }

    /** A member found by its own id or by its user's id. */
    private JsonObject member(String id) {
        JsonObject member = find(data.getAsJsonArray("members"), "id", id);
        return member != null ? member : find(data.getAsJsonArray("members"), "userId", id);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().has(key) && text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    private static JsonObject account(JsonObject member, String... keys) {
        JsonObject account = new JsonObject();
        for (String key : keys) {
            account.add(key, member.get(key));
        }
        return account;
    }

    /** The curPage/pageSize slice of items, pages counted from 1, with their totalCount. */
    private static JsonObject page(JsonArray items, Map<String, String> p) {
        int curPage = Math.max(1, Integer.parseInt(p.getOrDefault("curPage", "1")));
        int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
        JsonArray list = new JsonArray();
        for (int i = (curPage - 1) * pageSize; i < Math.min(items.size(), curPage * pageSize); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", items.size());
        page.addProperty("curPage", curPage);
        page.addProperty("pageSize", pageSize);
        page.add("list", list);
        return page;
    }

    /** The MD5 hex of the parameters sorted by key, as key=value joined with &: the app's signing rule. */
    private static String signature(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(String message, JsonElement data) {
        return response(true, message, data);
    }

    private static JsonObject fail(String message) {
        return response(false, message, null);
    }

    private static JsonObject response(boolean success, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.addProperty("message", message);
        response.add("data", data);
        return response;
    }
}
