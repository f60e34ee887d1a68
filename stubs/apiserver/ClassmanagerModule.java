// Stand-in for the app's remote API, module teacher/classmanager: the teacher's classes and each
// class's members, from the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ClassmanagerModule {

    private ClassmanagerModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/classmanager/list_classmanager", ApiServer.auth(ClassmanagerModule::listClassmanager));
        routes.put("teacher/classmanager/list_classmember", ApiServer.auth(ClassmanagerModule::listClassmember));
    }

    /** token -> [ ClassList ] of the classes the caller teaches or heads. */
    static JsonElement listClassmanager(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.ClassRoom c : req.store.classesOf(req.user())) arr.add(Views.classList(req.store, c));
        return arr;
    }

    /**
     * token, class_manager_id -> {unactivated: [...], activated: [...]}: the class's students
     * {id, id_code, name, nickname, im_user_id, mobile, sex, avatarInfo}, plus "parents" (the
     * students' parents, same shape, with "children" ids) for whoever needs them.
     */
    static JsonElement listClassmember(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String id = req.required("class_manager_id", "请选择班级");
        Store.ClassRoom c = s.findClass(id);
        if (c == null) throw new ApiServer.ApiException("班级不存在");
        JsonArray act = new JsonArray();
        JsonArray unact = new JsonArray();
        JsonArray parents = new JsonArray();
        java.util.Set<String> seenParents = new java.util.HashSet<String>();
        for (Store.User st : s.studentsOf(c)) {
            if (st.activated) act.add(Views.member(s, st));
            else unact.add(Views.member(s, st));
            for (Store.User p : s.parentsOf(st)) {
                if (!seenParents.add(p.id)) continue;
                JsonObject po = Views.member(s, p);
                JsonArray kids = new JsonArray();
                for (String k : p.children) kids.add(k);
                po.add("children", kids);
                parents.add(po);
            }
        }
        JsonObject o = new JsonObject();
        o.add("unactivated", unact);
        o.add("activated", act);
        o.add("parents", parents);
        o.add("classInfo", Views.classList(s, c));
        return o;
    }
}
