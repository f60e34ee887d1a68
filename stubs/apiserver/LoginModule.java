// Stand-in for the app's remote API, modules app/register and common/login: SMS code,
// registration and login, working on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

final class LoginModule {

    private static final Random RANDOM = new Random();

    private LoginModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("app/register/send_roundstr", ApiServer.open(LoginModule::sendRoundstr));
        routes.put("app/register/regist_user", ApiServer.open(LoginModule::registUser));
        routes.put("common/login/logined", ApiServer.open(LoginModule::logined));
    }

    /** mobile -> a 6-digit code, remembered for regist_user and sent by SMS (no data). */
    static JsonElement sendRoundstr(ApiServer.Request req) throws ApiServer.ApiException {
        String mobile = req.required("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiServer.ApiException("手机号格式不正确");
        }
        if (req.store.findUserByMobile(mobile) != null) {
            throw new ApiServer.ApiException("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        req.store.getSmsCodes().put(mobile, code);
        return null;
    }

    /** code, mobile, password (POST body) -> a new teacher account, {token, id}. */
    static JsonElement registUser(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        postOnly(req);
        String mobile = req.required("mobile", "请输入手机号");
        String code = req.required("code", "请输入验证码");
        String password = req.str("password").trim();
        if (password.length() < 6) {
            throw new ApiServer.ApiException("密码至少6位");
        }
        if (s.findUserByMobile(mobile) != null) {
            throw new ApiServer.ApiException("该手机号已注册");
        }
        String expected = s.getSmsCodes().get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new ApiServer.ApiException("验证码错误");
        }
        s.getSmsCodes().remove(mobile);
        Store.User u = new Store.User();
        u.id = s.newId();
        u.mobile = mobile;
        u.password = password;
        u.user_type = "teacher";
        String tail = mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : mobile;
        u.name = "老师" + tail;
        u.nickname = u.name;
        u.sex = "male";
        u.id_code = "T" + u.id;
        u.im_user_id = "im" + u.id;
        u.avatar = Views.DEFAULT_AVATAR;
        s.getUsers().add(u);
        JsonObject o = new JsonObject();
        o.addProperty("token", s.issueToken(u.id));
        o.addProperty("id", u.id);
        return o;
    }

    /** mobile, password (POST body) -> the full login object with a new token. */
    static JsonElement logined(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        postOnly(req);
        String mobile = req.str("mobile").trim();
        String password = req.str("password").trim();
        if (mobile.isEmpty() || password.isEmpty()) {
            throw new ApiServer.ApiException("请输入用户名和密码");
        }
        Store.User u = s.findUserByMobile(mobile);
        if (u == null || !password.equals(u.password)) {
            throw new ApiServer.ApiException("用户名或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", s.issueToken(u.id));
        o.addProperty("id", u.id);
        o.addProperty("im_user_id", Views.nz(u.im_user_id));
        o.addProperty("id_code", Views.nz(u.id_code));
        o.addProperty("name", Views.nz(u.name));
        o.addProperty("nickname", Views.nz(u.nickname));
        o.addProperty("mobile", Views.nz(u.mobile));
        o.addProperty("user_type", Views.nz(u.user_type));
        o.addProperty("sex", u.sex == null || u.sex.isEmpty() ? "male" : u.sex);
        o.add("avatarInfo", Views.avatar(s, u.avatar));
        JsonArray taught = new JsonArray();
        for (Store.ClassRoom c : s.classesOf(u)) taught.add(Views.classList(s, c));
        JsonArray headed = new JsonArray();
        for (Store.ClassRoom c : s.headedClassesOf(u)) headed.add(Views.classList(s, c));
        o.add("classInfo", taught);
        o.add("classTeacherOwnClass", headed);
        o.add("school_info", Views.schoolInfo(s, u));
        o.addProperty("flower_count", String.valueOf(u.flower_count));
        o.addProperty("like_count", String.valueOf(CommonModule.likeCount(s, u)));
        o.addProperty("total_comment", String.valueOf(CommonModule.commentCount(s, u)));
        o.addProperty("share_count", String.valueOf(u.share_count));
        return o;
    }

    /** A password travels in a POST body, never in a URL. */
    static void postOnly(ApiServer.Request req) throws ApiServer.ApiException {
        if (!req.post) {
            throw new ApiServer.ApiException("请使用POST提交");
        }
    }
}
