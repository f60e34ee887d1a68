// Stand-in for the app's remote API, module teacher/classjob: homework (publish, upload pictures,
// list, details with its readers, delete) and the homework statistics computed from the
// per-student homework states in the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassjobModule {

    /** "before <hour> o'clock" buckets of classJobAnalysis. */
    static final int[] HOURSPANS = {18, 20, 22, 24};

    private ClassjobModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/classjob/listClassJob", ApiServer.auth(ClassjobModule::listClassJob));
        routes.put("teacher/classjob/deleteClassJob", ApiServer.auth(ClassjobModule::deleteClassJob));
        routes.put("teacher/classjob/uploadClassJobFiles", ApiServer.auth(ClassjobModule::uploadClassJobFiles));
        routes.put("teacher/classjob/modifyClassJob", ApiServer.auth(ClassjobModule::modifyClassJob));
        routes.put("teacher/classjob/classJobAnalysis", ApiServer.auth(ClassjobModule::classJobAnalysis));
        routes.put("teacher/classjob/classJobAcc", ApiServer.auth(ClassjobModule::classJobAcc));
        routes.put("teacher/classjob/classJobTimeConsuming", ApiServer.auth(ClassjobModule::classJobTimeConsuming));
        routes.put("teacher/classjob/listClassJobAcc", ApiServer.auth(ClassjobModule::listClassJobAcc));
        routes.put("teacher/classjob/detailClassJob", ApiServer.auth(ClassjobModule::detailClassJob));
        routes.put("teacher/classjob/listReadClassJob", ApiServer.auth(ClassjobModule::listReadClassJob));
        routes.put("teacher/classjob/listUnReadClassJob", ApiServer.auth(ClassjobModule::listUnReadClassJob));
    }

    static final Views.TimeOf<Store.Homework> TIME = new Views.TimeOf<Store.Homework>() {
        @Override
        public String time(Store.Homework h) {
            return h.create_time;
        }

        @Override
        public String id(Store.Homework h) {
            return h.id;
        }
    };

    /** HomeWorkBean. */
    static JsonObject homework(Store s, Store.Homework h) {
        Store.User creator = s.findUser(h.creator_id);
        Store.Subject sub = s.findSubject(h.subject_id);
        Store.ClassRoom c = s.findClass(h.class_id);
        JsonObject o = new JsonObject();
        o.addProperty("class_job_id", h.id);
        o.addProperty("class_manager_id", Views.nz(h.class_id));
        o.addProperty("class_name", c == null ? "" : c.name);
        o.addProperty("create_week", Views.week(h.create_time));
        o.addProperty("content", Views.nz(h.content));
        o.addProperty("subject_id", Views.nz(h.subject_id));
        o.addProperty("subject_name", sub == null ? "" : sub.name);
        o.add("subject_fileurl", Views.media(s, sub == null ? null : sub.icon));
        o.addProperty("create_time", h.create_time);
        o.addProperty("nickname", creator == null ? "" : Views.nz(creator.nickname));
        o.addProperty("im_user_id", creator == null ? "" : Views.nz(creator.im_user_id));
        o.add("user_fileurl", Views.media(s, creator == null ? null : creator.avatar));
        int read = 0, flowers = 0;
        for (Store.HomeworkStatus st : h.statuses) {
            if (st.read) read++;
            if (st.flower) flowers++;
        }
        o.addProperty("commentcount", String.valueOf(CommentModule.countOn(s, "class_job", h.id)));
        o.addProperty("flowercount", String.valueOf(flowers));
        o.addProperty("readcount", String.valueOf(read));
        o.addProperty("unreadcount", String.valueOf(h.statuses.size() - read));
        o.addProperty("warning", Views.nz(h.warning));
        JsonArray files = new JsonArray();
        for (Store.HomeworkFile f : h.files) {
            JsonObject fo = new JsonObject();
            fo.addProperty("id", f.id);
            fo.addProperty("cn_filename", Views.nz(f.cn_filename));
            fo.add("fileurlInfo", Views.media(s, f.url));
            files.add(fo);
        }
        o.add("classJobFiles", files);
        return o;
    }

    static List<Store.Homework> homeworksOf(Store s, Store.User u) {
        List<Store.Homework> out = new ArrayList<Store.Homework>();
        for (Store.Homework h : s.getHomeworks()) {
            if (u.id.equals(h.creator_id)) out.add(h);
        }
        return Views.newestFirst(out, TIME);
    }

    /** token, page -> the caller's homework (HomeWorkBean), newest first. */
    static JsonElement listClassJob(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.Homework h : ApiServer.page(homeworksOf(req.store, req.user()), req.page())) {
            arr.add(homework(req.store, h));
        }
        return arr;
    }

    /** token, id -> deletes the caller's homework (and its comments). */
    static JsonElement deleteClassJob(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String id = req.required("id", "缺少作业id");
        Store.Homework h = s.findHomework(id);
        if (h == null) throw new ApiServer.ApiException("作业不存在");
        if (!req.user().id.equals(h.creator_id)) throw new ApiServer.ApiException("只能删除自己布置的作业");
        s.getHomeworks().remove(h);
        CommentModule.deleteOn(s, "class_job", h.id);
        return null;
    }

    /** token (in data) + uploadfile -> {fileurl}. */
    static JsonElement uploadClassJobFiles(ApiServer.Request req) throws ApiServer.ApiException {
        String ref = ApiServer.saveUploadedFile(req, "classjob");
        JsonObject o = new JsonObject();
        o.addProperty("fileurl", req.store.absoluteUrl(ref));
        o.add("fileurlInfo", Views.media(req.store, ref));
        return o;
    }

    /**
     * token, class_manager_id, micro_class_id, subject_id, content, warning, fileurls and
     * cnfileurls (";"-joined, same order), id ("" = create) -> creates (every student of the
     * class unread, "classjob" credits) or updates the caller's homework.
     */
    static JsonElement modifyClassJob(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.required("class_manager_id", "请选择班级");
        Store.ClassRoom c = s.findClass(classId);
        if (c == null) throw new ApiServer.ApiException("班级不存在");
        String subjectId = req.required("subject_id", "请选择作业类型");
        if (s.findSubject(subjectId) == null) throw new ApiServer.ApiException("作业类型不存在");
        String content = req.str("content");
        if (content.trim().isEmpty()) throw new ApiServer.ApiException("作业内容不能为空");
        String id = req.str("id").trim();
        Store.Homework h;
        boolean created = false;
        if (id.isEmpty()) {
            h = new Store.Homework();
            h.id = s.newId();
            h.creator_id = req.user().id;
            h.create_time = Store.now();
            created = true;
        } else {
            h = s.findHomework(id);
            if (h == null) throw new ApiServer.ApiException("作业不存在");
            if (!req.user().id.equals(h.creator_id)) throw new ApiServer.ApiException("只能修改自己布置的作业");
        }
        boolean classChanged = !classId.equals(h.class_id);
        h.class_id = classId;
        h.subject_id = subjectId;
        h.micro_class_id = req.str("micro_class_id");
        h.content = content;
        h.warning = req.str("warning");
        String[] urls = req.str("fileurls").split(";");
        String[] names = req.str("cnfileurls").split(";");
        List<Store.HomeworkFile> files = new ArrayList<Store.HomeworkFile>();
        for (int i = 0; i < urls.length; i++) {
            String u = urls[i].trim();
            if (u.isEmpty()) continue;
            Store.HomeworkFile f = new Store.HomeworkFile();
            f.id = s.newId();
            f.url = s.toRef(u);
            String n = i < names.length ? names[i].trim() : "";
            if (n.isEmpty()) n = u.substring(u.lastIndexOf('/') + 1);
            f.cn_filename = n;
            files.add(f);
        }
        if (created || req.has("fileurls")) h.files = files;
        if (created || classChanged) {
            h.statuses = new ArrayList<Store.HomeworkStatus>();
            for (Store.User st : s.studentsOf(c)) {
                Store.HomeworkStatus hs = new Store.HomeworkStatus();
                hs.student_id = st.id;
                h.statuses.add(hs);
            }
        }
        if (created) {
            s.getHomeworks().add(h);
            s.addCredit(h.creator_id, "classjob", "发布作业", 5, h.id);
        }
        return homework(s, h);
    }

    /** The homework of "id" if the caller wrote it, teaches its class or is one of its students. */
    private static Store.Homework visibleHomework(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Homework h = s.findHomework(req.required("id", "缺少作业id"));
        if (h == null) throw new ApiServer.ApiException("作业不存在");
        Store.User u = req.user();
        if (u.id.equals(h.creator_id)) return h;
        for (Store.ClassRoom c : s.classesOf(u)) {
            if (c.id.equals(h.class_id)) return h;
        }
        throw new ApiServer.ApiException("无权查看该作业");
    }

    /** token, id -> one HomeWorkBean (fresh counts); a student of the class reading it is marked read. */
    static JsonElement detailClassJob(ApiServer.Request req) throws ApiServer.ApiException {
        Store.Homework h = visibleHomework(req);
        for (Store.HomeworkStatus st : h.statuses) {
            if (st.student_id.equals(req.user().id)) st.read = true;
        }
        return homework(req.store, h);
    }

    /** token, id -> [ {id, name, nickname, im_user_id, mobile, fileurl, give_flower 0|1} ]: students who read it. */
    static JsonElement listReadClassJob(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        JsonArray arr = new JsonArray();
        for (Store.HomeworkStatus st : visibleHomework(req).statuses) {
            Store.User u = s.findUser(st.student_id);
            if (u == null || !st.read) continue;
            JsonObject o = Views.readUser(s, u, false);
            o.add("id", o.remove("user_id"));
            o.addProperty("give_flower", st.flower ? 1 : 0);
            arr.add(o);
        }
        return arr;
    }

    /** token, id -> [ {userinfo: {id, name, nickname, im_user_id, mobile, fileurl}} ]: students who have not read it. */
    static JsonElement listUnReadClassJob(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        JsonArray arr = new JsonArray();
        for (Store.HomeworkStatus st : visibleHomework(req).statuses) {
            Store.User u = s.findUser(st.student_id);
            if (u == null || st.read) continue;
            JsonObject info = Views.readUser(s, u, false);
            info.add("id", info.remove("user_id"));
            JsonObject o = new JsonObject();
            o.add("userinfo", info);
            arr.add(o);
        }
        return arr;
    }

    /** Statuses of the caller's homework created in the range of type (day|week|month|year|all). */
    private static List<Store.HomeworkStatus> statusesInRange(ApiServer.Request req) {
        Calendar start = Views.rangeStart(req.str("type").trim());
        List<Store.HomeworkStatus> out = new ArrayList<Store.HomeworkStatus>();
        for (Store.Homework h : homeworksOf(req.store, req.user())) {
            if (Views.since(h.create_time, start)) out.addAll(h.statuses);
        }
        return out;
    }

    private static boolean finished(Store.HomeworkStatus st) {
        return st.finish_time != null && !st.finish_time.isEmpty();
    }

    /** token, type -> {detail: [ {hourspan, count} ]}: finished homework by finishing hour. */
    static JsonElement classJobAnalysis(ApiServer.Request req) {
        int[] counts = new int[HOURSPANS.length];
        for (Store.HomeworkStatus st : statusesInRange(req)) {
            if (!finished(st)) continue;
            Date d = Views.parseTime(st.finish_time);
            if (d == null) continue;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            for (int i = 0; i < HOURSPANS.length; i++) {
                if (hour < HOURSPANS[i]) {
                    counts[i]++;
                    break;
                }
            }
        }
        JsonArray detail = new JsonArray();
        for (int i = 0; i < HOURSPANS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("hourspan", String.valueOf(HOURSPANS[i]));
            o.addProperty("count", String.valueOf(counts[i]));
            detail.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        return o;
    }

    /** token, type -> {detail: [ {status, count, c} ]}: finished with a parent / alone / not finished. */
    static JsonElement classJobAcc(ApiServer.Request req) {
        int with = 0, alone = 0, notDone = 0;
        for (Store.HomeworkStatus st : statusesInRange(req)) {
            if (!finished(st)) notDone++;
            else if (st.accompany) with++;
            else alone++;
        }
        JsonArray detail = new JsonArray();
        detail.add(acc("1", with, "陪伴完成"));
        detail.add(acc("2", alone, "独立完成"));
        detail.add(acc("0", notDone, "未完成"));
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        return o;
    }

    private static JsonObject acc(String status, int count, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("count", String.valueOf(count));
        o.addProperty("c", label);
        return o;
    }

    private static final class PerStudent {
        Store.User user;
        double hours;
        int finished;
        int accompanied;
    }

    private static List<PerStudent> perStudent(ApiServer.Request req) {
        Map<String, PerStudent> map = new LinkedHashMap<String, PerStudent>();
        for (Store.HomeworkStatus st : statusesInRange(req)) {
            Store.User u = req.store.findUser(st.student_id);
            if (u == null) continue;
            PerStudent p = map.get(u.id);
            if (p == null) {
                p = new PerStudent();
                p.user = u;
                map.put(u.id, p);
            }
            if (finished(st)) {
                p.finished++;
                try {
                    p.hours += Double.parseDouble(st.spantime);
                } catch (Exception ignored) {
                    // no time recorded
                }
                if (st.accompany) p.accompanied++;
            }
        }
        return new ArrayList<PerStudent>(map.values());
    }

    /** token, type, page -> [ {spantime (average hours), userInfo} ], longest first. */
    static JsonElement classJobTimeConsuming(ApiServer.Request req) {
        List<PerStudent> list = new ArrayList<PerStudent>();
        for (PerStudent p : perStudent(req)) {
            if (p.finished > 0) list.add(p);
        }
        Collections.sort(list, new Comparator<PerStudent>() {
            @Override
            public int compare(PerStudent a, PerStudent b) {
                int c = Double.compare(b.hours / b.finished, a.hours / a.finished);
                return c != 0 ? c : Long.compare(Views.idNum(a.user.id), Views.idNum(b.user.id));
            }
        });
        JsonArray arr = new JsonArray();
        for (PerStudent p : ApiServer.page(list, req.page())) {
            JsonObject o = new JsonObject();
            double avg = Math.round(p.hours / p.finished * 10) / 10.0;
            o.addProperty("spantime", Views.num(avg));
            o.add("userInfo", Views.person(req.store, p.user));
            arr.add(o);
        }
        return arr;
    }

    /** token, type, page -> [ {count (homework done with a parent), userInfo} ], most first. */
    static JsonElement listClassJobAcc(ApiServer.Request req) {
        List<PerStudent> list = perStudent(req);
        Collections.sort(list, new Comparator<PerStudent>() {
            @Override
            public int compare(PerStudent a, PerStudent b) {
                int c = Integer.compare(b.accompanied, a.accompanied);
                return c != 0 ? c : Long.compare(Views.idNum(a.user.id), Views.idNum(b.user.id));
            }
        });
        JsonArray arr = new JsonArray();
        for (PerStudent p : ApiServer.page(list, req.page())) {
            JsonObject o = new JsonObject();
            o.addProperty("count", String.valueOf(p.accompanied));
            o.add("userInfo", Views.person(req.store, p.user));
            arr.add(o);
        }
        return arr;
    }
}
