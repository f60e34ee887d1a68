// Stand-in for the app's remote API, modules common/common and common/register: counters, user
// lookup and search, subjects, avatar upload and profile edits, on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CommonModule {

    private CommonModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("common/common/get_userSomeThingData", ApiServer.auth(CommonModule::getUserSomeThingData));
        routes.put("common/common/get_userinfo", ApiServer.open(CommonModule::getUserinfo));
        routes.put("common/common/get_hx_id", ApiServer.auth(CommonModule::getHxId));
        routes.put("common/common/get_subject", ApiServer.open(CommonModule::getSubject));
        routes.put("common/common/checkTransactionPass", ApiServer.auth(CommonModule::checkTransactionPass));
        routes.put("common/register/uploadAvatar", ApiServer.auth(CommonModule::uploadAvatar));
        routes.put("common/register/update_userinfo", ApiServer.auth(CommonModule::updateUserinfo));
    }

    /** Likes on the user's growth records. */
    static int likeCount(Store s, Store.User u) {
        int n = 0;
        for (Store.Record r : s.getRecords()) {
            if (u.id.equals(r.create_user_id)) n += r.like_ids.size();
        }
        return n;
    }

    /** Comments on the user's notices, growth records and homework. */
    static int commentCount(Store s, Store.User u) {
        int n = 0;
        for (Store.Comment c : s.getComments()) {
            String owner = null;
            if ("message".equals(c.obj_type)) {
                Store.Notice no = s.findNotice(c.obj_id);
                owner = no == null ? null : no.author_id;
            } else if ("grow_tree".equals(c.obj_type)) {
                Store.Record r = s.findRecord(c.obj_id);
                owner = r == null ? null : r.create_user_id;
            } else if ("class_job".equals(c.obj_type)) {
                Store.Homework h = s.findHomework(c.obj_id);
                owner = h == null ? null : h.creator_id;
            }
            if (u.id.equals(owner)) n++;
        }
        return n;
    }

    /** token (user_id ignored: the token decides) -> {like_count, total_comment, share_count}. */
    static JsonElement getUserSomeThingData(ApiServer.Request req) {
        Store s = req.store;
        Store.User u = req.user();
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("like_count", String.valueOf(likeCount(s, u)));
        o.addProperty("total_comment", String.valueOf(commentCount(s, u)));
        o.addProperty("share_count", String.valueOf(u.share_count));
        return o;
    }

    /** Looks a user up by IM id, then mobile, then id. */
    static Store.User lookup(Store s, String key) {
        Store.User u = s.findUserByImId(key);
        if (u == null) u = s.findUserByMobile(key);
        if (u == null) u = s.findUser(key);
        return u;
    }

    /** str (IM id / mobile / user id) -> one PersonBean. No token. */
    static JsonElement getUserinfo(ApiServer.Request req) throws ApiServer.ApiException {
        String str = req.required("str", "缺少用户标识");
        Store.User u = lookup(req.store, str);
        if (u == null) {
            throw new ApiServer.ApiException("用户不存在");
        }
        return Views.person(req.store, u);
    }

    /** token, str -> PersonBeans whose nickname, name, mobile or IM id contains str. */
    static JsonElement getHxId(ApiServer.Request req) {
        Store s = req.store;
        String q = req.str("str").trim();
        JsonArray arr = new JsonArray();
        if (q.isEmpty()) return arr;
        for (Store.User u : s.getUsers()) {
            if (contains(u.nickname, q) || contains(u.name, q) || contains(u.mobile, q)
                    || contains(u.im_user_id, q) || q.equals(u.id)) {
                arr.add(Views.person(s, u));
            }
        }
        return arr;
    }

    private static boolean contains(String field, String q) {
        return field != null && field.contains(q);
    }

    /** hid (default 0) -> [ {id, name} ] of that level. No token. */
    static JsonElement getSubject(ApiServer.Request req) {
        String hid = req.str("hid").trim();
        if (hid.isEmpty()) hid = "0";
        JsonArray arr = new JsonArray();
        for (Store.Subject sub : req.store.getSubjects()) {
            if (hid.equals(sub.hid)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", sub.id);
                o.addProperty("name", sub.name);
                o.add("fileurl", Views.media(req.store, sub.icon));
                arr.add(o);
            }
        }
        return arr;
    }

    /** token -> ok (no payment password exists in this stand-in, and none is required). */
    static JsonElement checkTransactionPass(ApiServer.Request req) {
        return null;
    }

    /** token (in data) + uploadfile -> the new AvatarInfo; the user's avatar changes. */
    static JsonElement uploadAvatar(ApiServer.Request req) throws ApiServer.ApiException {
        String ref = ApiServer.saveUploadedFile(req, "avatar");
        req.user().avatar = ref;
        return Views.avatar(req.store, ref);
    }

    /** token, key (sex | name | nickname), value -> changes that profile field. */
    static JsonElement updateUserinfo(ApiServer.Request req) throws ApiServer.ApiException {
        String key = req.required("key", "缺少要修改的字段");
        String value = req.str("value").trim();
        Store.User u = req.user();
        if ("sex".equals(key)) {
            if (!"male".equals(value) && !"female".equals(value)) {
                throw new ApiServer.ApiException("性别只能是male或female");
            }
            u.sex = value;
        } else if ("name".equals(key)) {
            if (value.isEmpty()) throw new ApiServer.ApiException("姓名不能为空");
            u.name = value;
        } else if ("nickname".equals(key)) {
            if (value.isEmpty()) throw new ApiServer.ApiException("昵称不能为空");
            u.nickname = value;
        } else {
            throw new ApiServer.ApiException("不支持修改该字段: " + key);
        }
        return null;
    }
}
