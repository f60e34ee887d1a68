// Stand-in for the app's remote API, module goods/dingdan: orders (create, pay with credits,
// list, delete), on the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderModule {

    private OrderModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("goods/dingdan/liji_duihuan", ApiServer.auth(OrderModule::lijiDuihuan));
        routes.put("goods/dingdan/credits_zhifu", ApiServer.auth(OrderModule::creditsZhifu));
        routes.put("goods/dingdan/list_dingdan", ApiServer.auth(OrderModule::listDingdan));
        routes.put("goods/dingdan/delete_dingdan", ApiServer.auth(OrderModule::deleteDingdan));
    }

    /**
     * token, shangpin_id, dizhi_id (required for physical goods), shuliang, zhifulaiyuan,
     * liuyan, taitou (danjia/zongjia/yunfei/zongji are recomputed here) -> an unpaid order
     * {dingdanhao, user_id, zongji}.
     */
    static JsonElement lijiDuihuan(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.User u = req.user();
        String gid = req.required("shangpin_id", "缺少商品id");
        Store.Goods g = s.findGoods(gid);
        if (g == null || !"1".equals(g.zhuangtai)) throw new ApiServer.ApiException("商品不存在或已下架");
        int qty = req.integer("shuliang", 1);
        if (qty < 1) throw new ApiServer.ApiException("兑换数量至少为1");
        if (g.kucun <= 0) throw new ApiServer.ApiException("已经被兑换完了");
        if (qty > g.kucun) throw new ApiServer.ApiException("库存不足");
        String dizhiId = req.str("dizhi_id").trim();
        if (!g.xuni) {
            Store.Address a = s.findAddress(dizhiId);
            if (a == null || !u.id.equals(a.user_id)) throw new ApiServer.ApiException("请选择收货地址");
        }
        Store.Order o = new Store.Order();
        o.dingdan_id = s.newId();
        o.dingdanhao = "D" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + o.dingdan_id;
        o.user_id = u.id;
        o.dizhi_id = dizhiId;
        o.xuni = g.xuni;
        o.obj_type = g.obj_type;
        o.zongjia = g.danjia * qty;
        o.yunfei = g.yunfei;
        o.zongji = o.zongjia + o.yunfei;
        String src = req.str("zhifulaiyuan").trim();
        o.zhifulaiyuan = src.isEmpty() ? "credit" : src;
        o.createtime = Store.now();
        o.liuyan = req.str("liuyan");
        o.taitou = req.str("taitou");
        o.zhuangtai = "1";
        Store.OrderLine l = new Store.OrderLine();
        l.mingxi_id = s.newId();
        l.shangpin_id = g.shangpin_id;
        l.danjia = g.danjia;
        l.shuliang = qty;
        l.heji = g.danjia * qty;
        o.lines.add(l);
        s.getOrders().add(o);
        JsonObject out = new JsonObject();
        out.addProperty("dingdan_id", o.dingdan_id);
        out.addProperty("dingdanhao", o.dingdanhao);
        out.addProperty("user_id", u.id);
        out.addProperty("zongji", Views.num(o.zongji));
        return out;
    }

    /**
     * token, dingdan_id (the order number, or the numeric id), jine (ignored: the order's
     * total is charged), zhifutixianpass (ignored) -> pays an unpaid order with credits:
     * balance down, a "goods" credit row, status "2", stock down.
     */
    static JsonElement creditsZhifu(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        Store.User u = req.user();
        String id = req.required("dingdan_id", "缺少订单号");
        Store.Order o = s.findOrder(id);
        if (o == null || !u.id.equals(o.user_id)) throw new ApiServer.ApiException("订单不存在");
        if (!"1".equals(o.zhuangtai)) throw new ApiServer.ApiException("订单已支付");
        int cost = (int) Math.ceil(o.zongji);
        if (s.creditsBalance(u.id) < cost) throw new ApiServer.ApiException("积分不足");
        StringBuilder names = new StringBuilder();
        for (Store.OrderLine l : o.lines) {
            Store.Goods g = s.findGoods(l.shangpin_id);
            if (g == null) throw new ApiServer.ApiException("商品不存在");
            if (g.kucun < l.shuliang) throw new ApiServer.ApiException("库存不足");
            if (names.length() > 0) names.append("、");
            names.append(g.mingcheng);
        }
        for (Store.OrderLine l : o.lines) {
            Store.Goods g = s.findGoods(l.shangpin_id);
            g.kucun -= l.shuliang;
            g.goumaishu += l.shuliang;
        }
        s.addCredit(u.id, "goods", "兑换商品: " + names, -cost, o.dingdanhao);
        o.zhuangtai = "2";
        o.endtime = Store.now();
        JsonObject out = new JsonObject();
        out.addProperty("dingdanhao", o.dingdanhao);
        out.addProperty("credits_balance", String.valueOf(s.creditsBalance(u.id)));
        return out;
    }

    static JsonObject order(Store s, Store.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("dingdan_id", Views.idNum(o.dingdan_id));
        j.addProperty("dingdanhao", o.dingdanhao);
        j.addProperty("user_id", Views.idNum(o.user_id));
        j.addProperty("obj_type", Views.nz(o.obj_type));
        j.addProperty("zongjia", o.zongjia);
        j.addProperty("yunfei", o.yunfei);
        j.addProperty("zongji", o.zongji);
        j.addProperty("zhifulaiyuan", Views.nz(o.zhifulaiyuan));
        j.addProperty("createtime", Views.nz(o.createtime));
        j.addProperty("liuyan", Views.nz(o.liuyan));
        j.addProperty("endtime", Views.nz(o.endtime));
        j.addProperty("zhuangtai", Views.nz(o.zhuangtai));
        j.addProperty("dizhi_id", Views.nz(o.dizhi_id));
        JsonArray mx = new JsonArray();
        for (Store.OrderLine l : o.lines) {
            Store.Goods g = s.findGoods(l.shangpin_id);
            if (g == null) continue;
            JsonObject lj = new JsonObject();
            lj.addProperty("mingxi_id", Views.idNum(l.mingxi_id));
            lj.addProperty("dingdan_id", Views.idNum(o.dingdan_id));
            lj.addProperty("shangpin_id", Views.idNum(l.shangpin_id));
            lj.addProperty("danjia", l.danjia);
            lj.addProperty("shuliang", l.shuliang);
            lj.addProperty("heji", l.heji);
            lj.addProperty("mingxi_zhangtai", Views.nz(l.mingxi_zhangtai));
            lj.addProperty("tuihuo_zhuangtai", Views.nz(l.tuihuo_zhuangtai));
            JsonObject xq = new JsonObject();
            xq.addProperty("shangpin_id", g.shangpin_id);
            xq.addProperty("mingcheng", Views.nz(g.mingcheng));
            xq.addProperty("fenlei", Views.nz(g.fenlei));
            xq.add("fileurl", Views.media(s, g.image));
            xq.addProperty("danjia", g.danjia);
            xq.addProperty("kucun", g.kucun);
            xq.addProperty("yunfei", g.yunfei);
            xq.addProperty("zhuangtai", Views.nz(g.zhuangtai));
            xq.addProperty("obj_type", Views.nz(g.obj_type));
            xq.addProperty("zhichituihuo", Views.nz(g.zhichituihuo));
            lj.add("shangpin_xq", xq);
            mx.add(lj);
        }
        j.add("dingdan_mx", mx);
        return j;
    }

    /** token, page, type (0 = physical goods orders, 1 = virtual) -> the caller's orders, newest first. */
    static JsonElement listDingdan(ApiServer.Request req) {
        Store s = req.store;
        String uid = req.user().id;
        boolean virtual = req.integer("type", 0) == 1;
        List<Store.Order> mine = new ArrayList<Store.Order>();
        for (Store.Order o : s.getOrders()) {
            if (uid.equals(o.user_id) && o.xuni == virtual) mine.add(o);
        }
        mine = Views.newestFirst(mine, new Views.TimeOf<Store.Order>() {
            @Override
            public String time(Store.Order o) {
                return o.createtime;
            }

            @Override
            public String id(Store.Order o) {
                return o.dingdan_id;
            }
        });
        JsonArray arr = new JsonArray();
        for (Store.Order o : ApiServer.page(mine, req.page())) arr.add(order(s, o));
        return arr;
    }

    /** token, dingdan_id (numeric id, or the order number) -> deletes the caller's unpaid order. */
    static JsonElement deleteDingdan(ApiServer.Request req) throws ApiServer.ApiException {
        Store s = req.store;
        String id = req.required("dingdan_id", "缺少订单id");
        Store.Order o = null;
        for (Store.Order x : s.getOrders()) {
            if (id.equals(x.dingdan_id)) o = x;
        }
        if (o == null) o = s.findOrder(id);
        if (o == null || !req.user().id.equals(o.user_id)) throw new ApiServer.ApiException("订单不存在");
        if (!"1".equals(o.zhuangtai)) throw new ApiServer.ApiException("只能删除未支付的订单");
        s.getOrders().remove(o);
        return null;
    }
}
