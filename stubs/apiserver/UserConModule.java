// Stand-in for the app's remote API, module user_con: password change and feedback, on the API
// server stand-in's state.
package apiserver;

import com.google.gson.JsonElement;

import java.util.Map;

final class UserConModule {

    private UserConModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("user_con/modify_password", ApiServer.auth(UserConModule::modifyPassword));
        routes.put("user_con/submit_suggestion", ApiServer.auth(UserConModule::submitSuggestion));
    }

    /**
     * POST body: token, oldpassword, newpassword -> changes the password (login then needs the
     * new one). Passwords are not taken from a GET query.
     */
    static JsonElement modifyPassword(ApiServer.Request req) throws ApiServer.ApiException {
        LoginModule.postOnly(req);
        Store.User u = req.user();
        String oldPassword = req.str("oldpassword").trim();
        String newPassword = req.str("newpassword").trim();
        if (!oldPassword.equals(u.password)) throw new ApiServer.ApiException("原密码错误");
        if (newPassword.length() < 6) throw new ApiServer.ApiException("新密码至少6位");
        u.password = newPassword;
        return null;
    }

    /** token, content, contact -> stores the feedback. */
    static JsonElement submitSuggestion(ApiServer.Request req) throws ApiServer.ApiException {
        String content = req.str("content");
        if (content.trim().isEmpty()) throw new ApiServer.ApiException("意见内容不能为空");
        if (content.length() > 1000) throw new ApiServer.ApiException("意见内容过长");
        Store.Suggestion sg = new Store.Suggestion();
        sg.id = req.store.newId();
        sg.user_id = req.user().id;
        sg.content = content;
        sg.contact = req.str("contact");
        sg.create_time = Store.now();
        req.store.getSuggestions().add(sg);
        return null;
    }
}
