// Stand-in of the project's backend (the REST API under /fa-api/ and the OAuth2 token endpoint) for
// local runs and tests: plain HTTP on the loopback address, all state in memory.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every request passes through the one synchronized exchange method, so all handlers share the
 * in-memory maps without further locking and run strictly one at a time. POSTs to the token path
 * get a random hex access and refresh token pair, and the Bearer header on every other call is
 * resolved back to an account through that table. Routes return plain data, which is wrapped as
 * code 0 with msg and data; a Fail becomes code 1 under HTTP 200, and a byte array is sent as PNG.
 * Verification codes and captchas are only logged, and fixing evidence just increments a local
 * block counter; no chain is contacted.
 */
public class Server {

    static final String API = "/fa-api/";
    static final String TOKEN = "/auth/realms/demo/protocol/openid-connect/token";
    static final String CLIENT_ID = "greeting-app";
    static final String BAD_LOGIN = "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid user credentials\"}";
    static final int ACCESS_TTL = 300;
    static final int REFRESH_TTL = 1800;
    static final long CODE_TTL = 5 * 60_000L;
    static final String MOBILE = "1\\d{10}";
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    static final String HEX = "[0-9a-fA-F]";

    /** Ends a call with the envelope code 1 and the message. */
    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    /** A call: the caller's account (null when anonymous), its JSON body and the exchange. */
    static class Req {
        JSONObject user;
        JSONObject body;
        HttpExchange ex;

        String s(String key) {
            String v = body.getString(key);
            return v == null ? "" : v;
        }

        String need(String key) throws Fail {
            if (s(key).trim().isEmpty()) {
                throw new Fail(key + " 不能为空");
            }
            return s(key);
        }

        String uid() {
            return user.getString("sysUserId");
        }
    }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> anonymous = Arrays.asList("admin/imageCode/getImageCode", "admin/mobile/sendmsg",
            "admin/email/sendemailcode", "admin/checkCode/check", "admin/register/userregister", "admin/password/forgetPassword");
    private final Map<String, JSONObject> users = new HashMap<>();
    /** token -> {username, expiry ms, "access" or "refresh"} */
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** account|type -> {code, expiry ms} */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> evidences = new LinkedHashMap<>();
    private final Map<String, JSONObject> webs = new LinkedHashMap<>();
    private final Map<String, JSONObject> issues = new LinkedHashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private long seq;
    private long block = 1000;

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("server.port", 8089));
    }

    /** Starts a fresh server on the loopback address; stop() ends it. */
    public static Server start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Server server = new Server(port);
        server.http.start();
        log("listening on http://localhost:" + server.http.getAddress().getPort() + API + " and " + TOKEN);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS or e-mail code sent to the account for the type, as also written to the log. */
    public synchronized String code(String account, String type) {
        Object[] c = codes.get(account + "|" + type);
        return c == null ? null : (String) c[0];
    }

    /** Attaches a company (companyId, companyName, address, an encrypted keyStore) to the account. */
    public synchronized void addCompany(String account, JSONObject company) {
        users.get(account).getJSONArray("company").add(company);
    }

    /** Puts a further key (type, publicKeyIndex, publicKey, publicKeyName, publicKeyAddress, enable) on the account's list. */
    public synchronized void addKey(String account, JSONObject key) {
        users.get(account).getJSONArray("keys").add(key);
    }

    /** Marks the account real-name verified under the name, as a passed verification does. */
    public synchronized void verify(String account, String realName) {
        users.get(account).put("authenticationStatus", 1);
        users.get(account).put("realName", realName);
    }

    /** The text of the captcha issued for randomStr, as also written to the log. */
    public synchronized String captcha(String randomStr) {
        return captchas.get(randomStr);
    }

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        routes();
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = read(ex.getRequestBody());
            if (path.equals(TOKEN) && ex.getRequestMethod().equals("POST")) {
                token(ex, new String(raw, StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.ex = ex;
            r.user = bearer(ex.getRequestHeaders().getFirst("Authorization"));
            String p = path.startsWith(API) ? path.substring(API.length()) : "";
            if (p.equals("admin/file/download") && ex.getRequestMethod().equals("GET")) {
                byte[] file = files.get(query(ex.getRequestURI().getRawQuery()).get("file_id"));
                if (file == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "文件不存在");
                } else {
                    send(ex, 200, type(query(ex.getRequestURI().getRawQuery()).get("file_id")), file);
                }
                return;
            }
            Handler h = routes.get(p);
            if (h == null || !ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "application/json;charset=utf-8", "{\"code\":404,\"msg\":\"no such endpoint\"}");
                return;
            }
            if (r.user == null && !anonymous.contains(p)) {
                send(ex, 401, "application/json;charset=utf-8", "{\"code\":401,\"msg\":\"invalid or expired token\"}");
                return;
            }
            if (p.equals("admin/file/uploadFiles")) {
                r.body = new JSONObject();
                r.body.put("parts", Media.parts(ex.getRequestHeaders().getFirst("Content-Type"), raw));
            } else {
                r.body = raw.length == 0 ? null : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
                r.body = r.body == null ? new JSONObject() : r.body;
            }
            Object data;
            try {
                data = h.handle(r);
            } catch (Fail f) {
                send(ex, 200, "application/json;charset=utf-8", map("code", 1, "msg", f.getMessage()).toJSONString());
                return;
            }
            if (data instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) data);
                return;
            }
            JSONObject ok = new JSONObject(true);
            ok.put("code", 0);
            ok.put("msg", "success");
            ok.put("data", data);
            send(ex, 200, "application/json;charset=utf-8", ok.toJSONString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", "{\"code\":500,\"msg\":\"server error\"}");
        }
    }

    private void routes() {
        // account
        routes.put("admin/imageCode/getImageCode", r -> {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                text.append("23456789ABCDEFGHJKMNPQRSTUVWXYZ".charAt(RANDOM.nextInt(31)));
            }
            captchas.put(r.need("randomStr"), text.toString());
            log("captcha " + r.s("randomStr") + ": " + text);
            return Media.captcha(text.toString());
        });
        routes.put("admin/mobile/sendmsg", r -> {
            String text = captchas.remove(r.s("randomStr"));
            if (text == null || !text.equalsIgnoreCase(r.s("imageCode"))) {
                throw new Fail("图形验证码错误");
            }
            return sendCode(r.s("mobile"), r.s("type"), MOBILE);
        });
        routes.put("admin/email/sendemailcode", r -> sendCode(r.s("email"), r.s("type"), EMAIL));
        routes.put("admin/checkCode/check", r -> {
            checkCode(r.s("username"), r.s("type"), r.s("code"), r.s("type").equals("auth"));
            if (r.s("type").equals("auth") && users.containsKey(r.s("username"))) {
                users.get(r.s("username")).put("authAt", System.currentTimeMillis());
            }
            return null;
        });
        routes.put("admin/register/userregister", r -> {
            String name = r.need("username");
            checkCode(name, "regist", r.s("verCode"), true);
            if (users.containsKey(name)) {
                throw new Fail("账号已注册");
            }
            JSONObject u = new JSONObject();
            u.put("sysUserId", String.valueOf(++seq));
            u.put("username", name);
            u.put("password", r.need("password"));
            u.put("realName", "");
            u.put("authenticationStatus", 0);
            u.put("digitalIdentity", "");
            u.put("keys", new JSONArray());
            u.put("company", new JSONArray());
            users.put(name, u);
            return null;
        });
        routes.put("admin/password/forgetPassword", r -> {
            if (!users.containsKey(r.s("username"))) {
                throw new Fail("账号不存在");
            }
            checkCode(r.s("username"), "password", r.s("verCode"), true);
            users.get(r.s("username")).put("password", r.need("newPassword"));
            return null;
        });
        routes.put("admin/password/resetPassword", r -> {
            if (!r.user.getString("password").equals(r.s("password"))) {
                throw new Fail("原密码错误");
            }
            r.user.put("password", r.need("newPassword"));
            return null;
        });
        routes.put("admin/user/verify", r -> {
            if (System.currentTimeMillis() - r.user.getLongValue("authAt") > CODE_TTL) {
                throw new Fail("请先完成身份验证");
            }
            r.user.put("verifyCode", hex(16));
            // the notices of what the stand-in holds: the companies attached to the account
            List<String> companies = new ArrayList<>();
            for (Object c : r.user.getJSONArray("company")) {
                companies.add(((JSONObject) c).getString("companyName"));
            }
            String admin = companies.isEmpty() ? "" : "您是企业 " + String.join("、", companies) + " 的管理员，注销后将不能再管理该企业";
            return map("oneMonth", "", "contract", "", "companyAdmin", admin, "verifyCode", r.user.getString("verifyCode"));
        });
        routes.put("admin/user/logOut", r -> {
            if (!r.need("verifyCode").equals(r.user.getString("verifyCode"))) {
                throw new Fail("注销验证码错误");
            }
            String uid = r.uid();
            users.remove(r.user.getString("username"));
            tokens.values().removeIf(t -> t[0].equals(r.user.getString("username")));
            Predicate<JSONObject> own = o -> o.getString("owner").startsWith(uid + "/");
            evidences.values().removeIf(own);
            webs.values().removeIf(own);
            issues.values().removeIf(own);
            feedbacks.removeIf(own);
            return null;
        });
        routes.put("admin/userinfo/indexinfo", r -> map("sysUserId", r.uid(), "username", r.user.get("username"),
                "realName", r.user.get("realName"), "avatar", null, "authenticationStatus", r.user.get("authenticationStatus"),
                "digitalIdentity", r.user.get("digitalIdentity"), "company", r.user.get("company"), "sysMessage", 0,
                "signaturePath", "", "receiveRoute", "", "environment", ""));
        routes.put("admin/userauth/verifyToken", r -> {
            r.user.put("bizId", hex(16));
            r.user.put("bizName", r.need("name"));
            r.user.put("bizIdCard", r.need("idCardNumber"));
            return map("bizId", r.user.get("bizId"), "token", hex(16));
        });
        routes.put("admin/userauth/verifyAuthResult", r -> {
            if (!r.need("bizId").equals(r.user.getString("bizId"))) {
                throw new Fail("认证记录不存在");
            }
            if (!idCard(r.user.getString("bizIdCard"))) {
                throw new Fail("身份证号码有误，认证未通过");
            }
            r.user.put("authenticationStatus", 1);
            r.user.put("realName", r.user.remove("bizName"));
            r.user.remove("bizId");
            return null;
        });
        // digital identity
        routes.put("admin/digitalIdentity/createDigitalIdentity", r -> {
            if (r.user.get("mnemonic") != null) {
                throw new Fail("数字身份已存在");
            }
            if (!r.s("publicKey").matches("0x" + HEX + "{66}") || !r.s("address").matches("0x" + HEX + "{40}")) {
                throw new Fail("公钥或地址格式错误");
            }
            r.user.put("mnemonic", map("mnemonicEncryption", r.need("mnemonicEncryption"), "digitalIdentityLogsId", ++seq,
                    "sysUserId", Integer.valueOf(r.uid()), "status", 1, "createTime", System.currentTimeMillis()));
            r.user.put("digitalIdentity", r.s("address"));
            r.user.getJSONArray("keys").add(map("type", 1, "publicKeyIndex", r.body.getIntValue("index"), "publicKey", r.s("publicKey"),
                    "publicKeyName", "个人数字身份", "publicKeyAddress", r.s("address"), "enable", false));
            return null;
        });
        routes.put("admin/digitalIdentity/getMnemonic", r -> {
            if (r.user.get("mnemonic") == null) {
                throw new Fail("尚未创建数字身份");
            }
            return r.user.get("mnemonic");
        });
        routes.put("admin/userpublickey/getcompanyanduserpublickey", r -> r.user.getJSONArray("keys"));
        // files and feedback
        routes.put("admin/file/uploadFiles", r -> {
            @SuppressWarnings("unchecked")
            List<Object[]> parts = (List<Object[]>) r.body.get("parts");
            if (parts.isEmpty()) {
                throw new Fail("没有上传文件");
            }
            List<String> ids = new ArrayList<>();
            for (Object[] part : parts) {
                ids.add(store(ext((String) part[0], (byte[]) part[1]), (byte[]) part[1]));
            }
            return map("ids", ids);
        });
        routes.put("admin/feedback/addFeedback", r -> {
            JSONArray images = r.body.getJSONArray("images");
            for (Object id : images == null ? new JSONArray() : images) {
                if (!files.containsKey(String.valueOf(id))) {
                    throw new Fail("图片不存在");
                }
            }
            feedbacks.add(map("owner", r.uid() + "/", "describe", r.need("describe"), "contact", r.s("contact"),
                    "images", images == null ? new JSONArray() : images, "createTime", System.currentTimeMillis()));
            return null;
        });
        routes.put("admin/feedback/feedbackList", r ->
                map("feedbackList", page(r, feedbacks, o -> o.getString("owner").equals(r.uid() + "/"))));
        // evidence
        routes.put("projectEvidence/evidence/putEvidence", r -> putEvidence(r, false));
        routes.put("projectEvidence/orgEvidence/clientPutEvidence", r -> putEvidence(r, true));
        routes.put("projectEvidence/evidence/putEvidenceFiles", r -> {
            JSONObject e = evidence(r, r.s("evidenceId"));
            JSONArray list = r.body.getJSONArray("fileList");
            if (list == null || list.isEmpty() || !e.getJSONArray("evidenceFiles").isEmpty()) {
                throw new Fail(list == null || list.isEmpty() ? "fileList 不能为空" : "证据文件已提交");
            }
            for (int i = 0; i < list.size(); i++) {
                if (e.getString("store").equals("cloud") && !files.containsKey(list.getJSONObject(i).getString("path"))) {
                    throw new Fail("文件不存在: " + list.getJSONObject(i).getString("path"));
                }
            }
            e.put("evidenceFiles", list);
            fix(e);
            return null;
        });
        routes.put("projectEvidence/evidence/list", r -> {
            String owner = r.body.containsKey("companyId") ? r.uid() + "/" + r.s("companyId") : null;
            return map("evidenceList", page(r, evidences.values(), e -> (owner == null ? e.getString("owner").startsWith(r.uid() + "/")
                    : e.getString("owner").equals(owner)) && (r.s("category").isEmpty() || r.s("category").equals(e.getString("category")))
                    && e.getString("name").contains(r.s("name"))));
        });
        routes.put("projectEvidence/evidence/details", r -> evidence(r, r.s("evidenceId")));
        // web evidence and public (issue) evidence, personal and company variants
        for (String kind : new String[]{"user", "org"}) {
            boolean org = kind.equals("org");
            String web = "projectEvidence/" + kind + "WebEvidence/";
            String issue = org ? "projectEvidence/orgIssueEvidence/" : "projectEvidence/issueEvidence/";
            routes.put(web + "screenshot", r -> screenshot(r, owner(r, org)));
            routes.put(web + "screenshotUndone", r -> {
                String owner = owner(r, org);
                JSONObject last = null;
                for (JSONObject w : webs.values()) {
                    last = w.getString("owner").equals(owner) ? w : last;
                }
                // the latest capture while it waits to be fixed, or when it failed
                if (last == null || !last.getString("joinEvidence").equals("yes") && !last.getString("status").equals("fail")) {
                    return map("joinEvidence", "no");
                }
                JSONObject answer = (JSONObject) last.clone();
                if (last.getString("status").equals("doing")) {
                    capture(last);
                }
                return answer;
            });
            routes.put(web + "list", r -> {
                String owner = owner(r, org);
                return map("webEvidence", page(r, webs.values(), w -> w.getString("owner").equals(owner)));
            });
            routes.put(web + "detail", r -> {
                JSONObject w = web(r, owner(r, org));
                if (w.getString("evidenceId") == null) {
                    throw new Fail("取证尚未固证");
                }
                JSONObject d = (JSONObject) evidence(r, w.getString("evidenceId")).clone();
                d.putAll(w);
                d.put("status", evidences.get(w.getString("evidenceId")).get("status"));
                d.put("sourceUrl", w.get("url"));
                d.put("certId", d.get("eid"));
                d.put("webEvidenceStatus", w.get("status"));
                return d;
            });
            // an applied letter is issued when the client next asks for it
            routes.put(web + "getStoreLetter", r -> {
                JSONObject w = web(r, owner(r, org));
                if (w.getString("apply").equals("yes") && w.get("storeLetter") == null) {
                    JSONObject e = evidences.get(w.getString("evidenceId"));
                    w.put("storeLetter", store("pdf", Media.pdf("Evidence custody letter", "Business no.: " + w.get("itemId"),
                            "Name: " + w.get("name"), "Source URL: " + w.get("url"), "Evidence no.: " + e.get("eid"),
                            "Evidence hash: " + e.get("evidenceHash"), "Transaction: " + e.get("txHash"),
                            "Block: " + e.get("blockNumber"), "Fixed at: " + date(e.getLongValue("upchainTime")),
                            "Applicant: " + w.get("author") + " (" + w.get("contact") + ")", "Issued at: " + date(System.currentTimeMillis()))));
                }
                return map("storeLetter", w.get("storeLetter"));
            });
            routes.put(web + "applyStoreLetter", r -> {
                JSONObject w = web(r, owner(r, org));
                JSONObject e = w.getString("evidenceId") == null ? null : evidences.get(w.getString("evidenceId"));
                if (e == null || e.getString("blockNumber").isEmpty()) {
                    throw new Fail("取证尚未固证");
                }
                w.put("apply", "yes");
                return map("storeLetter", w.get("storeLetter"));
            });
            routes.put(issue + "issue", r -> {
                String owner = owner(r, org);
                JSONObject e = evidence(r, r.s("evidenceId"));
                if (!e.getString("owner").equals(owner) || !e.getString("category").equals("issue") || e.get("issueEvidenceId") != null) {
                    throw new Fail("证据不能公开");
                }
                String id = hex(16);
                issues.put(id, map("issueEvidenceId", id, "evidenceId", e.get("evidenceId"), "content", r.need("content"), "owner", owner));
                e.put("issueEvidenceId", id);
                return map("issueEvidenceId", id);
            });
            routes.put(issue + "list", r -> {
                String owner = owner(r, org);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject i : issues.values()) {
                    if (i.getString("owner").equals(owner)) {
                        rows.add(issueDetail(r, i));
                    }
                }
                return map("issueEvidences", page(r, rows, i -> true));
            });
            routes.put(issue + "detail", r -> {
                JSONObject i = issues.get(r.s("issueEvidenceId"));
                if (i == null || !i.getString("owner").equals(owner(r, org))) {
                    throw new Fail("公开证明不存在");
                }
                return issueDetail(r, i);
            });
        }
    }

    // ---------------------------------------------------------------- token endpoint

    private void token(HttpExchange ex, String form) throws IOException {
        Map<String, String> f = query(form);
        String grant = f.getOrDefault("grant_type", "");
        String user;
        if (!CLIENT_ID.equals(f.get("client_id"))) {
            send(ex, 401, "application/json", "{\"error\":\"invalid_client\",\"error_description\":\"Invalid client credentials\"}");
            return;
        } else if (grant.equals("password")) {
            JSONObject u = users.get(f.get("username"));
            if (u == null || !u.getString("password").equals(f.get("password"))) {
                send(ex, 401, "application/json", BAD_LOGIN);
                return;
            }
            user = f.get("username");
        } else if (grant.equals("refresh_token")) {
            Object[] t = tokens.remove(f.getOrDefault("refresh_token", ""));
            if (t == null || !t[2].equals("refresh") || (long) t[1] < System.currentTimeMillis() || !users.containsKey(t[0])) {
                send(ex, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"Token is not active\"}");
                return;
            }
            user = (String) t[0];
        } else {
            send(ex, 400, "application/json", "{\"error\":\"unsupported_grant_type\",\"error_description\":\"Unsupported grant_type\"}");
            return;
        }
        long now = System.currentTimeMillis();
        String access = hex(32);
        String refresh = hex(32);
        tokens.put(access, new Object[]{user, now + ACCESS_TTL * 1000L, "access"});
        tokens.put(refresh, new Object[]{user, now + REFRESH_TTL * 1000L, "refresh"});
        send(ex, 200, "application/json", JSON.toJSONString(map("access_token", access, "expires_in", ACCESS_TTL,
                "refresh_expires_in", REFRESH_TTL, "refresh_token", refresh, "token_type", "Bearer", "not-before-policy", 0,
                "session_state", hex(16), "scope", "openid")));
    }

    private JSONObject bearer(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Object[] t = tokens.get(header.substring(7).trim());
        if (t == null || !t[2].equals("access")) {
            return null;
        }
        if ((long) t[1] < System.currentTimeMillis()) {
            tokens.remove(header.substring(7).trim());
            return null;
        }
        return users.get(t[0]);
    }

    // ---------------------------------------------------------------- codes

    private Object sendCode(String account, String type, String pattern) throws Fail {
        if (!account.matches(pattern)) {
            throw new Fail("账号格式错误");
        }
        if (!Arrays.asList("regist", "password", "auth").contains(type)) {
            throw new Fail("验证码类型错误");
        }
        if (type.equals("regist") == users.containsKey(account)) {
            throw new Fail(type.equals("regist") ? "账号已注册" : "账号不存在");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(account + "|" + type, new Object[]{code, System.currentTimeMillis() + CODE_TTL});
        log("code for " + account + " (" + type + "): " + code);
        return null;
    }

    private void checkCode(String account, String type, String code, boolean consume) throws Fail {
        Object[] c = codes.get(account + "|" + type);
        if (c == null || (long) c[1] < System.currentTimeMillis() || !c[0].equals(code)) {
            throw new Fail("验证码错误或已过期");
        }
        if (consume) {
            codes.remove(account + "|" + type);
        }
    }

    // ---------------------------------------------------------------- evidence

    private Object putEvidence(Req r, boolean org) throws Fail {
        String owner = owner(r, org);
        if (!Arrays.asList("copyright", "site", "web", "issue", "image", "video", "audio", "file").contains(r.s("category"))
                || !Arrays.asList("cloud", "local").contains(r.s("store"))) {
            throw new Fail("category 或 store 错误");
        }
        if (!r.s("evidenceHash").matches("0x" + HEX + "{64}") || !signedBy(r.s("evidenceHash"), r.s("sign"), r.s("address"))) {
            throw new Fail("签名验证失败");
        }
        JSONObject web = null;
        if (r.s("category").equals("web")) {
            web = webs.get(r.s("itemId"));
            if (web == null || !web.getString("owner").equals(owner) || !web.getString("joinEvidence").equals("yes")
                    || !web.getString("status").equals("success")) {
                throw new Fail("取证记录不存在或不可固证");
            }
        }
        JSONObject e = new JSONObject(r.body);
        String id = hex(16);
        e.put("id", id);
        e.put("evidenceId", id);
        e.put("eid", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", ++seq));
        e.put("owner", owner);
        e.put("name", r.need("name"));
        e.put("createTime", System.currentTimeMillis());
        e.put("status", "up");
        for (String k : new String[]{"upchainTime", "txHash", "blockNumber", "image"}) {
            e.put(k, "");
        }
        e.put("evidenceFiles", new JSONArray());
        if (web != null) {
            web.put("evidenceId", id);
            web.put("joinEvidence", "no");
            web.put("upChainStatus", "up");
            e.put("webEvidenceId", web.get("webEvidenceId"));
            e.put("upChainStatus", "up");
        }
        evidences.put(id, e);
        return map("evidenceId", id);
    }

    /** Records the evidence as fixed in the next block and issues its certificate. */
    private void fix(JSONObject e) {
        e.put("blockNumber", String.valueOf(++block));
        e.put("txHash", "0x" + sha256(e.getString("evidenceHash") + e.getString("sign") + block));
        e.put("upchainTime", String.valueOf(System.currentTimeMillis()));
        e.put("status", "success");
        e.put("image", store("pdf", Media.pdf("Evidence certificate", "Evidence no.: " + e.get("eid"), "Name: " + e.get("name"),
                "Category: " + e.get("category"), "Signer address: " + e.get("address"), "Evidence hash: " + e.get("evidenceHash"),
                "Signature: " + e.get("sign"), "Transaction: " + e.get("txHash"), "Block: " + e.get("blockNumber"),
                "Fixed at: " + date(e.getLongValue("upchainTime")), "Files: " + e.getJSONArray("evidenceFiles").size())));
        if (e.get("webEvidenceId") != null) {
            e.put("upChainStatus", "success");
            webs.get(e.getString("webEvidenceId")).put("upChainStatus", "success");
        }
    }

    private JSONObject evidence(Req r, String id) throws Fail {
        JSONObject e = evidences.get(id);
        if (e == null || !e.getString("owner").startsWith(r.uid() + "/")) {
            throw new Fail("证据不存在");
        }
        return e;
    }

    private Object screenshot(Req r, String owner) throws Fail {
        if (!r.s("url").matches("https?://\\S+")) {
            throw new Fail("网址格式错误");
        }
        for (JSONObject w : webs.values()) {
            if (w.getString("owner").equals(owner) && w.getString("joinEvidence").equals("yes")) {
                throw new Fail("有未固证的取证记录");
            }
        }
        long now = System.currentTimeMillis();
        String id = hex(16);
        JSONObject w = map("webEvidenceId", id, "owner", owner, "name", r.need("name"), "url", r.s("url"), "consist", r.s("consist"),
                "author", r.user.getString("realName").isEmpty() ? r.user.get("username") : r.user.get("realName"),
                "contact", r.user.get("username"), "itemId", "W" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%08d", ++seq),
                "createTime", now, "status", "doing", "joinEvidence", "yes", "upChainStatus", "", "apply", "no", "category", "web");
        webs.put(id, w);
        return w;
    }

    /**
     * Takes a requested capture once the client first asks after it, which is still told "doing". A host under the
     * reserved .invalid domain never resolves, so its capture fails; no other page can be fetched here either, so the
     * capture is a placeholder picture naming the page.
     */
    private void capture(JSONObject w) {
        if (w.getString("url").matches("https?://[^/:?#]*\\.invalid([/:?#].*)?")) {
            w.put("status", "fail");
            w.put("joinEvidence", "no");
            return;
        }
        w.put("fileUrl", store("png", Media.placeholder("Web capture (placeholder)", "URL: " + w.get("url"),
                "Requested: " + date(w.getLongValue("createTime")))));
        w.put("status", "success");
    }

    private JSONObject web(Req r, String owner) throws Fail {
        JSONObject w = webs.get(r.s("webEvidenceId"));
        if (w == null || !w.getString("owner").equals(owner)) {
            throw new Fail("取证记录不存在");
        }
        return w;
    }

    private JSONObject issueDetail(Req r, JSONObject i) throws Fail {
        JSONObject d = (JSONObject) evidence(r, i.getString("evidenceId")).clone();
        d.putAll(i);
        String host = r.ex.getRequestHeaders().getFirst("Host");
        d.put("home", d.getString("image").isEmpty() ? "" : "http://" + host + API + "admin/file/download?file_id=" + d.get("image"));
        d.put("title", "公开证明：" + d.get("name"));
        return d;
    }

    /** An 18-character resident ID number whose last character is its ISO 7064 MOD 11-2 check. */
    private static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The owner key of a record: the account, plus the company for the company variants. */
    private static String owner(Req r, boolean org) throws Fail {
        return r.uid() + "/" + (org ? r.need("companyId") : "");
    }

    private static boolean signedBy(String hash, String sign, String address) {
        try {
            byte[] h = Numeric.hexStringToByteArray(hash);
            byte[] s = Numeric.hexStringToByteArray(sign);
            if (s.length != 65) {
                return false;
            }
            ECDSASignature sig = new ECDSASignature(new BigInteger(1, Arrays.copyOfRange(s, 0, 32)), new BigInteger(1, Arrays.copyOfRange(s, 32, 64)));
            BigInteger key = Sign.recoverFromSignature((s[64] & 0xff) - 27, sig, h);
            return key != null && ("0x" + Keys.getAddress(key)).equalsIgnoreCase(address);
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Newest first, page (0-based) of size (10 unless given). */
    private static List<JSONObject> page(Req r, Iterable<JSONObject> all, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : all) {
            if (keep.test(o)) {
                rows.add(o);
            }
        }
        Collections.reverse(rows);
        int size = r.body.getIntValue("size") > 0 ? r.body.getIntValue("size") : 10;
        int from = Math.max(0, r.body.getIntValue("page")) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private String store(String ext, byte[] bytes) {
        String id = hex(16) + "." + ext;
        files.put(id, bytes);
        return id;
    }

    private static String ext(String name, byte[] b) {
        String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("[a-z0-9]{1,8}")) {
            return ext;
        }
        return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "png" : b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "jpg"
                : b.length > 4 && b[0] == '%' && b[1] == 'P' ? "pdf" : "bin";
    }

    private static String type(String id) {
        String ext = id.substring(id.lastIndexOf('.') + 1);
        return ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
    }

    static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Numeric.toHexStringNoPrefix(b);
    }

    private static String sha256(String s) {
        try {
            return Numeric.toHexStringNoPrefix(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date(ms));
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        for (String kv : (q == null ? "" : q).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
