// Stand-in for the app's remote API, module teacher/message: notices (publish, list, detail,
// delete, read/unread users), on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageModule {

    private MessageModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/message/listMessageForTeacher", ApiServer.auth(MessageModule::listMessageForTeacher));
        routes.put("teacher/message/deleteMessage", ApiServer.auth(MessageModule::deleteMessage));
        routes.put("teacher/message/detailMessage", ApiServer.auth(MessageModule::detailMessage));
        routes.put("teacher/message/listReadAndunReadUsers", ApiServer.auth(MessageModule::listReadAndunReadUsers));
        routes.put("teacher/message/publishMessage", ApiServer.auth(MessageModule::publishMessage));
    }

    /** NoticeBean. */
    static JsonObject notice(Store s, Store.Notice n) {
        Store.User a = s.findUser(n.author_id);
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", Views.nz(n.title));
        o.addProperty("content", Views.nz(n.content));
        o.addProperty("create_time", Views.nz(n.create_time));
        o.addProperty("user_id", Views.nz(n.author_id));
        o.addProperty("name", a == null ? "" : Views.nz(a.name));
        o.addProperty("nickname", a == null ? "" : Views.nz(a.nickname));
        o.addProperty("im_user_id", a == null ? "" : Views.nz(a.im_user_id));
        o.addProperty("flower_count", String.valueOf(n.flower_count));
        int unread = 0;
        for (String r : n.recipient_ids) {
            if (!n.read_ids.contains(r)) unread++;
        }
        o.addProperty("unreadCount", String.valueOf(unread));
        o.addProperty("readCount", String.valueOf(n.recipient_ids.size() - unread));
        o.addProperty("commentCount", String.valueOf(CommentModule.countOn(s, "message", n.id)));
        o.addProperty("week", Views.week(n.create_time));
        o.addProperty("type", Views.nz(n.type));
        o.addProperty("class_manager_id", Views.nz(n.class_id));
        Store.ClassRoom c = s.findClass(n.class_id);
        o.addProperty("class_name", c == null ? "" : c.name);
        o.add("fileurl", Views.media(s, a == null ? null : a.avatar));
        return o;
    }

    /** Notices the user wrote, sent to the user's classes, or addressed to the user. */
    static boolean visibleTo(Store s, Store.Notice n, Store.User u) {
        if (u.id.equals(n.author_id) || n.recipient_ids.contains(u.id)) return true;
        for (Store.ClassRoom c : s.classesOf(u)) {
            if (c.id.equals(n.class_id)) return true;
        }
        return false;
    }

    /** token, page -> NoticeBeans, newest first. */
    static JsonElement listMessageForTeacher(ApiServer.Request req) {
        Store s = req.store;
        List<Store.Notice> mine = new ArrayList<Store.Notice>();
        for (Store.Notice n : s.getNotices()) {
            if (visibleTo(s, n, req.user())) mine.add(n);
        }
        mine = Views.newestFirst(mine, new Views.TimeOf<Store.Notice>() {
            @Override
            public String time(Store.Notice n) {
                return n.create_time;
            }

            @Override
            public String id(Store.Notice n) {
                return n.id;
            }
        });
        JsonArray arr = new JsonArray();
        for (Store.Notice n : ApiServer.page(mine, req.page())) arr.add(notice(s, n));
        return arr;
    }

    private static Store.Notice find(ApiServer.Request req) throws ApiServer.ApiException {
        String id = req.required("message_id", "缺少通知id");
        Store.Notice n = req.store.findNotice(id);
        if (n == null) throw new ApiServer.ApiException("通知不存在");
        return n;
    }

    /** token, message_id -> deletes the caller's notice (and its comments). */
    static JsonElement deleteMessage(ApiServer.Request req) throws ApiServer.ApiException {
        Store.Notice n = find(req);
        if (!req.user().id.equals(n.author_id)) throw new ApiServer.ApiException("只能删除自己发布的通知");
        req.store.getNotices().remove(n);
        CommentModule.deleteOn(req.store, "message", n.id);
        return null;
    }

    /** token, message_id -> one NoticeBean; a recipient reading it is marked read. */
    static JsonElement detailMessage(ApiServer.Request req) throws ApiServer.ApiException {
        Store.Notice n = find(req);
        Store.User u = req.user();
        if (!visibleTo(req.store, n, u)) throw new ApiServer.ApiException("无权查看该通知");
        if (n.recipient_ids.contains(u.id) && !n.read_ids.contains(u.id)) n.read_ids.add(u.id);
        return notice(req.store, n);
    }

    /** token, message_id -> {ReadUsers: [...], unReadUsers: [...]} (user_id + fileurl). */
    static JsonElement listReadAndunReadUsers(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Notice n = find(req);
        JsonArray read = new JsonArray();
        JsonArray unread = new JsonArray();
        for (String id : n.recipient_ids) {
            Store.User u = s.findUser(id);
            if (u == null) continue;
            if (n.read_ids.contains(id)) read.add(Views.readUser(s, u, true));
            else unread.add(Views.readUser(s, u, false));
        }
        JsonObject o = new JsonObject();
        o.add("ReadUsers", read);
        o.add("unReadUsers", unread);
        return o;
    }

    /**
     * token, class_manager_id, content, optional title and type -> a new notice to the class's
     * students and their parents (all unread); the author earns "message" credits.
     */
    static JsonElement publishMessage(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.required("class_manager_id", "请选择班级");
        String content = req.str("content");
        if (content.trim().isEmpty()) throw new ApiServer.ApiException("通知内容不能为空");
        Store.ClassRoom c = s.findClass(classId);
        if (c == null) throw new ApiServer.ApiException("班级不存在");
        Store.Notice n = new Store.Notice();
        n.id = s.newId();
        n.author_id = req.user().id;
        n.class_id = classId;
        String type = req.str("type").trim();
        n.type = type.isEmpty() ? "1" : type;
        String title = req.str("title").trim();
        if (title.isEmpty()) {
            String first = content.trim().split("\n")[0].trim();
            title = first.length() > 15 ? first.substring(0, 15) + "…" : first;
        }
        n.title = title;
        n.content = content;
        n.create_time = Store.now();
        for (Store.User st : s.studentsOf(c)) {
            if (!n.recipient_ids.contains(st.id)) n.recipient_ids.add(st.id);
            for (Store.User p : s.parentsOf(st)) {
                if (!n.recipient_ids.contains(p.id)) n.recipient_ids.add(p.id);
            }
        }
        s.getNotices().add(n);
        s.addCredit(n.author_id, "message", "发布通知: " + n.title, 5, n.id);
        return notice(s, n);
    }
}
