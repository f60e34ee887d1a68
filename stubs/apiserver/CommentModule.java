// Stand-in for the app's remote API, module common/comment: comments on notices, growth records
// and homework, on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CommentModule {

    private CommentModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("common/comment/list_comment", ApiServer.open(CommentModule::listComment));
        routes.put("common/comment/add_comment", ApiServer.auth(CommentModule::addComment));
    }

    static final Views.TimeOf<Store.Comment> TIME = new Views.TimeOf<Store.Comment>() {
        @Override
        public String time(Store.Comment c) {
            return c.create_time;
        }

        @Override
        public String id(Store.Comment c) {
            return c.id;
        }
    };

    /** Comments on one object, newest first. */
    static List<Store.Comment> commentsOn(Store s, String objType, String objId) {
        List<Store.Comment> out = new ArrayList<Store.Comment>();
        for (Store.Comment c : s.getComments()) {
            if (c.obj_type.equals(objType) && c.obj_id.equals(objId)) out.add(c);
        }
        return Views.newestFirst(out, TIME);
    }

    static int countOn(Store s, String objType, String objId) {
        int n = 0;
        for (Store.Comment c : s.getComments()) {
            if (c.obj_type.equals(objType) && c.obj_id.equals(objId)) n++;
        }
        return n;
    }

    /** Removes the comments on an object (when the object is deleted). */
    static void deleteOn(Store s, String objType, String objId) {
        List<Store.Comment> keep = new ArrayList<Store.Comment>();
        for (Store.Comment c : s.getComments()) {
            if (!(c.obj_type.equals(objType) && c.obj_id.equals(objId))) keep.add(c);
        }
        s.getComments().clear();
        s.getComments().addAll(keep);
    }

    private static boolean objectExists(Store s, String type, String id) {
        if ("message".equals(type)) return s.findNotice(id) != null;
        if ("grow_tree".equals(type)) return s.findRecord(id) != null;
        if ("class_job".equals(type)) return s.findHomework(id) != null;
        return false;
    }

    /** id, type (message | grow_tree | class_job), page -> CommentBeans, newest first. No token. */
    static JsonElement listComment(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String id = req.required("id", "缺少评论对象");
        String type = req.required("type", "缺少评论对象类型");
        JsonArray arr = new JsonArray();
        for (Store.Comment c : ApiServer.page(commentsOn(s, type, id), req.page())) {
            Store.User author = s.findUser(c.author_id);
            if (author == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("create_time", c.create_time);
            o.addProperty("rating", c.rating);
            o.addProperty("content", c.content);
            o.add("author_userInfo", Views.person(s, author));
            Store.User to = c.reply_to_user_id == null || c.reply_to_user_id.isEmpty()
                    ? null : s.findUser(c.reply_to_user_id);
            if (to != null) o.add("replay_userInfo", Views.person(s, to));
            arr.add(o);
        }
        return arr;
    }

    /** token, obj_type, obj_id, reply_to_user_id, rating, content -> stores the comment. */
    static JsonElement addComment(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String type = req.required("obj_type", "缺少评论对象类型");
        String id = req.required("obj_id", "缺少评论对象");
        String content = req.str("content");
        if (content.isEmpty()) throw new ApiServer.ApiException("评论内容不能为空");
        if (!objectExists(s, type, id)) throw new ApiServer.ApiException("评论的对象不存在");
        String replyTo = req.str("reply_to_user_id").trim();
        if (!replyTo.isEmpty() && s.findUser(replyTo) == null) {
            throw new ApiServer.ApiException("回复的用户不存在");
        }
        Store.Comment c = new Store.Comment();
        c.id = s.newId();
        c.obj_type = type;
        c.obj_id = id;
        c.author_id = req.user().id;
        c.reply_to_user_id = replyTo;
        int rating = req.integer("rating", 5);
        c.rating = String.valueOf(rating);
        c.content = content;
        c.create_time = Store.now();
        s.getComments().add(c);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        return o;
    }
}
