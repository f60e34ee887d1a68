/*
 * Drives the teacher's homework screens end to end against the test server's store: the paged list
 * with its pull-to-refresh and load-more footer, publishing with class, type, dictated text and
 * photos, the details screen, the per-row menu (delete, copy, share), full-screen photos and the
 * two statistics screens. Most tests start from openList, then reach rows through row and list and
 * their menus through menu and popup. Child screens that were started for a result are driven
 * directly, and their outcome is handed back with returnTo. Assertions read both the views and the
 * server store, so each test checks what the app showed against what it sent.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.qlearn.classmanager.SelectActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.HomeStatiscListActivity;
import com.telvetra.app.qlearn.teacher.ui.HomeWorkStatisticActivity;
import com.telvetra.app.quser.homework.MyHomeWkDetailsActivity;
import com.telvetra.app.quser.homework.MyHomeWorkActivity;
import com.telvetra.app.quser.homework.PublishHomeWorkActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import apiserver.Store;

/** Homework: list, publish with photos, details, delete, copy, share, photos, statistics. */
public class HomeworkTest extends AppTestBase {

    /**
     * Counts only the data rows. The XListView wraps its adapter in a HeaderViewListAdapter, so
     * the header and footer views are not counted. The result is 0 before any adapter or data
     * adapter is set, which lets a waitFor keep polling instead of failing.
     */
    private static int rows(ListView list) {
        // The cast assumes every list passed in has header or footer views, as XListView does; a
        // plain ListView without them would fail this cast.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return a == null || a.getWrappedAdapter() == null ? 0 : a.getWrappedAdapter().getCount();
    }

    /** Menu → Home → 作业, once the first page (the seed's 3 homework) has arrived. */
    private MyHomeWorkActivity openList() {
        Activity menu = loginAsTeacher();
        click(menu, R.id.button_homework);
        final MyHomeWorkActivity list = next(menu, MyHomeWorkActivity.class);
        // The list loads asynchronously, so the test waits for exactly the seeded count before
        // returning; later row lookups by text depend on it.
        waitFor(() -> rows(list(list)) == 3);
        return list;
    }

    private static XListView list(Activity a) {
        return (XListView) a.findViewById(R.id.xListView);
    }

    /** The row of the list showing this text. */
    private static View row(ListView list, String text) {
        // Any view in the row may hold the text. The loop then climbs to the ancestor whose parent
        // is the list itself, which is the row view the list positions and recycles.
        View v = findByText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void popup(int item) {
        // Popup menus are not part of the activity's window, so the item is found through the
        // application's latest popup window; idle then lets the click's work run.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    /** Picks an item of the row menu (HomeWkDialog) of the row showing this text. */
    private static void menu(Activity a, String text, int item) {
        // homewk_button is looked up within the row, so it opens the menu for that row only; popup
        // then clicks the chosen item in it.
        row(list(a), text).findViewById(R.id.homewk_button).performClick();
        popup(item);
    }

    private static int pics(Activity a, String text) {
        return ((ViewGroup) row(list(a), text).findViewById(R.id.homewk_pics)).getChildCount();
    }

    /** Hands the result of `done`, which `from` started for a result, back to `from`. */
    private static void returnTo(Activity from, Activity done) {
        // Passing the child's own start intent lets the shadow match it to the request code the
        // parent used. Without this the parent's onActivityResult never runs, because Robolectric
        // does not deliver results on its own.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    private static void tapRow(Activity a, String text) {
        ((View) findByText(a.getWindow().getDecorView(), text).getParent()).performClick();
        idle();
    }

    /**
     * klass is the item position in the class dialog's list. A null type skips the type step,
     * which lets a test leave the type unchosen on purpose.
     */
    private static void chooseClassAndType(PublishHomeWorkActivity p, int klass, String type) {
        tapRow(p, "班级");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The list item is clicked and then confirmed with the positive button, so the choice is
        // only applied when the dialog is accepted.
        d.getListView().performItemClick(null, klass, klass);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (type != null) {
            // the types arrive from the server; until then a tap asks again
            waitFor(() -> { tapRow(p, "作业类型"); return shadowOf(p).peekNextStartedActivity() != null; });
            // The type picker is a separate screen; the type is clicked by its visible text, and
            // the picker's result is handed back with returnTo.
            SelectActivity sel = next(p, SelectActivity.class);
            ListView l = (ListView) sel.findViewById(com.easemob.easeui.R.id.listView);
            // getPositionForView turns the found text view into its list position, so the item is
            // picked by label and not by index.
            l.performItemClick(null, l.getPositionForView(findByText(l, type)), 0);
            returnTo(p, sel);
        }
    }

    @Test
    public void listShowsTenAPageWithPhotosAndRefreshesAndLoadsMore() {
        MyHomeWorkActivity a = openList();
        XListView list = list(a);
        // The seeded homework carries one photo, so its row lays out one picture child.
        assertEquals(1, pics(a, "完成练习册第5页"));
        // Ten new homework plus the three seeded make 13 in the store. After a refresh the first
        // page shows 10 of them, and the footer loads the remaining 3, giving 13.
        for (int i = 0; i < 10; i++) {
            Store.Homework h = new Store.Homework();
            h.id = server.store().newId();
            h.creator_id = "101";
            h.subject_id = "1";
            h.content = "新作业" + i;
            h.create_time = Store.now();
            server.store().getHomeworks().add(h);
        }
        // Refreshing while offline first, then online, checks that a failed refresh does not block
        // a later one; the second pull is what fetches the new items.
        pullOfflineThenOnline(a, list);
        waitFor(() -> rows(list) == 10);
        list.getFooterView().performClick();
        waitFor(() -> rows(list) == 13);
    }

    @Test
    public void publishesWithTypeDictatedTextAndPhotoThenItIsListed() throws Exception {
        MyHomeWorkActivity a = openList();
        clickText(a, "发布");
        final PublishHomeWorkActivity p = next(a, PublishHomeWorkActivity.class);
        chooseClassAndType(p, 1, "英语");
        ArrayList<View> mic = new ArrayList<View>();
        // The mic button has no id lookup here; it is found by content description.
        p.getWindow().getDecorView().findViewsWithText(mic, "语音输入", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        mic.get(0).performClick();
        // The speech recognizer is not run. Its started intent is answered with RESULT_OK and one
        // EXTRA_RESULTS entry, which the screen puts in as the homework text.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("朗读课文三遍"))));

        // Three real 8x8 PNG files are written so the picker has images it can list and the app
        // can read and scale.
        File dir = Files.createTempDirectory("pics").toFile();
        for (String n : new String[] {"a.png", "b.png", "c.png"}) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, n));
        }
        ImagePicker.getInstance().setImageFolder(dir);
        ((GridView) p.findViewById(R.id.picture_gridview)).performItemClick(null, 0, 0);
        ImageGridActivity picker = next(p, ImageGridActivity.class);
        for (int i = 0; i < 3; i++) {
            picker.getListView().performItemClick(null, i, 0);
        }
        picker.getDoneButton().performClick();
        returnTo(p, picker);
        // The names are collected in the picker's selection order, each followed by a space. The
        // server's file names are built the same way below, so the check also covers the order of
        // the upload.
        String names = "";
        for (ImageItem item : picker.getSelectedImages()) {
            names += item.name + " ";
        }

        // the second photo is gone (nor can its scaled copy be written) when first sent, then back
        File second = new File(picker.getSelectedImages().get(1).path);
        File scaled = new File(dir, "scaled_" + second.getName() + ".jpg");
        byte[] bytes = Files.readAllBytes(second.toPath());
        second.delete();
        scaled.mkdir();
        final View confirm = p.findViewById(R.id.saveContentButton);
        confirm.performClick();
        // The save button is expected to be enabled again after the failed send, which is what
        // allows the second tap.
        waitFor(() -> confirm.isEnabled());
        scaled.delete();
        Files.write(second.toPath(), bytes);
        confirm.performClick();
        waitFor(() -> p.isFinishing());
        // The store holds 4 homework before this test, so the new one is at index 4.
        assertEquals(5, server.store().getHomeworks().size());
        Store.Homework h = server.store().getHomeworks().get(4);
        // The class at position 1 and the type 英语 are expected to be sent as class 12 and subject
        // 5, along with the dictated text and 3 files.
        assertEquals("朗读课文三遍 12 5 3", h.content + " " + h.class_id + " " + h.subject_id + " " + h.files.size());
        String sent = "";
        for (Store.HomeworkFile f : h.files) {
            sent += f.cn_filename + " ";
        }
        assertEquals(names, sent);
        // The finished publish screen's result is what makes the list reload; it then shows 4
        // rows, with 3 photos on the new row.
        returnTo(a, p);
        waitFor(() -> rows(list(a)) == 4);
        assertEquals(3, pics(a, "朗读课文三遍"));
    }

    @Test
    public void publishAsksForClassThenTypeThenContent() {
        MyHomeWorkActivity a = openList();
        clickText(a, "发布");
        PublishHomeWorkActivity p = next(a, PublishHomeWorkActivity.class);
        // Each save tap before a missing field is filled only shows a toast. The checks go class,
        // then type, then content, in that order.
        click(p, R.id.saveContentButton);
        waitForToast("还未选择班级");
        chooseClassAndType(p, 0, null);
        click(p, R.id.saveContentButton);
        waitForToast("请选择作业类型");
        chooseClassAndType(p, 0, "数学");
        click(p, R.id.saveContentButton);
        waitForToast("请输入作业内容");
        type(p, R.id.contentEditText, "预习第三课");
        // With no active network the save is refused with the net_break message. The button stays
        // enabled and the store keeps its 4 homework, so nothing was sent.
        shadowOf((ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(p, R.id.saveContentButton);
        waitForToast(p.getString(R.string.net_break));
        assertTrue(p.findViewById(R.id.saveContentButton).isEnabled());
        assertEquals(4, server.store().getHomeworks().size());
    }

    @Test
    public void listWithNoNetworkSaysSoAndStopsLoading() {
        Activity menu = loginAsTeacher();
        // The network is removed before the list screen opens, so even its first load is refused.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(menu, R.id.button_homework);
        MyHomeWorkActivity a = next(menu, MyHomeWorkActivity.class);
        waitForToast(a.getString(R.string.net_break));
        // No loading text remains and a pull ends without staying in the refreshing state, so the
        // list is not left waiting.
        assertNull(findByText(a.getWindow().getDecorView(), "加载中..."));
        pull(list(a));
        assertFalse(list(a).isRefreshing());
    }

    @Test
    public void detailsShowReadersAndHandTheFreshHomeworkBack() {
        MyHomeWorkActivity a = openList();
        // Marking the fourth status read on the server means the details screen fetches 4 readers
        // and 0 unread.
        server.store().findHomework("3001").statuses.get(3).read = true;
        View r = row(list(a), "完成练习册第5页");
        list(a).performItemClick(r, list(a).getPositionForView(r), 0);
        final MyHomeWkDetailsActivity d = next(a, MyHomeWkDetailsActivity.class);
        // Waiting also for a result intent ensures the details screen has set the fresh homework
        // to hand back. Otherwise returnTo would send back nothing and the row would not change.
        waitFor(() -> ((GridView) d.findViewById(R.id.myGridView_readed)).getAdapter().getCount() == 4
                && shadowOf(d).getResultIntent() != null);
        assertEquals("未读(0人)", ((TextView) d.findViewById(R.id.homewk_unreadCount)).getText().toString());
        assertEquals(1, ((GridView) d.findViewById(R.id.myGridView)).getAdapter().getCount());
        returnTo(a, d);
        // After the result is handed back, the list row shows the unread count from the fresh
        // homework.
        assertEquals("0人未读", ((TextView) row(list(a), "完成练习册第5页").findViewById(R.id.homewk_unread)).getText().toString());
    }

    @Test
    public void rowMenuDeletesTheHomework() {
        MyHomeWorkActivity a = openList();
        // Deleting a row removes it from both the list (3 to 2 rows) and the server store.
        menu(a, "背诵古诗两首", R.id.pop_homewk_delete);
        waitForToast("删除成功");
        assertEquals(2, rows(list(a)));
        assertNull(server.store().findHomework("3002"));
    }

    @Test
    public void rowMenuCopiesTheText() {
        MyHomeWorkActivity a = openList();
        menu(a, "背诵古诗两首", R.id.pop_homewk_copy);
        waitForToast("已复制到剪贴板");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("背诵古诗两首", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rowMenuSharesThroughTheShareDialog() {
        MyHomeWorkActivity a = openList();
        // Both rows are shared in turn, so each share must carry its own row's text and not the
        // first one's.
        for (String content : new String[] {"背诵古诗两首", "完成练习册第5页"}) {
            menu(a, content, R.id.pop_homewk_share);
            ShadowDialog.getLatestDialog().findViewById(R.id.platform_btn1).performClick();
            // platform_btn1 starts an activity for a result whose intent wraps the real send
            // intent in Intent.EXTRA_INTENT, as a chooser does; the text is read from that wrapped
            // intent.
            Intent send = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(content + " http://www.homework-share.example", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void rowPhotoOpensFullScreen() {
        MyHomeWorkActivity a = openList();
        ((ViewGroup) row(list(a), "完成练习册第5页").findViewById(R.id.homewk_pics)).getChildAt(0)
                .findViewById(R.id.item_pic_view).performClick();
        ScanPictureActivity scan = next(a, ScanPictureActivity.class);
        // With a single photo the viewer shows 1/1.
        assertTrue(findByText(scan.getWindow().getDecorView(), "1/1") != null);
    }

    /**
     * The chart's data is null until loaded. Returning -1 then keeps the waits below from matching
     * an empty chart.
     */
    private static float sum(Activity a, int chart) {
        PieChart c = (PieChart) a.findViewById(chart);
        return c.getData() == null ? -1 : c.getData().getYValueSum();
    }

    @Test
    public void statisticsChartsFollowThePickedRange() {
        MyHomeWorkActivity a = openList();
        // 作业统计 is found as a row of the list, and tapping it opens the statistics screen.
        row(list(a), "作业统计").performClick();
        final HomeWorkStatisticActivity st = next(a, HomeWorkStatisticActivity.class);
        // Before a range is picked, the homework chart sums to 7 and the companionship chart to
        // 11.
        waitFor(() -> sum(st, R.id.statistics_piechart_homework) == 7 && sum(st, R.id.statistics_piechart_company) == 11);
        click(st, R.id.comment_statistics);
        // pop_button_01 is the first range in the comment_statistics popup; after it, the charts
        // sum to 4 and 7 and the title changes to match.
        popup(R.id.pop_button_01);
        waitFor(() -> sum(st, R.id.statistics_piechart_homework) == 4 && sum(st, R.id.statistics_piechart_company) == 7);
        assertEquals("最近一周家长陪伴统计", ((TextView) st.findViewById(R.id.tv_statis_company)).getText().toString());
    }

    @Test
    public void statisticListsPageTheTimeSpentAndCompanionshipRows() {
        Store s = server.store();
        // Each of the 14 new users gets a finished status on homework 3001, adding 14 rows to the
        // time-spent list.
        for (int i = 0; i < 14; i++) {
            Store.User u = new Store.User();
            u.id = s.newId();
            s.getUsers().add(u);
            Store.HomeworkStatus h = new Store.HomeworkStatus();
            h.student_id = u.id;
            h.finish_time = Store.now();
            s.findHomework("3001").statuses.add(h);
        }
        MyHomeWorkActivity a = openList();
        row(list(a), "作业统计").performClick();
        HomeWorkStatisticActivity st = next(a, HomeWorkStatisticActivity.class);
        click(st, R.id.rl_homework);
        final HomeStatiscListActivity time = next(st, HomeStatiscListActivity.class);
        // The time-spent list shows 19 rows in all.
        waitFor(() -> rows((ListView) time.findViewById(R.id.lv)) == 19);
        click(st, R.id.rl_company);
        HomeStatiscListActivity acc = next(st, HomeStatiscListActivity.class);
        final XListView l = (XListView) acc.findViewById(R.id.lv);
        // The companionship list first shows 20 rows with load-more enabled. A footer tap fetches
        // the rest, bringing it to 21.
        waitFor(() -> rows(l) == 20 && l.isPullLoadEnable());
        l.getFooterView().performClick();
        waitFor(() -> rows(l) == 21);
    }
}
