// Stand-in for the app's remote API, module teacher/classroom (class credit, "学分管理"): each
// class's credit types, credits given by teachers to students, and the statistics computed from
// them. The state lives beside the API server stand-in's Store (one per Store instance); every
// class starts with a default set of credit types the first time it is asked for.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ClassroomModule {

    static final String[] DEFAULT_TYPES = { "积极发言", "认真听讲", "乐于助人", "作业认真", "遵守纪律", "热爱劳动" };

    /** One credit type of one class. */
    static final class CreditType {
        String id;
        String class_id;
        String title;
        String icon;
    }

    /** One credit given to one student. */
    static final class GivenCredit {
        String id;
        String class_id;
        String type_id;
        String student_id;
        String teacher_id;
        String create_time;
    }

    static final class State {
        final Map<String, List<CreditType>> types = new LinkedHashMap<String, List<CreditType>>();
        final List<GivenCredit> given = new ArrayList<GivenCredit>();
        /** Own ids, so that this module leaves the Store's id counter alone. */
        private long nextId = 1;

        synchronized String newId() {
            return String.valueOf(nextId++);
        }
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<Store, State>());

    private ClassroomModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/classroom/listCreditType", ApiServer.auth(ClassroomModule::listCreditType));
        routes.put("teacher/classroom/addCreditType", ApiServer.auth(ClassroomModule::addCreditType));
        routes.put("teacher/classroom/giveCredit", ApiServer.auth(ClassroomModule::giveCredit));
        routes.put("teacher/classroom/statistics", ApiServer.auth(ClassroomModule::statistics));
        routes.put("teacher/classroom/listCreditRecord", ApiServer.auth(ClassroomModule::listCreditRecord));
    }

    /** The classroom state of this store (tests may read it). */
    static State state(Store s) {
        synchronized (STATES) {
            State st = STATES.get(s);
            if (st == null) {
                st = new State();
                STATES.put(s, st);
            }
            return st;
        }
    }

    /** The class named by class_manager_id, which the caller must teach or head. */
    private static Store.ClassRoom ownClass(ApiServer.Request req) throws ApiServer.ApiException {
        String id = req.required("class_manager_id", "请选择班级");
        Store.ClassRoom c = req.store.findClass(id);
        if (c == null) throw new ApiServer.ApiException("班级不存在");
        for (Store.ClassRoom mine : req.store.classesOf(req.user())) {
            if (mine.id.equals(c.id)) return c;
        }
        throw new ApiServer.ApiException("无权管理该班级");
    }

    /** The class's credit types, the defaults created on first use. */
    static List<CreditType> typesOf(Store s, String classId) {
        State st = state(s);
        synchronized (st) {
            List<CreditType> list = st.types.get(classId);
            if (list == null) {
                list = new ArrayList<CreditType>();
                for (int i = 0; i < DEFAULT_TYPES.length; i++) {
                    list.add(newType(s, classId, DEFAULT_TYPES[i], "media/credit_type_" + (i + 1) + ".png"));
                }
                st.types.put(classId, list);
            }
            return list;
        }
    }

    private static CreditType newType(Store s, String classId, String title, String icon) {
        CreditType t = new CreditType();
        t.id = state(s).newId();
        t.class_id = classId;
        t.title = title;
        t.icon = icon;
        return t;
    }

    private static CreditType findType(Store s, String classId, String typeId) {
        for (CreditType t : typesOf(s, classId)) {
            if (t.id.equals(typeId)) return t;
        }
        return null;
    }

    /** Given credits of the class (of one type when typeId is not null), newest first. */
    private static List<GivenCredit> givenIn(Store s, String classId, String typeId) {
        List<GivenCredit> out = new ArrayList<GivenCredit>();
        State st = state(s);
        synchronized (st) {
            for (GivenCredit g : st.given) {
                if (g.class_id.equals(classId) && (typeId == null || typeId.equals(g.type_id))) out.add(g);
            }
        }
        return Views.newestFirst(out, new Views.TimeOf<GivenCredit>() {
            @Override
            public String time(GivenCredit g) {
                return g.create_time;
            }

            @Override
            public String id(GivenCredit g) {
                return g.id;
            }
        });
    }

    /** ClassCommentTypeBean: {id, title, count = distinct students given it, fileInfo, userArr}. */
    private static JsonObject typeJson(Store s, CreditType t) {
        Set<String> students = new LinkedHashSet<String>();
        for (GivenCredit g : givenIn(s, t.class_id, t.id)) students.add(g.student_id);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("title", t.title);
        o.addProperty("count", String.valueOf(students.size()));
        o.add("fileInfo", Views.media(s, t.icon));
        JsonArray arr = new JsonArray();
        for (String id : students) arr.add(id);
        o.add("userArr", arr);
        return o;
    }

    /** token, class_manager_id -> [ClassCommentTypeBean] of the class. */
    static JsonElement listCreditType(ApiServer.Request req) throws ApiServer.ApiException {
        Store.ClassRoom c = ownClass(req);
        JsonArray arr = new JsonArray();
        for (CreditType t : typesOf(req.store, c.id)) arr.add(typeJson(req.store, t));
        return arr;
    }

    /** token, class_manager_id, title -> a new credit type of the class; data = ClassCommentTypeBean. */
    static JsonElement addCreditType(ApiServer.Request req) throws ApiServer.ApiException {
        Store.ClassRoom c = ownClass(req);
        String title = req.required("title", "请输入学分类型名称");
        if (title.length() > 10) throw new ApiServer.ApiException("学分类型名称不能超过10个字");
        List<CreditType> list = typesOf(req.store, c.id);
        synchronized (state(req.store)) {
            for (CreditType t : list) {
                if (t.title.equals(title)) throw new ApiServer.ApiException("该学分类型已存在");
            }
            CreditType t = newType(req.store, c.id, title, "media/credit_type_" + (list.size() + 1) + ".png");
            list.add(t);
            return typeJson(req.store, t);
        }
    }

    /**
     * token, class_manager_id, type_id, student_ids ("," joined; ims ignored) -> one credit of
     * that type for each student of the class; data {count}.
     */
    static JsonElement giveCredit(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.ClassRoom c = ownClass(req);
        CreditType t = findType(s, c.id, req.required("type_id", "请选择学分类型"));
        if (t == null) throw new ApiServer.ApiException("学分类型不存在");
        List<String> ids = new ArrayList<String>();
        for (String part : req.required("student_ids", "请选择学生").split(",")) {
            String id = part.trim();
            if (id.isEmpty() || ids.contains(id)) continue;
            if (!c.student_ids.contains(id)) throw new ApiServer.ApiException("学生不在该班级");
            ids.add(id);
        }
        if (ids.isEmpty()) throw new ApiServer.ApiException("请选择学生");
        State st = state(s);
        String now = Store.now();
        synchronized (st) {
            for (String id : ids) {
                GivenCredit g = new GivenCredit();
                g.id = st.newId();
                g.class_id = c.id;
                g.type_id = t.id;
                g.student_id = id;
                g.teacher_id = req.user().id;
                g.create_time = now;
                st.given.add(g);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(ids.size()));
        return o;
    }

    /**
     * token, class_manager_id -> [ {class_manager_id, classname, total, students}, [StatisticsInfo
     * {title, count} per type] ]: credits given in the class, all and per type.
     */
    static JsonElement statistics(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.ClassRoom c = ownClass(req);
        List<GivenCredit> all = givenIn(s, c.id, null);
        Set<String> students = new LinkedHashSet<String>();
        for (GivenCredit g : all) students.add(g.student_id);
        JsonObject summary = new JsonObject();
        summary.addProperty("class_manager_id", c.id);
        summary.addProperty("classname", c.name);
        summary.addProperty("total", String.valueOf(all.size()));
        summary.addProperty("students", String.valueOf(students.size()));
        JsonArray perType = new JsonArray();
        for (CreditType t : typesOf(s, c.id)) {
            int n = 0;
            for (GivenCredit g : all) {
                if (g.type_id.equals(t.id)) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", t.title);
            o.addProperty("count", String.valueOf(n));
            perType.add(o);
        }
        JsonArray data = new JsonArray();
        data.add(summary);
        data.add(perType);
        return data;
    }

    /** token, class_manager_id, page -> [StatisticsListInfo {to_userInfo, create_time, title}], newest first. */
    static JsonElement listCreditRecord(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.ClassRoom c = ownClass(req);
        JsonArray arr = new JsonArray();
        for (GivenCredit g : ApiServer.page(givenIn(s, c.id, null), req.page())) {
            CreditType t = findType(s, c.id, g.type_id);
            Store.User st = s.findUser(g.student_id);
            Store.User teacher = s.findUser(g.teacher_id);
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("title", t == null ? "" : t.title);
            o.addProperty("create_time", g.create_time);
            if (st != null) o.add("to_userInfo", Views.person(s, st));
            if (teacher != null) o.add("from_userInfo", Views.person(s, teacher));
            arr.add(o);
        }
        return arr;
    }
}
