// Stand-in for the app's remote API, module goods/dizhi: delivery addresses and the region tree,
// on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressModule {

    private AddressModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("goods/dizhi/list_dizhi", ApiServer.auth(AddressModule::listDizhi));
        routes.put("goods/dizhi/delete_dizhi", ApiServer.auth(AddressModule::deleteDizhi));
        routes.put("goods/dizhi/save_dizhi", ApiServer.auth(AddressModule::saveDizhi));
        routes.put("goods/dizhi/get_all_province_city_district", ApiServer.open(AddressModule::regions));
    }

    private static String regionName(Store s, String id) {
        Store.Region r = s.findRegion(id);
        return r == null ? "" : r.name;
    }

    static JsonObject address(Store s, Store.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("dizhi_id", a.dizhi_id);
        o.addProperty("lianxiren", Views.nz(a.lianxiren));
        o.addProperty("lianxidianhua", Views.nz(a.lianxidianhua));
        o.addProperty("province_id", Views.nz(a.province_id));
        o.addProperty("province_name", regionName(s, a.province_id));
        o.addProperty("city_id", Views.nz(a.city_id));
        o.addProperty("city_name", regionName(s, a.city_id));
        o.addProperty("district_id", Views.nz(a.district_id));
        o.addProperty("district_name", regionName(s, a.district_id));
        o.addProperty("dizhi", Views.nz(a.dizhi));
        o.addProperty("youbian", Views.nz(a.youbian));
        o.addProperty("changyong", "1".equals(a.changyong) ? "1" : "0");
        return o;
    }

    static List<Store.Address> addressesOf(Store s, String uid) {
        List<Store.Address> def = new ArrayList<Store.Address>();
        List<Store.Address> rest = new ArrayList<Store.Address>();
        for (Store.Address a : s.getAddresses()) {
            if (!uid.equals(a.user_id)) continue;
            if ("1".equals(a.changyong)) def.add(a);
            else rest.add(a);
        }
        // default first, then newest first
        List<Store.Address> out = new ArrayList<Store.Address>();
        for (int i = def.size() - 1; i >= 0; i--) out.add(def.get(i));
        for (int i = rest.size() - 1; i >= 0; i--) out.add(rest.get(i));
        return out;
    }

    /** token -> the caller's addresses (default first). */
    static JsonElement listDizhi(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.Address a : addressesOf(req.store, req.user().id)) arr.add(address(req.store, a));
        return arr;
    }

    /** token, dizhi_id -> deletes the caller's address. */
    static JsonElement deleteDizhi(ApiServer.Request req) throws ApiServer.ApiException {
        String id = req.required("dizhi_id", "缺少地址id");
        Store.Address a = req.store.findAddress(id);
        if (a == null || !req.user().id.equals(a.user_id)) throw new ApiServer.ApiException("地址不存在");
        req.store.getAddresses().remove(a);
        return null;
    }

    /**
     * token, dizhi_id ("" = new), province_id, city_id, district_id ("" keeps the old one when
     * editing), lianxiren, lianxidianhua, dizhi, youbian, changyong ("1" = default; clears the
     * others) -> creates or updates.
     */
    static JsonElement saveDizhi(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String uid = req.user().id;
        String id = req.str("dizhi_id").trim();
        Store.Address a;
        boolean created = id.isEmpty();
        if (created) {
            a = new Store.Address();
            a.user_id = uid;
        } else {
            a = s.findAddress(id);
            if (a == null || !uid.equals(a.user_id)) throw new ApiServer.ApiException("地址不存在");
        }
        String lianxiren = req.str("lianxiren").trim();
        String phone = req.str("lianxidianhua").trim();
        String dizhi = req.str("dizhi").trim();
        if (lianxiren.isEmpty()) throw new ApiServer.ApiException("联系人不能为空");
        if (phone.isEmpty()) throw new ApiServer.ApiException("联系电话不能为空");
        if (dizhi.isEmpty()) throw new ApiServer.ApiException("详细地址不能为空");
        String p = req.str("province_id").trim();
        String c = req.str("city_id").trim();
        String d = req.str("district_id").trim();
        if (p.isEmpty()) p = created ? "" : a.province_id;
        if (c.isEmpty()) c = created ? "" : a.city_id;
        if (d.isEmpty()) d = created ? "" : a.district_id;
        Store.Region pr = s.findRegion(p);
        if (pr == null || !s.getRegions().contains(pr)) throw new ApiServer.ApiException("请选择省份");
        Store.Region cr = child(pr, c);
        if (cr == null) throw new ApiServer.ApiException("请选择城市");
        Store.Region dr = child(cr, d);
        if (dr == null && !cr.children.isEmpty()) throw new ApiServer.ApiException("请选择区县");
        a.province_id = p;
        a.city_id = c;
        a.district_id = dr == null ? "" : d;
        a.lianxiren = lianxiren;
        a.lianxidianhua = phone;
        a.dizhi = dizhi;
        a.youbian = req.str("youbian").trim();
        boolean def = "1".equals(req.str("changyong").trim());
        if (def) {
            for (Store.Address x : s.getAddresses()) {
                if (uid.equals(x.user_id)) x.changyong = "0";
            }
        }
        a.changyong = def ? "1" : "0";
        if (created) {
            a.dizhi_id = s.newId();
            s.getAddresses().add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("dizhi_id", a.dizhi_id);
        return o;
    }

    private static Store.Region child(Store.Region parent, String id) {
        for (Store.Region r : parent.children) {
            if (r.id.equals(id)) return r;
        }
        return null;
    }

    /**
     * No params, no token -> [ {id, name, city: [ {id, name, district: [ {id, name} ]} ]} ].
     */
    static JsonElement regions(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.Region p : req.store.getRegions()) {
            JsonObject po = new JsonObject();
            po.addProperty("id", p.id);
            po.addProperty("name", p.name);
            JsonArray cities = new JsonArray();
            for (Store.Region c : p.children) {
                JsonObject co = new JsonObject();
                co.addProperty("id", c.id);
                co.addProperty("name", c.name);
                JsonArray ds = new JsonArray();
                for (Store.Region d : c.children) {
                    JsonObject dobj = new JsonObject();
                    dobj.addProperty("id", d.id);
                    dobj.addProperty("name", d.name);
                    ds.add(dobj);
                }
                co.add("district", ds);
                cities.add(co);
            }
            po.add("city", cities);
            arr.add(po);
        }
        return arr;
    }
}
