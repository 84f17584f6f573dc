/*
 * Stand-in for the app's backend: the basic/register area (BasicActionImpl, RegisterActionImpl and the token
 * call of UploadActionImpl): log in, the register steps, password reset, IM and upload tokens, version check,
 * interests, feedback. Users live in the "users" table; passwords are kept as the MD5 hex the app sends.
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BasicArea {

    private final BackendServer server;
    private final Store store;

    BasicArea(BackendServer s) {
        server = s;
        store = s.store();
        s.on("/login", this::login);
        s.on("/register/user/checkphone.do", this::checkPhone);
        s.on("/register/user/checkphonecode.do", this::register);
        s.on("/register/user/saveuserinfo.do", this::saveUserInfo);
        s.on("/register/user/deleteucu.do", this::deleteUser);
        s.on("/register/user/saveuserfavor.do", this::saveFavor);
        s.on("/register/user/getcheckcode.do", this::getCheckCode);
        s.on("/register/user/resetpasswd.do", this::resetPassword);
        s.on("/register/user/thirdpartylogin.do", this::thirdPartyLogin);
        s.on("/register/user/getqiniutoken.do", r -> Reply.ok(Store.row("token", uploadToken(), "url", mediaUrl())));
        s.on("/register/user/checkemail.do", r -> Reply.text(String.valueOf(store.find("users", "email", r.get("email")) == null)));
        s.on("/mobile/user/checkaccount.do", r -> Reply.text(String.valueOf(store.find("users", "account", r.get("account")) == null)));
        s.on("/mobile/user/updatepasswd.do", this::updatePassword);
        s.on("/mobile/user/getToken.do", this::getToken);
        s.on("/rong/checkToken", this::checkImToken);
        s.on("/mobile/group/getbiggrouptypes.do", r -> Reply.json(groupTypes(null)));
        s.on("/mobile/group/getgrouptypebyparentid.do", r -> Reply.json(groupTypes(r.getInt("id"))));
        s.on("/mobile/index/checkversion.do", this::checkVersion);
        s.on("/mobile/index/getbanners.do", this::banners);
        for (Map<String, Object> b : store.rows("banners")) store.insert("files", Store.row("key", b.get("image"), "data", picture((String) b.get("color"))));
        s.on("/mobile/errlog/report.do", r -> keep("errorReports", r, "platType", "osVersion", "appVersion", "phoneType", "content"));
        s.on("/mobile/user/savesuggestion.do", r -> keep("suggestions", r, "userId", "content"));
        s.on("/mobile/index/saveillegalpic.do", r -> keep("illegalPics", r, "userId", "url"));
        s.on("/standin/sms", r -> Reply.text(String.valueOf(store.smsCode(r.get("phone")))));
    }

    /** POST /login (phone, password = MD5 hex): data = the MobileLoginUser fields, message "登录成功". */
    private Reply login(Req r) {
        Map<String, Object> u = store.find("users", "phone", r.get("phone"));
        if (u == null || u.get("password") == null || !((String) u.get("password")).equalsIgnoreCase(r.get("password", ""))) {
            return Reply.fail("账号或密码错误");
        }
        return Reply.ok(loginUser(u), "登录成功");
    }

    /** GET checkphone.do (phone): taken → "该手机号已被注册"; otherwise a code is "sent". */
    private Reply checkPhone(Req r) {
        String phone = r.get("phone");
        if (store.find("users", "phone", phone) != null) return Reply.fail("该手机号已被注册");
        store.sendSmsCode(phone);
        return Reply.ok(null, "验证码已发送");
    }

    /** POST checkphonecode.do (phone, pwd = MD5 hex, code): creates the user; data = the new user id. */
    private Reply register(Req r) {
        String phone = r.get("phone");
        if (!store.useSmsCode(phone, r.get("code"))) return Reply.fail("验证码错误");
        if (store.find("users", "phone", phone) != null) return Reply.fail("该手机号已被注册");
        Map<String, Object> u = newUser();
        u.put("phone", phone);
        u.put("account", phone);
        u.put("password", r.get("pwd", "").toLowerCase());
        return Reply.ok(store.insert("users", u).get("id"));
    }

    /** POST saveuserinfo.do (id, headerUrl, nickName, birthDay, sex, province, city, area, detailAddress). */
    private Reply saveUserInfo(Req r) {
        Map<String, Object> u = store.get("users", r.getInt("id"));
        if (u == null) return Reply.fail("用户不存在");
        u.put("avatar", r.get("headerUrl"));
        for (String f : new String[]{"nickName", "birthDay", "sex", "province", "city", "area", "detailAddress"}) {
            u.put(f, r.get(f));
        }
        return Reply.ok(null);
    }

    /** GET deleteucu.do (userId, phone): drops a registration that was left half-way. */
    private Reply deleteUser(Req r) {
        store.delete("users", "id", r.getInt("userId"), "phone", r.get("phone"));
        return Reply.ok(null);
    }

    /** POST saveuserfavor.do (userId, typeIds "2,5,"). */
    private Reply saveFavor(Req r) {
        Map<String, Object> u = store.get("users", r.getInt("userId"));
        if (u == null) return Reply.fail("用户不存在");
        List<Integer> ids = new ArrayList<>();
        for (String id : r.get("typeIds", "").split(",")) if (!id.trim().isEmpty()) ids.add(Integer.valueOf(id.trim()));
        u.put("favorTypeIds", ids);
        return Reply.ok(null);
    }

    /** GET getcheckcode.do (phoneNum): "sends" a code to a registered number. */
    private Reply getCheckCode(Req r) {
        String phone = r.get("phoneNum");
        if (store.find("users", "phone", phone) == null) return Reply.fail("该手机号未注册");
        store.sendSmsCode(phone);
        return Reply.ok(null, "验证码已发送");
    }

    /** POST resetpasswd.do (phone, code, newPasswd in plain text). */
    private Reply resetPassword(Req r) {
        Map<String, Object> u = store.find("users", "phone", r.get("phone"));
        if (u == null) return Reply.fail("该手机号未注册");
        if (!store.useSmsCode(r.get("phone"), r.get("code"))) return Reply.fail("验证码错误");
        u.put("password", md5(r.get("newPasswd", "")));
        return Reply.ok(null, "密码重置成功");
    }

    /** POST mobile/user/updatepasswd.do (userId, oldPasswd, newPasswd in plain text). */
    private Reply updatePassword(Req r) {
        Map<String, Object> u = store.get("users", r.getInt("userId"));
        if (u == null) return Reply.fail("用户不存在");
        if (!md5(r.get("oldPasswd", "")).equalsIgnoreCase(String.valueOf(u.get("password")))) return Reply.fail("原密码错误");
        u.put("password", md5(r.get("newPasswd", "")));
        return Reply.ok(null, "密码修改成功");
    }

    /** POST thirdpartylogin.do (loginType, userName, sex, header, token, uid): bare MobileLoginUser. */
    private Reply thirdPartyLogin(Req r) {
        Map<String, Object> u = store.find("users", "loginType", r.get("loginType"), "uid", r.get("uid"));
        if (u == null) {
            u = newUser();
            u.put("loginType", r.get("loginType"));
            u.put("uid", r.get("uid"));
            u.put("nickName", r.get("userName"));
            u.put("sex", r.get("sex"));
            u.put("avatar", r.get("header"));
            store.insert("users", u);
        }
        return Reply.json(loginUser(u));
    }

    /** GET getToken.do (userId): the bare IM token; empty when the user is unknown. */
    private Reply getToken(Req r) {
        Map<String, Object> u = store.get("users", r.getInt("userId"));
        return Reply.text(u == null ? "" : (String) u.get("imToken"));
    }

    /** GET /rong/checkToken (token): the user id as text, for the in-process RongIM stand-in; 404 if unknown. */
    private Reply checkImToken(Req r) {
        Map<String, Object> u = store.find("users", "imToken", r.get("token"));
        return u == null ? Reply.status(404, "unknown token") : Reply.text(String.valueOf(u.get("id")));
    }

    /** GET checkversion.do (curVersion, appSys): data = the newest AppVersionDto when newer, else null. */
    private Reply checkVersion(Req r) {
        Map<String, Object> newest = null;
        for (Map<String, Object> v : store.rows("appVersions")) {
            if (newest == null || compareVersions((String) v.get("version"), (String) newest.get("version")) > 0) newest = v;
        }
        boolean newer = newest != null && compareVersions((String) newest.get("version"), r.get("curVersion", "0")) > 0;
        return Reply.ok(newer ? newest : null);
    }

    /** GET getbanners.do: rows [image, url]; the seeded banners' pictures (plain colours) are served at /files/<image>. */
    private Reply banners(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : store.rows("banners")) rows.add(Reply.row(server.baseUrl() + "/files/" + b.get("image"), b.get("url")));
        return Reply.ok(rows);
    }

    /** A plain picture of the colour ("#rrggbb"), PNG. */
    private static byte[] picture(String color) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(720, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.decode(color));
        g.fillRect(0, 0, 720, 300);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Group types with the given parent (null = top level) as GroupTypeDto objects, with their group counts. */
    private List<Object> groupTypes(Integer parentId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : store.findAll("groupTypes", "parentId", parentId)) {
            Map<String, Object> dto = new LinkedHashMap<>(t);
            int count = 0;
            for (Map<String, Object> g : store.rows("groups")) {
                Map<String, Object> gt = store.get("groupTypes", g.get("typeId"));
                if (gt != null && (t.get("id").equals(gt.get("id")) || t.get("id").equals(gt.get("parentId")))) count++;
            }
            dto.put("groupCount", count);
            out.add(dto);
        }
        return out;
    }

    private Reply keep(String table, Req r, String... fields) {
        Map<String, Object> row = Store.row("time", System.currentTimeMillis());
        for (String f : fields) row.put(f, r.get(f));
        store.insert(table, row);
        return Reply.ok(null);
    }

    private Map<String, Object> newUser() {
        return Store.row("nickName", null, "realName", null, "email", null, "account", null, "phone", null,
                "avatar", null, "sex", null, "platformScore", 0, "authed", false, "imToken", Store.randomToken(16));
    }

    /** The MobileLoginUser the app parses from the login and third-party login replies. */
    Map<String, Object> loginUser(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"id", "nickName", "realName", "email", "account", "phone", "avatar", "sex",
                "platformScore", "authed"}) {
            m.put(f, u.get(f));
        }
        m.put("qiNiuToken", uploadToken());
        m.put("qiNiuUrl", mediaUrl());
        m.put("token", u.get("imToken"));
        return m;
    }

    /** The public base of stored files (the app's MEDIA_URL): file key appended gives its address. */
    private String mediaUrl() {
        return server.baseUrl() + "/files/";
    }

    /** A new upload token in Qiniu's form (accessKey:sign:policy), which the Qiniu SDK parses; FileArea checks it. */
    private String uploadToken() {
        String policy = "{\"scope\":\"groupapp\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 86400) + "}";
        String token = "standin:" + Store.randomToken(10) + ":"
                + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        store.insert("uploadTokens", Store.row("token", token));
        return token;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
