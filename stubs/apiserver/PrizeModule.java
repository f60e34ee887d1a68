// Stand-in for the app's remote API, module common/prize: the prize type catalogue and each
// teacher's prize settings, on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PrizeModule {

    private PrizeModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("common/prize/list_prizeType", ApiServer.open(PrizeModule::listPrizeType));
        routes.put("common/prize/listPrizeForTeacher", ApiServer.auth(PrizeModule::listPrizeForTeacher));
        routes.put("common/prize/modifyPrize", ApiServer.auth(PrizeModule::modifyPrize));
        routes.put("common/prize/delPrizeForTeacher", ApiServer.auth(PrizeModule::delPrizeForTeacher));
    }

    static JsonObject prizeInfo(Store s, Store.PrizeType p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("title", p.title);
        o.add("fileurl", Views.media(s, p.icon));
        return o;
    }

    /** No params, no token -> [ PrizeInfo ]. */
    static JsonElement listPrizeType(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.PrizeType p : req.store.getPrizeTypes()) arr.add(prizeInfo(req.store, p));
        return arr;
    }

    /** token, page -> the caller's settings [ {id, name = class name, credits, num, prizeInfo} ]. */
    static JsonElement listPrizeForTeacher(ApiServer.Request req) {
        Store s = req.store;
        List<Store.PrizeSetting> mine = new ArrayList<Store.PrizeSetting>();
        for (Store.PrizeSetting p : s.getPrizeSettings()) {
            if (req.user().id.equals(p.teacher_id)) mine.add(p);
        }
        mine = Views.newestFirst(mine, new Views.TimeOf<Store.PrizeSetting>() {
            @Override
            public String time(Store.PrizeSetting p) {
                return p.create_time;
            }

            @Override
            public String id(Store.PrizeSetting p) {
                return p.id;
            }
        });
        JsonArray arr = new JsonArray();
        for (Store.PrizeSetting p : ApiServer.page(mine, req.page())) {
            Store.ClassRoom c = s.findClass(p.class_id);
            Store.PrizeType t = s.findPrizeType(p.prize_id);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("class_manager_id", p.class_id);
            o.addProperty("name", c == null ? "" : c.name);
            o.addProperty("credits", p.credits);
            o.addProperty("num", p.num);
            if (t != null) o.add("prizeInfo", prizeInfo(s, t));
            arr.add(o);
        }
        return arr;
    }

    /** token, class_manager_id, prize_id, credits, num -> creates (or updates the same class+prize). */
    static JsonElement modifyPrize(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String classId = req.required("class_manager_id", "请选择班级");
        String prizeId = req.required("prize_id", "请选择奖项");
        String credits = req.required("credits", "请输入积分");
        String num = req.required("num", "请输入数量");
        if (s.findClass(classId) == null) throw new ApiServer.ApiException("班级不存在");
        if (s.findPrizeType(prizeId) == null) throw new ApiServer.ApiException("奖项不存在");
        int c, n;
        try {
            c = (int) Double.parseDouble(credits);
            n = (int) Double.parseDouble(num);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiException("积分和数量必须是数字");
        }
        if (c < 0 || n < 0) throw new ApiServer.ApiException("积分和数量不能为负数");
        String uid = req.user().id;
        Store.PrizeSetting p = null;
        String id = req.str("id").trim();
        for (Store.PrizeSetting x : s.getPrizeSettings()) {
            if (!uid.equals(x.teacher_id)) continue;
            if (!id.isEmpty() ? id.equals(x.id) : (classId.equals(x.class_id) && prizeId.equals(x.prize_id))) {
                p = x;
            }
        }
        if (p == null) {
            p = new Store.PrizeSetting();
            p.id = s.newId();
            p.teacher_id = uid;
            s.getPrizeSettings().add(p);
        }
        p.class_id = classId;
        p.prize_id = prizeId;
        p.credits = String.valueOf(c);
        p.num = String.valueOf(n);
        p.create_time = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        return o;
    }

    /** token, id -> deletes the caller's setting. */
    static JsonElement delPrizeForTeacher(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String id = req.required("id", "缺少奖项设置");
        for (Store.PrizeSetting p : s.getPrizeSettings()) {
            if (id.equals(p.id)) {
                if (!req.user().id.equals(p.teacher_id)) throw new ApiServer.ApiException("无权删除");
                s.getPrizeSettings().remove(p);
                return null;
            }
        }
        throw new ApiServer.ApiException("奖项设置不存在");
    }
}
