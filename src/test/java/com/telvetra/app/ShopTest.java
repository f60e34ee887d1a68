/*
 * Robolectric tests for the credit shop, run against the fake server in `server.store()`: goods
 * grids, goods details, exchange and payment, the two-page order list, and delivery addresses.
 * Helpers open each screen through the menu, unwrap pull-to-refresh adapters, wait for an exact
 * row count and click inside row views built off screen. `network` swaps the shadow connectivity
 * state and returns the old one so a test can put it back. Results from finished child screens are
 * passed back by hand with `receiveResult`, because Robolectric does not deliver them.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.telvetra.app.im.adapter.MyFragmentPagerAdapter;
import com.telvetra.app.pj.shops.BuyNowActivity;
import com.telvetra.app.pj.shops.FictitiousActivity;
import com.telvetra.app.pj.shops.MineOrderListActivity;
import com.telvetra.app.pj.shops.OrderIdActivity;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.pj.shops.ShopDetialActivity;
import com.telvetra.app.qlearn.mine.AddressManageActivity;
import com.telvetra.app.qlearn.mine.AddressNewActivity;
import com.telvetra.app.qlearn.mine.SettingActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.address.ScrollerNumberPicker;
import com.telvetra.app.user.widget.SimpleImageBanner;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.Store;

/** The credit shop: goods, details, exchange, payment, orders and delivery addresses. */
public class ShopTest extends AppTestBase {

    /**
     * Path: mine tab, then the credit mall entry; `next` returns the started `ShopActivity`.
     */
    private ShopActivity openShop() {
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.mine_tab);
        click(menu, R.id.mine_score_mall_rl);
        return next(menu, ShopActivity.class);
    }

    /** The rows an adapter view shows (without the pull-to-refresh header and footer). */
    private static Adapter rows(View list) {
        // Pull-to-refresh lists wrap their adapter to add header and footer rows; plain grids
        // return their adapter unchanged.
        Adapter a = ((AdapterView<?>) list).getAdapter();
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    private static View waitRows(final View list, final int count) {
        // Waits for an exact count, not a minimum, and returns the view so calls can be chained.
        waitFor(() -> rows(list) != null && rows(list).getCount() == count);
        return list;
    }

    private static void clickItem(View list, int pos) {
        AdapterView<?> v = (AdapterView<?>) list;
        // The row view is built by the adapter, and `pos` is passed as both position and id, so
        // click listeners see the adapter index.
        v.performItemClick(rows(v).getView(pos, null, v), pos, pos);
        idle();
    }

    /** Clicks the view with this id inside row `pos`. */
    private static void clickInRow(View list, int pos, int id) {
        // Buttons inside a row get their listeners in `getView`, so a freshly built row can be
        // clicked the same as a visible one.
        rows(list).getView(pos, null, (AdapterView<?>) list).findViewById(id).performClick();
        idle();
    }

    /** Sets the active network (null: none) and returns the one there was. */
    private static NetworkInfo network(Activity a, NetworkInfo to) {
        // Returns the previous network so the caller can restore it after testing the offline
        // case.
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(to);
        return was;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ShopDetialActivity openGoods(ShopActivity shop, int pos) {
        // The goods grid must show all seven goods before a row is clicked.
        clickItem(waitRows(shop.findViewById(R.id.shop_gv), 7), pos);
        final ShopDetialActivity detail = next(shop, ShopDetialActivity.class);
        // The remaining-stock text fills in once the details response arrives, so a non-empty
        // value means the screen has loaded.
        waitFor(() -> text(detail, R.id.shop_remain).length() > 0);
        return detail;
    }

    private View orders(MineOrderListActivity list, int page) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.order_content);
        // Takes the list from the view of the fragment at `page` in the pager's adapter, so that
        // page's fragment must already have a view.
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listview);
    }

    private MineOrderListActivity openOrders() {
        ShopActivity shop = openShop();
        click(shop, R.id.tv_shop_record);
        return next(shop, MineOrderListActivity.class);
    }

    @Test
    public void shopShowsBannerGoodsVirtualItemsAndCredits() {
        final ShopActivity shop = openShop();
        // Seven goods, two virtual items on the shop page, and a balance of 315 credits.
        View grid = waitRows(shop.findViewById(R.id.shop_gv), 7);
        waitRows(shop.findViewById(R.id.shop_gv_xuni), 2);
        waitFor(() -> text(shop, R.id.tv_shop_residue).equals("315"));
        final SimpleImageBanner banner = (SimpleImageBanner) shop.findViewById(R.id.home_simple_banner);
        waitFor(() -> banner.getSource() != null && banner.getSource().size() == 3);
        assertEquals("保温杯", banner.getSource().get(0).title);
        // The exchanged total is a separate figure from the 315 balance.
        assertEquals("220", text(shop, R.id.tv_shop_exchange));
        click(shop, R.id.tv_more);
        FictitiousActivity more = next(shop, FictitiousActivity.class);
        // The "more" screen shows all seven virtual items, not just the two the shop page shows.
        waitRows(more.findViewById(R.id.shop_gv_xuni), 7);

        // Only an id and a name are set: no picture, price or stock.
        Store.Goods added = new Store.Goods();
        added.shangpin_id = server.store().newId();
        added.mingcheng = "新上架";
        server.store().getGoods().add(added);
        // After the refresh the grid has eight goods, and the new one is last at index 7.
        pullOfflineThenOnline(shop, shop.findViewById(R.id.xMyScrollView));
        waitRows(grid, 8);
        // A goods with no picture at all comes without a picture list.
        clickItem(grid, 7);
        final ShopDetialActivity detail = next(shop, ShopDetialActivity.class);
        // With no stock set, the remaining stock shows 0.
        waitFor(() -> text(detail, R.id.shop_remain).equals("0"));
    }

    @Test
    public void detailShowsPicturesPriceAndStockAndOutOfStockIsRefused() {
        ShopActivity shop = openShop();
        ShopDetialActivity detail = openGoods(shop, 0);
        assertEquals("200", text(detail, R.id.shop_free));
        assertEquals("15", text(detail, R.id.shop_remain));
        assertEquals(2, ((SimpleImageBanner) detail.findViewById(R.id.home_simple_banner)).getSource().size());
        final WebView page = (WebView) detail.findViewById(R.id.shop_detail);
        // The description is a web page loaded by URL, and the test expects it to end with the
        // goods id 61.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/goods/61.html"));

        // Goods 2 has no stock left, so exchanging it shows a toast and starts nothing.
        ShopDetialActivity soldOut = openGoods(shop, 2);
        click(soldOut, R.id.shop_exchange);
        waitForToast("已经被兑换完了,换个其他商品兑换吧");
        assertNull(shadowOf(soldOut).getNextStartedActivity());
    }

    @Test
    public void exchangeNeedsAnAddressThenCreatesTheOrder() {
        ShopDetialActivity detail = openGoods(openShop(), 1);
        click(detail, R.id.shop_exchange);
        BuyNowActivity buy = next(detail, BuyNowActivity.class);
        // Paying with no address chosen is refused.
        click(buy, R.id.pay_now_button);
        waitForToast("请设置你的收获地址");
        click(buy, R.id.goods_add_btn);
        // Quantity 2 gives 240.0, so this goods costs 120 credits each.
        assertEquals("240.0积分", text(buy, R.id.goods_total_price));

        click(buy, R.id.buy_address_btn);
        AddressManageActivity pick = next(buy, AddressManageActivity.class);
        // The checkbox in row 1 picks that address and finishes the picker with a result.
        clickInRow(waitRows(pick.findViewById(R.id.listview), 2), 1, R.id.checkbox);
        assertTrue(pick.isFinishing());
        // The picker's result intent goes to the buy screen by hand, which then shows the chosen
        // contact.
        shadowOf(buy).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("李老师", text(buy, R.id.buy_address_name));

        click(buy, R.id.pay_now_button);
        OrderIdActivity pay = next(buy, OrderIdActivity.class);
        // The order number shown on the payment screen is used to find the order on the server.
        Store.Order order = server.store().findOrder(text(pay, R.id.course_order_id));
        assertEquals("42", order.dizhi_id);
        assertEquals(2, order.lines.get(0).shuliang);
        // A newly created order has status "1"; paying it changes this to "2".
        assertEquals("1", order.zhuangtai);
    }

    @Test
    public void addingBeyondTheStockIsRefused() {
        ShopDetialActivity detail = openGoods(openShop(), 3);
        click(detail, R.id.shop_exchange);
        BuyNowActivity buy = next(detail, BuyNowActivity.class);
        // Seven clicks raise the quantity from 1 to 8, which is this goods' whole stock.
        for (int i = 1; i < 8; i++) {
            click(buy, R.id.goods_add_btn);
        }
        assertEquals("8", text(buy, R.id.goods_number_tv));
        // A ninth click is refused with a toast, and the quantity stays at 8.
        click(buy, R.id.goods_add_btn);
        waitForToast("已经没那么多库存了哦");
        assertEquals("8", text(buy, R.id.goods_number_tv));
    }

    @Test
    public void unpaidOrderIsPaidWithCredits() {
        MineOrderListActivity list = openOrders();
        // Page 0 holds goods orders; row 0 is the unpaid order shown below.
        clickInRow(waitRows(orders(list, 0), 2), 0, R.id.pay);
        OrderIdActivity pay = next(list, OrderIdActivity.class);
        assertEquals("D20250101120000072", text(pay, R.id.course_order_id));
        click(pay, R.id.real_pay);
        // Paying sends the app back to the menu.
        next(pay, MenuActivity.class);
        assertEquals("2", server.store().findOrder("D20250101120000072").zhuangtai);
        // The balance drops from 315 to 115 once the order is paid.
        assertEquals(115, server.store().creditsBalance("101"));
    }

    @Test
    public void ordersShowInTwoPages() {
        MineOrderListActivity list = openOrders();
        View goods = waitRows(orders(list, 0), 2);
        View first = rows(goods).getView(0, null, (AdapterView<?>) goods);
        assertEquals("未支付", ((TextView) first.findViewById(R.id.order_state)).getText().toString());
        // The second tab button switches the pager to page 1, the virtual-goods orders.
        click(list, R.id.class_button);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.order_content)).getCurrentItem());
        View virtual = waitRows(orders(list, 1), 1);
        View row = rows(virtual).getView(0, null, (AdapterView<?>) virtual);
        assertEquals("D20250101120000073", ((TextView) row.findViewById(R.id.order_num)).getText().toString());

        // Made again (e.g. turned), the screen keeps each page's own orders.
        MineOrderListActivity again = Robolectric.buildActivity(MineOrderListActivity.class, list.getIntent()).setup().recreate().get();
        List<Fragment> pages = again.getSupportFragmentManager().getFragments();
        waitRows(pages.get(0).getView().findViewById(R.id.listview), 2);
        waitRows(pages.get(1).getView().findViewById(R.id.listview), 1);
    }

    @Test
    public void unpaidOrderWithNoItemsOpensItsPayment() {
        // An unpaid order with no lines and no address, owned by the logged-in teacher.
        Store.Order empty = new Store.Order();
        empty.dingdan_id = server.store().newId();
        empty.dingdanhao = "D" + empty.dingdan_id;
        empty.user_id = "101";
        empty.createtime = Store.now();
        server.store().getOrders().add(empty);
        MineOrderListActivity list = openOrders();
        // The empty order joins the two unpaid orders as row 0, and its pay button must still open
        // payment with its number.
        clickInRow(waitRows(orders(list, 0), 3), 0, R.id.pay);
        assertEquals(empty.dingdanhao, text(next(list, OrderIdActivity.class), R.id.course_order_id));
    }

    @Test
    public void unpaidOrderIsDeletedAfterConfirmation() {
        MineOrderListActivity list = openOrders();
        final View goods = waitRows(orders(list, 0), 2);
        // The first delete runs offline: confirming closes the dialog but must not remove the
        // order.
        NetworkInfo net = network(list, null);
        clickInRow(goods, 0, R.id.delete);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the network back, the same steps delete the order, and the rows go from 2 to 1.
        network(list, net);
        clickInRow(goods, 0, R.id.delete);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitRows(goods, 1);
        assertNull(server.store().findOrder("D20250101120000072"));
    }

    /**
     * Path: mine tab, settings, then address management.
     */
    private AddressManageActivity openAddresses() {
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.mine_tab);
        click(menu, R.id.mine_setting_rl);
        SettingActivity settings = next(menu, SettingActivity.class);
        click(settings, R.id.address_manage_btn);
        return next(settings, AddressManageActivity.class);
    }

    @Test
    public void addressIsDeletedAfterConfirmation() {
        AddressManageActivity manage = openAddresses();
        View list = waitRows(manage.findViewById(R.id.listview), 2);
        // Managing (not picking) shows no tick boxes.
        assertEquals(View.GONE, rows(list).getView(1, null, (AdapterView<?>) list).findViewById(R.id.checkbox).getVisibility());
        // As with orders, an offline delete is tried first and must leave the address in place.
        NetworkInfo net = network(manage, null);
        ((AdapterView<?>) list).getOnItemLongClickListener().onItemLongClick((AdapterView<?>) list, null, 1, 1);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        network(manage, net);
        ((AdapterView<?>) list).getOnItemLongClickListener().onItemLongClick((AdapterView<?>) list, null, 1, 1);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitRows(list, 1);
        // Address 42 was row 1, so it is now gone from the server store.
        assertNull(server.store().findAddress("42"));
    }

    @Test
    public void addressIsAddedWithItsRegionAndABadPhoneIsRefused() {
        AddressManageActivity manage = openAddresses();
        View list = waitRows(manage.findViewById(R.id.listview), 2);
        click(manage, R.id.addAddress);
        AddressNewActivity form = next(manage, AddressNewActivity.class);
        type(form, R.id.edit_addr_name_input, "张老师");
        // A five-digit phone number is refused when saving, while the other fields are valid.
        type(form, R.id.edit_addr_phone_input, "12345");
        type(form, R.id.edit_addr_detail_input, "深南大道3号");
        type(form, R.id.edit_addr_mailcode_input, "518000");
        click(form, R.id.saveAddress);
        waitForToast("手机号不正确");

        type(form, R.id.edit_addr_phone_input, "13900000001");
        // Clicks the area field again until a popup exists, since the area sheet may not appear on
        // the first click.
        waitFor(() -> {
            click(form, R.id.edit_addr_area_input);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ScrollerNumberPicker) sheet.findViewById(R.id.province)).setDefault(1);
        ((ScrollerNumberPicker) sheet.findViewById(R.id.city)).setDefault(1);
        ((ScrollerNumberPicker) sheet.findViewById(R.id.couny)).setDefault(2);
        sheet.findViewById(R.id.btn_confirm).performClick();
        // Confirming joins the three names with spaces in the area field.
        assertEquals("广东省 深圳市 南山区", text(form, R.id.edit_addr_area_input));
        click(form, R.id.saveAddress);
        waitFor(() -> form.isFinishing());
        // The form's result goes to the manage screen by hand, which reloads; rows go from 2 to 3.
        shadowOf(manage).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitRows(list, 3);
        // On the server the new address is appended at index 2, with the city and district ids
        // taken from the picked region.
        Store.Address added = server.store().getAddresses().get(2);
        assertEquals("4403", added.city_id);
        assertEquals("440305", added.district_id);

        // Editing: the newest (non-default) address is the second row.
        clickItem(list, 1);
        AddressNewActivity edit = next(manage, AddressNewActivity.class);
        // The edit form opens with the saved street and postcode filled in.
        assertEquals("深南大道3号 518000", text(edit, R.id.edit_addr_detail_input) + " " + text(edit, R.id.edit_addr_mailcode_input));
        type(edit, R.id.edit_addr_name_input, "赵老师");
        click(edit, R.id.saveAddress);
        waitFor(() -> edit.isFinishing());
        // Saving the edit changes the same stored address in place, and the region is kept.
        assertEquals("赵老师", added.lianxiren);
        assertEquals("440305", added.district_id);
    }
}
