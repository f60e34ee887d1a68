// Stand-in for the app's remote API, module goods/shangpin: the credit shop's goods, banner,
// detail and description page, from the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GoodsModule {

    private GoodsModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("goods/shangpin/list_chaoshi", ApiServer.open(GoodsModule::listChaoshi));
        routes.put("goods/shangpin/list_chaoshi_top", ApiServer.open(GoodsModule::listChaoshiTop));
        routes.put("goods/shangpin/detail_shangpin", ApiServer.auth(GoodsModule::detailShangpin));
        routes.put("goods/shangpin/detail_shangpin_jieshao", ApiServer.open(GoodsModule::detailShangpinJieshao));
    }

    /** ShopBannerBean (strings for danjia, yunfei, kucun; ints for the three counters). */
    static JsonObject goods(Store s, Store.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("shangpin_id", g.shangpin_id);
        o.addProperty("fenlei", Views.nz(g.fenlei));
        o.addProperty("mingcheng", Views.nz(g.mingcheng));
        o.addProperty("danjia", Views.num(g.danjia));
        o.addProperty("yunfei", Views.num(g.yunfei));
        o.addProperty("kucun", String.valueOf(g.kucun));
        o.addProperty("ziyoupinpai", g.ziyoupinpai);
        o.addProperty("goumaishu", g.goumaishu);
        o.addProperty("pingjiashu", g.pingjiashu);
        o.addProperty("obj_type", Views.nz(g.obj_type));
        o.addProperty("zhuangtai", Views.nz(g.zhuangtai));
        o.addProperty("xuni", g.xuni ? "1" : "0");
        o.add("fileurl", Views.media(s, g.image));
        return o;
    }

    static List<Store.Goods> onSale(Store s) {
        List<Store.Goods> out = new ArrayList<Store.Goods>();
        for (Store.Goods g : s.getGoods()) {
            if ("1".equals(g.zhuangtai)) out.add(g);
        }
        return out;
    }

    /**
     * page; optional type (0 = physical only, 1 = virtual only; absent = all, since the app
     * sends nothing to tell them apart) -> goods. No token.
     */
    static JsonElement listChaoshi(ApiServer.Request req) {
        String type = req.str("type").trim();
        List<Store.Goods> list = new ArrayList<Store.Goods>();
        for (Store.Goods g : onSale(req.store)) {
            if ("0".equals(type) && g.xuni) continue;
            if ("1".equals(type) && !g.xuni) continue;
            list.add(g);
        }
        JsonArray arr = new JsonArray();
        for (Store.Goods g : ApiServer.page(list, req.page())) arr.add(goods(req.store, g));
        return arr;
    }

    /** No params -> the banner goods. */
    static JsonElement listChaoshiTop(ApiServer.Request req) {
        JsonArray arr = new JsonArray();
        for (Store.Goods g : onSale(req.store)) {
            if (g.banner) arr.add(goods(req.store, g));
        }
        return arr;
    }

    private static Store.Goods find(ApiServer.Request req) throws ApiServer.ApiException {
        String id = req.required("shangpin_id", "缺少商品id");
        Store.Goods g = req.store.findGoods(id);
        if (g == null) throw new ApiServer.ApiException("商品不存在");
        return g;
    }

    /**
     * token, shangpin_id -> goods + tupian [ {shangpin_id, fileurl} ] (main image when no gallery;
     * no tupian for goods with no picture at all).
     */
    static JsonElement detailShangpin(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.Goods g = find(req);
        JsonObject o = goods(s, g);
        JsonArray tupian = new JsonArray();
        List<String> pics = g.tupian.isEmpty() ? java.util.Collections.singletonList(g.image) : g.tupian;
        for (String ref : pics) {
            JsonObject t = new JsonObject();
            t.addProperty("shangpin_id", g.shangpin_id);
            t.add("fileurl", Views.media(s, ref));
            tupian.add(t);
        }
        if (g.image != null || !g.tupian.isEmpty()) o.add("tupian", tupian);
        return o;
    }

    /** shangpin_id -> the URL of a small HTML description page served by this server. No token. */
    static JsonElement detailShangpinJieshao(ApiServer.Request req) throws ApiServer.ApiException {
        Store.Goods g = find(req);
        return new JsonPrimitive(req.store.absoluteUrl("pages/goods/" + g.shangpin_id + ".html"));
    }

    /** The page behind detail_shangpin_jieshao's URL ("ID.html"). */
    static String descriptionPage(Store s, String name) {
        String id = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        Store.Goods g;
        synchronized (s) {
            g = s.findGoods(id);
            if (g == null) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>商品不存在</p></body></html>";
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<title>" + esc(g.mingcheng) + "</title></head><body>"
                    + "<h3>" + esc(g.mingcheng) + "</h3>"
                    + "<img style=\"width:100%\" src=\"" + esc(s.absoluteUrl(g.image)) + "\"/>"
                    + "<p>" + esc(g.jieshao) + "</p>"
                    + "<p>兑换价格: " + Views.num(g.danjia) + "积分 · 库存: " + g.kucun + "</p>"
                    + "</body></html>";
        }
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
