// Stand-in for the app's remote API, modules teacher/growtree and student/growtree: growth records
// (publish, upload pictures, list, detail, like, delete, publicise, report), the big tree counts
// and the award/activity reports, all computed from the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GrowtreeModule {

    static final List<String> FNAMES = Arrays.asList("F1", "F2", "F3", "F4", "F5");
    static final List<String> FDESC = Arrays.asList("思想品德", "学业水平", "身心健康", "艺术素养", "社会实践");

    private GrowtreeModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/growtree/listGrowtree", ApiServer.auth(GrowtreeModule::listGrowtree));
        routes.put("teacher/growtree/bigTreeData", ApiServer.auth(GrowtreeModule::bigTreeData));
        routes.put("teacher/growtree/detailGrowtree", ApiServer.auth(GrowtreeModule::detailGrowtree));
        routes.put("teacher/growtree/listClickLikeGrowTree", ApiServer.auth(GrowtreeModule::listClickLikeGrowTree));
        routes.put("teacher/growtree/clickLikeGrowTree", ApiServer.auth(GrowtreeModule::clickLikeGrowTree));
        routes.put("teacher/growtree/deleteGrowtree", ApiServer.auth(GrowtreeModule::deleteGrowtree));
        routes.put("teacher/growtree/applyGrowTreeeacher", ApiServer.auth(GrowtreeModule::applyGrowTreeeacher));
        routes.put("teacher/growtree/reportGrowTreeForTeacher", ApiServer.auth(GrowtreeModule::reportGrowTreeForTeacher));
        routes.put("teacher/growtree/uploadGrowPic", ApiServer.auth(GrowtreeModule::uploadGrowPic));
        routes.put("teacher/growtree/publishGrowtree", ApiServer.auth(GrowtreeModule::publishGrowtree));
        routes.put("teacher/growtree/praiseReportForTeacher", ApiServer.auth(req -> classReport(req, true)));
        routes.put("teacher/growtree/activityReportForTeacher", ApiServer.auth(req -> classReport(req, false)));
        routes.put("student/growtree/praiseReportForStudent", ApiServer.auth(req -> studentReport(req, true)));
        routes.put("student/growtree/activityReportForStudent", ApiServer.auth(req -> studentReport(req, false)));
        routes.put("teacher/growtree/listGrowtreeByKind", ApiServer.auth(GrowtreeModule::listGrowtreeByKind));
    }

    static final Views.TimeOf<Store.Record> TIME = new Views.TimeOf<Store.Record>() {
        @Override
        public String time(Store.Record r) {
            return r.create_time;
        }

        @Override
        public String id(Store.Record r) {
            return r.id;
        }
    };

    /** PUBLIC: everyone; CLASS: creator, the class's teachers, students and parents; PRIVATE: creator. */
    static boolean visible(Store s, Store.Record r, Store.User u) {
        if (u.id.equals(r.create_user_id)) return true;
        if ("PRIVATE".equals(r.visibility)) return false;
        if ("CLASS".equals(r.visibility)) {
            for (Store.ClassRoom c : s.classesOf(u)) {
                if (c.id.equals(r.class_id)) return true;
            }
            return false;
        }
        return true;
    }

    private static boolean isClassTree(String studentId) {
        return studentId == null || studentId.isEmpty() || "0".equals(studentId);
    }

    /** Records of the class itself (student_id "0") or of one student, visible to the user. */
    static List<Store.Record> treeRecords(Store s, Store.User u, String classId, String studentId) {
        List<Store.Record> out = new ArrayList<Store.Record>();
        for (Store.Record r : s.getRecords()) {
            boolean match = isClassTree(studentId)
                    ? (r.class_id != null && r.class_id.equals(classId) && isClassTree(r.student_id))
                    : studentId.equals(r.student_id);
            if (match && visible(s, r, u)) out.add(r);
        }
        return Views.newestFirst(out, TIME);
    }

    private static JsonObject classInfo(Store s, Store.ClassRoom c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.add("fileurl", Views.media(s, c.avatar));
        return o;
    }

    private static Store.ClassRoom classOfStudent(Store s, Store.User st) {
        Store.ClassRoom c = s.findClass(st.class_id);
        if (c == null) {
            for (Store.ClassRoom x : s.getClasses()) {
                if (x.student_ids.contains(st.id)) return x;
            }
        }
        return c;
    }

    private static Store.User student(Store s, String id) throws ApiServer.ApiException {
        Store.User st = s.findUser(id);
        if (st == null || !"student".equals(st.user_type)) throw new ApiServer.ApiException("学生不存在");
        return st;
    }

    /** token, class_manager_id, student_id ("0" = class), page -> {classInfo, studentInfo, detail[]}. */
    static JsonElement listGrowtree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.str("class_manager_id").trim();
        String studentId = req.str("student_id").trim();
        JsonObject o = new JsonObject();
        Store.ClassRoom c;
        if (isClassTree(studentId)) {
            c = s.findClass(classId);
            if (c == null) throw new ApiServer.ApiException("班级不存在");
        } else {
            Store.User st = student(s, studentId);
            o.add("studentInfo", Views.person(s, st));
            c = s.findClass(classId);
            if (c == null) c = classOfStudent(s, st);
        }
        if (c != null) o.add("classInfo", classInfo(s, c));
        JsonArray detail = new JsonArray();
        for (Store.Record r : ApiServer.page(treeRecords(s, req.user(), classId, studentId), req.page())) {
            JsonObject d = new JsonObject();
            d.addProperty("id", r.id);
            d.addProperty("fname", r.fname);
            d.addProperty("sname", Views.nz(r.sname));
            d.addProperty("score", Views.nz(r.score));
            d.addProperty("create_time", r.create_time);
            d.addProperty("is_open", Views.nz(r.is_open));
            d.addProperty("open_start_date", Views.nz(r.open_start_date));
            d.addProperty("open_end_date", Views.nz(r.open_end_date));
            JsonObject pic = new JsonObject();
            if (r.pics.isEmpty()) pic.addProperty("pic", "");
            else pic.add("pic", Views.media(s, r.pics.get(0)));
            d.add("picInfo", pic);
            detail.add(d);
        }
        o.add("detail", detail);
        return o;
    }

    /**
     * token, student_id ("0" = class), class_manager_id -> per-category counts; peibancount =
     * the number of records (leaves), clickcount = their likes, feeling = smile when a record is
     * less than 30 days old, else cry.
     */
    static JsonElement bigTreeData(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.str("class_manager_id").trim();
        String studentId = req.str("student_id").trim();
        Store.ClassRoom c = s.findClass(classId);
        if (isClassTree(studentId)) {
            if (c == null) throw new ApiServer.ApiException("班级不存在");
        } else {
            Store.User st = student(s, studentId);
            if (c == null) c = classOfStudent(s, st);
        }
        List<Store.Record> recs = treeRecords(s, req.user(), classId, studentId);
        int[] counts = new int[5];
        int likes = 0;
        boolean recent = false;
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DAY_OF_MONTH, -30);
        for (Store.Record r : recs) {
            int i = FNAMES.indexOf(r.fname);
            if (i >= 0) counts[i]++;
            likes += r.like_ids.size();
            if (Views.since(r.create_time, monthAgo)) recent = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("class_no", c == null ? "" : Views.nz(c.class_no));
        o.addProperty("grade_id", c == null ? req.str("grade_id") : Views.nz(c.grade_id));
        o.addProperty("feeling", recent ? "smile" : "cry");
        o.addProperty("clickcount", String.valueOf(likes));
        o.addProperty("peibancount", String.valueOf(recs.size()));
        for (int i = 0; i < 5; i++) o.addProperty(FNAMES.get(i) + "count", String.valueOf(counts[i]));
        return o;
    }

    private static Store.Record findRecord(ApiServer.Request req) throws ApiServer.ApiException {
        String id = req.required("id", "缺少记录id");
        Store.Record r = req.store.findRecord(id);
        if (r == null) throw new ApiServer.ApiException("记录不存在");
        return r;
    }

    /** token, id -> RecordDetailBean (clickLike "yes" when the caller likes it). */
    static JsonElement detailGrowtree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        if (!visible(s, r, req.user())) throw new ApiServer.ApiException("无权查看该记录");
        Store.ClassRoom c = s.findClass(r.class_id);
        Store.Grade g = s.findGrade(c == null ? r.grade_id : c.grade_id);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("create_user_id", r.create_user_id);
        o.addProperty("class_manager_id", Views.nz(r.class_id));
        o.addProperty("student_id", isClassTree(r.student_id) ? "0" : r.student_id);
        o.addProperty("classname", c == null ? "" : c.name);
        o.addProperty("gradename", g == null ? "" : g.name);
        o.addProperty("content", Views.nz(r.content));
        o.addProperty("create_time", r.create_time);
        o.addProperty("address", Views.nz(r.address));
        o.addProperty("fname", r.fname);
        o.addProperty("sname", Views.nz(r.sname));
        o.addProperty("score", Views.nz(r.score));
        o.addProperty("grow_type", Views.nz(r.grow_type));
        o.addProperty("visibility", Views.nz(r.visibility));
        o.addProperty("is_open", Views.nz(r.is_open));
        o.addProperty("open_start_date", Views.nz(r.open_start_date));
        o.addProperty("open_end_date", Views.nz(r.open_end_date));
        o.addProperty("report_status", Views.nz(r.report_status));
        o.addProperty("clickLike", r.like_ids.contains(req.user().id) ? "yes" : "no");
        o.addProperty("like_count", String.valueOf(r.like_ids.size()));
        o.addProperty("comment_count", String.valueOf(CommentModule.countOn(s, "grow_tree", r.id)));
        JsonArray tk = new JsonArray();
        JsonArray tv = new JsonArray();
        int n = Math.min(r.tkey.size(), r.tvalue.size());
        for (int i = 0; i < n; i++) {
            tk.add(r.tkey.get(i));
            tv.add(r.tvalue.get(i));
        }
        o.add("tkey", tk);
        o.add("tvalue", tv);
        JsonArray pics = new JsonArray();
        for (String ref : r.pics) {
            JsonObject p = new JsonObject();
            p.addProperty("id", s.mediaId(ref));
            p.addProperty("fileurl", s.absoluteUrl(ref));
            p.add("pic", Views.media(s, ref));
            pics.add(p);
        }
        o.add("pics", pics);
        if (!isClassTree(r.student_id)) {
            Store.User st = s.findUser(r.student_id);
            if (st != null) o.add("studentInfo", Views.person(s, st));
        }
        return o;
    }

    /** token, id -> [ {userinfo: PersonBean} ] of the likers. */
    static JsonElement listClickLikeGrowTree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        JsonArray arr = new JsonArray();
        for (String id : r.like_ids) {
            Store.User u = s.findUser(id);
            if (u == null) continue;
            JsonObject w = new JsonObject();
            w.add("userinfo", Views.person(s, u));
            arr.add(w);
        }
        return arr;
    }

    /** token, id, action yes|no -> like or unlike; the first like of a record earns the liker 1 credit. */
    static JsonElement clickLikeGrowTree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        String action = req.str("action").trim();
        String uid = req.user().id;
        if ("yes".equals(action)) {
            if (!r.like_ids.contains(uid)) r.like_ids.add(uid);
            if (!r.like_credited_ids.contains(uid)) {
                r.like_credited_ids.add(uid);
                boolean cls = isClassTree(r.student_id);
                s.addCredit(uid, cls ? "growtree_clickclass" : "growtree_clickstudent",
                        cls ? "点赞班级" : "点赞学生内容", 1, r.id);
            }
        } else if ("no".equals(action)) {
            r.like_ids.remove(uid);
        } else {
            throw new ApiServer.ApiException("action只能是yes或no");
        }
        JsonObject o = new JsonObject();
        o.addProperty("clickLike", r.like_ids.contains(uid) ? "yes" : "no");
        o.addProperty("like_count", String.valueOf(r.like_ids.size()));
        return o;
    }

    /** token, id (class_manager_id ignored) -> deletes the caller's own record. */
    static JsonElement deleteGrowtree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        if (!req.user().id.equals(r.create_user_id)) throw new ApiServer.ApiException("只能删除自己发布的记录");
        s.getRecords().remove(r);
        CommentModule.deleteOn(s, "grow_tree", r.id);
        List<Store.Report> keep = new ArrayList<Store.Report>();
        for (Store.Report rep : s.getReports()) {
            if (!r.id.equals(rep.record_id)) keep.add(rep);
        }
        s.getReports().clear();
        s.getReports().addAll(keep);
        return null;
    }

    /** token, id -> publicises the record: is_open "1" for 7 days from today, report_status "1". */
    static JsonElement applyGrowTreeeacher(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        Store.User u = req.user();
        boolean teacherOfClass = false;
        for (Store.ClassRoom c : s.classesOf(u)) {
            if (c.id.equals(r.class_id)) teacherOfClass = true;
        }
        if (!u.id.equals(r.create_user_id) && !teacherOfClass) throw new ApiServer.ApiException("无权申请公示该记录");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        r.is_open = "1";
        r.open_start_date = day.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 7);
        r.open_end_date = day.format(c.getTime());
        r.report_status = "1";
        return null;
    }

    /** token, id, content -> stores a report on the record. */
    static JsonElement reportGrowTreeForTeacher(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Record r = findRecord(req);
        String content = req.str("content");
        if (content.trim().isEmpty()) throw new ApiServer.ApiException("举报内容不能为空");
        Store.Report rep = new Store.Report();
        rep.id = s.newId();
        rep.record_id = r.id;
        rep.user_id = req.user().id;
        rep.content = content;
        rep.create_time = Store.now();
        s.getReports().add(rep);
        return null;
    }

    /** token, class_manager_id, school_id, grade_id, student_id + uploadfile -> {fileurl}. */
    static JsonElement uploadGrowPic(ApiServer.Request req) throws ApiServer.ApiException {
        String ref = ApiServer.saveUploadedFile(req, "growtree");
        JsonObject o = new JsonObject();
        o.addProperty("fileurl", req.store.absoluteUrl(ref));
        o.add("fileurlInfo", Views.media(req.store, ref));
        return o;
    }

    /**
     * token, class_manager_id, student_id ("0" = class), fname, sname, tkey[], tvalue[], score,
     * content, address, visibility, visible_users, pics (";"-joined URLs) -> a new record.
     */
    static JsonElement publishGrowtree(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.required("class_manager_id", "请选择班级");
        Store.ClassRoom c = s.findClass(classId);
        if (c == null) throw new ApiServer.ApiException("班级不存在");
        String studentId = req.str("student_id").trim();
        if (isClassTree(studentId)) {
            studentId = "0";
        } else {
            student(s, studentId);
        }
        String fname = req.str("fname").trim();
        if (!FNAMES.contains(fname)) throw new ApiServer.ApiException("请选择记录类型");
        String sname = req.str("sname").trim();
        if (!sname.matches("s[1-5]")) throw new ApiServer.ApiException("请选择记录子类型");
        String content = req.str("content");
        if (content.trim().isEmpty()) throw new ApiServer.ApiException("内容不能为空");
        List<String> tkey = req.list("tkey");
        List<String> tvalue = req.list("tvalue");
        if (tkey.size() != tvalue.size()) throw new ApiServer.ApiException("记录字段与内容数量不一致");
        String visibility = req.str("visibility").trim();
        if (visibility.isEmpty()) visibility = "PUBLIC";
        if (!visibility.equals("PUBLIC") && !visibility.equals("CLASS") && !visibility.equals("PRIVATE")) {
            throw new ApiServer.ApiException("可见范围不正确");
        }
        Store.Record r = new Store.Record();
        r.id = s.newId();
        r.create_user_id = req.user().id;
        r.class_id = c.id;
        r.school_id = c.school_id;
        r.grade_id = c.grade_id;
        r.student_id = studentId;
        r.fname = fname;
        r.sname = sname;
        r.tkey = tkey;
        r.tvalue = tvalue;
        r.score = String.valueOf(req.integer("score", 10));
        r.content = content;
        r.address = req.str("address");
        r.visibility = visibility;
        r.visible_users = req.str("visible_users");
        for (String p : req.str("pics").split(";")) {
            if (!p.trim().isEmpty()) r.pics.add(s.toRef(p.trim()));
        }
        r.create_time = Store.now();
        s.getRecords().add(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        return o;
    }

    /** Records in the date range of the award (true) or activity (false) kind. */
    private static boolean counts(Store.Record r, boolean award, Calendar from, Calendar to) {
        return r.isAward() == award && Views.inDateRange(r.create_time, from, to);
    }

    /**
     * token, school_id, grade_id, class_manager_id, start_date, end_date -> per category
     * {name, desc, data: {class, grade}}: award (praise) or activity records of the class
     * (class and student records) vs. all classes of its grade, in the date range.
     */
    static JsonElement classReport(ApiServer.Request req, boolean award) {
        Store s = req.store;
        Store.ClassRoom c = s.findClass(req.str("class_manager_id").trim());
        String gradeId = c != null ? c.grade_id : req.str("grade_id").trim();
        String schoolId = c != null ? c.school_id : req.str("school_id").trim();
        Calendar from = Views.parseLooseDate(req.str("start_date"));
        Calendar to = Views.parseLooseDate(req.str("end_date"));
        int[] cls = new int[5];
        int[] grade = new int[5];
        for (Store.Record r : s.getRecords()) {
            int i = FNAMES.indexOf(r.fname);
            if (i < 0 || !counts(r, award, from, to)) continue;
            if (c != null && c.id.equals(r.class_id)) cls[i]++;
            Store.ClassRoom rc = s.findClass(r.class_id);
            String rGrade = rc != null ? rc.grade_id : r.grade_id;
            String rSchool = rc != null ? rc.school_id : r.school_id;
            if (!gradeId.isEmpty() && gradeId.equals(rGrade) && (schoolId.isEmpty() || schoolId.equals(rSchool))) {
                grade[i]++;
            }
        }
        JsonArray arr = new JsonArray();
        for (int i = 0; i < 5; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("name", FNAMES.get(i));
            o.addProperty("desc", FDESC.get(i));
            JsonObject d = new JsonObject();
            d.addProperty("class", String.valueOf(cls[i]));
            d.addProperty("grade", String.valueOf(grade[i]));
            o.add("data", d);
            arr.add(o);
        }
        return arr;
    }

    /** Same parameters with student_id -> per category {name, desc, data: "count"} of that student. */
    static JsonElement studentReport(ApiServer.Request req, boolean award) throws ApiServer.ApiException {
        Store s = req.store;
        String studentId = req.required("student_id", "请选择学生");
        student(s, studentId);
        Calendar from = Views.parseLooseDate(req.str("start_date"));
        Calendar to = Views.parseLooseDate(req.str("end_date"));
        int[] n = new int[5];
        for (Store.Record r : s.getRecords()) {
            int i = FNAMES.indexOf(r.fname);
            if (i >= 0 && studentId.equals(r.student_id) && counts(r, award, from, to)) n[i]++;
        }
        JsonArray arr = new JsonArray();
        for (int i = 0; i < 5; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("name", FNAMES.get(i));
            o.addProperty("desc", FDESC.get(i));
            o.addProperty("data", String.valueOf(n[i]));
            arr.add(o);
        }
        return arr;
    }

    /**
     * token, type 0 (award records) | 1 (activity records), page, optional class_manager_id ->
     * RecordDetailBean rows (id, fname, sname, classname, content, ...) of the caller's classes
     * (or of that one class), class and student records alike, visible to the caller, newest first.
     */
    static JsonElement listGrowtreeByKind(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.User u = req.user();
        boolean award = req.integer("type", 0) == 0;
        String only = req.str("class_manager_id").trim();
        List<String> classIds = new ArrayList<String>();
        for (Store.ClassRoom c : s.classesOf(u)) {
            if (only.isEmpty() || only.equals(c.id)) classIds.add(c.id);
        }
        if (!only.isEmpty() && classIds.isEmpty() && s.findClass(only) != null) classIds.add(only);
        List<Store.Record> recs = new ArrayList<Store.Record>();
        for (Store.Record r : s.getRecords()) {
            if (r.isAward() == award && classIds.contains(r.class_id) && visible(s, r, u)) recs.add(r);
        }
        JsonArray arr = new JsonArray();
        for (Store.Record r : ApiServer.page(Views.newestFirst(recs, TIME), req.page())) {
            Store.ClassRoom c = s.findClass(r.class_id);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("create_user_id", r.create_user_id);
            o.addProperty("class_manager_id", Views.nz(r.class_id));
            o.addProperty("classname", c == null ? "" : c.name);
            o.addProperty("fname", r.fname);
            o.addProperty("sname", Views.nz(r.sname));
            o.addProperty("content", Views.nz(r.content));
            o.addProperty("score", Views.nz(r.score));
            o.addProperty("create_time", r.create_time);
            o.addProperty("grow_type", award ? "0" : "1");
            o.addProperty("visibility", Views.nz(r.visibility));
            if (!isClassTree(r.student_id)) {
                Store.User st = s.findUser(r.student_id);
                if (st != null) o.add("studentInfo", Views.person(s, st));
            }
            arr.add(o);
        }
        return arr;
    }
}
