/*
 * Robolectric tests that log in as a teacher and drive the notice screens against a fake server
 * whose data lives in `server.store()`, including notice 501 and its comments and readers. Each
 * test opens the list from the menu, waits for the list's adapter to fill, then clicks, types and
 * checks row views and toasts. The helpers `rows` and `rowView` unwrap the list's header adapter
 * and build row views off screen. Robolectric does not hand a finished child screen's result back,
 * so the tests pass it on with `receiveResult` before checking the list.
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
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.NoticeDetailsActivity;
import com.telvetra.app.qlearn.ui.NoticePublishActivity;
import com.telvetra.app.qlearn.ui.NoticeUnreadActivity;
import com.telvetra.app.qlearn.ui.SystemNoticeActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;

/** Notices: list, publish, row menu, details with readers, unread list, comments. */
public class NoticeTest extends AppTestBase {

    @Test
    public void listShowsTheTeachersNoticesWithTheirCountsTenAPage() {
        // Nine extra notices plus the two the list already shows make eleven, so a ten-row first
        // page leaves exactly one row for the second page.
        for (int i = 0; i < 9; i++) {
            Store.Notice n = new Store.Notice();
            // `newId` keeps each added notice distinct, so none of them replaces a stored one.
            n.id = server.store().newId();
            n.author_id = "101";
            n.class_id = "11";
            n.content = "通知" + i;
            n.create_time = Store.now();
            server.store().getNotices().add(n);
        }
        final SystemNoticeActivity list = openNotices();
        // Only ten of the eleven notices arrive with the first page.
        assertEquals(10, rows(list).getCount());
        ((XListView) list.findViewById(R.id.xListView)).getFooterView().performClick();
        waitFor(() -> rows(list).getCount() == 11);
        // Index 10 is the one row the second page added, and the test expects it to be notice 501.
        View last = rowView(list, 10);
        assertEquals(server.store().findNotice("501").content, text(last, R.id.homewk_content));
        assertEquals("3人未读", text(last, R.id.homewk_unread));
        // This field shows the comment count: it is 2 here and becomes 4 after the comment test
        // adds two comments.
        assertEquals("2", text(last, R.id.homewk_credit));
        assertEquals("2", text(last, R.id.homewk_follwer));
        // A refresh reloads from page one, so the eleven rows drop back to ten.
        pullOfflineThenOnline(list, list.findViewById(R.id.xListView));
        waitFor(() -> rows(list).getCount() == 10);
    }

    @Test
    public void withNoNetworkTheListStopsLoadingOnOpenAndOnPull() {
        MenuActivity menu = loginAsTeacher();
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(menu, R.id.button_system);
        final SystemNoticeActivity list = next(menu, SystemNoticeActivity.class);
        // With no network the loading text must never be put on screen.
        assertNull(findByText(list.getWindow().getDecorView(), "加载中..."));
        XListView lv = (XListView) list.findViewById(R.id.xListView);
        pull(lv);
        // The pull must end at once rather than stay in its refreshing state.
        assertFalse(lv.isRefreshing());
    }

    @Test
    public void publishedNoticeIsListedWhenThePublishScreenReturns() {
        final SystemNoticeActivity list = openNotices();
        clickText(list, "发布");
        final NoticePublishActivity publish = next(list, NoticePublishActivity.class);
        click(publish, R.id.saveContentButton);
        // Class is checked before content, so the first save with everything empty reports the
        // missing class.
        waitForToast("还未选择班级");
        ((View) findByText(publish.getWindow().getDecorView(), "发送班级").getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second class, and its name is expected in the class field below.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the dialog's choice reaches the form.
        idle();
        assertEquals("初一(2)班", text(publish.getWindow().getDecorView(), R.id.slect_class_desc));
        click(publish, R.id.saveContentButton);
        waitForToast("请输入通知内容");
        type(publish, R.id.contentEditText, "明天放假一天");
        click(publish, R.id.saveContentButton);
        waitFor(publish::isFinishing);
        // The list gets the publish screen's result code by hand, which makes it reload; the count
        // goes from 2 to 3.
        shadowOf(list).receiveResult(new Intent(list, NoticePublishActivity.class), shadowOf(publish).getResultCode(), null);
        waitFor(() -> rows(list).getCount() == 3);
        assertEquals("明天放假一天", text(rowView(list, 0), R.id.homewk_content));
        // The new notice is shown first, with all four recipients of the chosen class still
        // unread.
        assertEquals("4人未读", text(rowView(list, 0), R.id.homewk_unread));
    }

    @Test
    public void rowMenuCopiesTheNoticeTextThenDeletesTheNotice() {
        final SystemNoticeActivity list = openNotices();
        // The id is read before deleting, because the rows shift once the notice is gone.
        String id = ((NoticeBean) rows(list).getItem(0)).id;
        rowMenu(list, 0, R.id.pop_homewk_copy);
        waitForToast("已复制到剪贴板");
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the server's content for that notice.
        assertEquals(server.store().findNotice(id).content, clip.getPrimaryClip().getItemAt(0).getText().toString());
        rowMenu(list, 0, R.id.pop_homewk_delete);
        waitForToast("删除成功");
        // Deleting one of the two rows leaves one.
        assertEquals(1, rows(list).getCount());
        // The delete must also remove the notice from the server store, not only from the list.
        assertNull(server.store().findNotice(id));
    }

    @Test
    public void detailsShowTheNoticeAndWhoHasAndHasNotReadIt() {
        final NoticeDetailsActivity details = openDetails(openNotices());
        View root = details.getWindow().getDecorView();
        assertEquals("家长会通知", text(root, R.id.notice_title));
        // Reader counts load after the screen opens, so the test waits for them; 2 read and 3
        // unread are expected.
        waitFor(() -> text(root, R.id.homewk_readCount).equals("已读(2人)"));
        assertEquals("未读(3人)", text(root, R.id.homewk_unreadCount));
        AdapterView<?> read = (AdapterView<?>) root.findViewById(R.id.myGridView_readed);
        assertEquals("张建国", text(read.getAdapter().getView(1, null, read), R.id.mUserName));
        // Tapping the read header must show the read grid.
        click(details, R.id.homewk_readCount);
        assertEquals(View.VISIBLE, read.getVisibility());
        // After tapping the unread header, its grid must be hidden.
        click(details, R.id.homewk_unreadCount);
        assertEquals(View.GONE, root.findViewById(R.id.myGridView_unread).getVisibility());
    }

    @Test
    public void unreadReadersOpenInTheirOwnList() {
        final NoticeDetailsActivity details = openDetails(openNotices());
        // Waiting for the count makes sure the unread data is loaded before the button opens the
        // unread screen.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.homewk_unreadCount).equals("未读(3人)"));
        click(details, R.id.noticeUnreads);
        NoticeUnreadActivity unread = next(details, NoticeUnreadActivity.class);
        assertEquals("未读人员(3人)", text(unread.getWindow().getDecorView(), R.id.detail_title));
        AdapterView<?> grid = (AdapterView<?>) unread.findViewById(R.id.myGridView);
        assertEquals("李芳", text(grid.getAdapter().getView(2, null, grid), R.id.mUserName));
    }

    @Test
    public void commentAndReplyAreListedAndTheCountGoesBackToTheList() {
        final SystemNoticeActivity list = openNotices();
        final NoticeDetailsActivity details = openDetails(list);
        // Notice 501 starts with two comments; `rows` is null until the adapter is set.
        waitFor(() -> rows(details) != null && rows(details).getCount() == 2);
        type(details, R.id.contentEditText, "好的");
        clickText(details, "发送");
        waitFor(() -> rows(details).getCount() == 3);
        XListView lv = (XListView) details.findViewById(R.id.xListView);
        // The details list has two header rows, so list position 2 + 2 is comment row 2; clicking
        // it turns the next comment into a reply to that author.
        lv.performItemClick(null, 2 + 2, 0);
        assertEquals("回复:张建国", ((EditText) details.findViewById(R.id.contentEditText)).getHint().toString());
        type(details, R.id.contentEditText, "不客气");
        clickText(details, "发送");
        waitFor(() -> rows(details).getCount() == 4);
        // New comments are put first, so the reply is row 0 and carries the replied-to user.
        CommentBean reply = (CommentBean) rows(details).getItem(0);
        assertEquals("不客气", reply.content);
        assertEquals("张建国", reply.replay_userInfo.name);
        // The details screen's result intent goes back to the list, which updates notice 501's
        // comment count from 2 to 4.
        shadowOf(list).receiveResult(new Intent(list, NoticeDetailsActivity.class), Activity.RESULT_OK,
                shadowOf(details).getResultIntent());
        // Row 1 is notice 501, the same row `openDetails` opened.
        assertEquals("4", text(rowView(list, 1), R.id.homewk_credit));
    }

    @Test
    public void emptyCommentIsRefusedAndAllReadOrMissingNoticeOpensNothing() {
        Store.Notice n = server.store().findNotice("501");
        // Marking every recipient as read leaves 0 unread, so the read count shows all five (2 +
        // 3).
        n.read_ids.addAll(n.recipient_ids);
        final NoticeDetailsActivity details = openDetails(openNotices());
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.homewk_readCount).equals("已读(5人)"));
        click(details, R.id.noticeUnreads);
        // With no unread readers, the unread button must start no screen.
        assertNull(shadowOf(details).getNextStartedActivity());
        clickText(details, "发送");
        waitForToast("评论内容不能为空哦");
        // Details launched with no notice in its intent must finish at once.
        assertTrue(launch(NoticeDetailsActivity.class, new Intent()).isFinishing());
    }

    /** Menu → Home → the notice tile, once its first page is listed. */
    private SystemNoticeActivity openNotices() {
        // Every test starts from a fresh teacher login.
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.button_system);
        final SystemNoticeActivity list = next(menu, SystemNoticeActivity.class);
        // At least two rows means the first page has loaded; `rows` stays null until the list gets
        // an adapter.
        waitFor(() -> rows(list) != null && rows(list).getCount() >= 2);
        return list;
    }

    /** Opens the second row (the seeded notice 501). */
    private static NoticeDetailsActivity openDetails(SystemNoticeActivity list) {
        ((XListView) list.findViewById(R.id.xListView)).performItemClick(null, 2, 0);
        // `next` returns the activity that the click started.
        return next(list, NoticeDetailsActivity.class);
    }

    /**
     * Opens the row's popup menu and clicks one of its items; `index` is an adapter index, not a
     * child position.
     */
    private static void rowMenu(Activity list, int index, int item) {
        XListView lv = (XListView) list.findViewById(R.id.xListView);
        // Adding 1 skips the header row, and subtracting the first visible position turns the list
        // position into a child index, since `getChildAt` counts only attached children.
        lv.getChildAt(index + 1 - lv.getFirstVisiblePosition()).findViewById(R.id.homewk_button).performClick();
        // The menu shows up as the application's latest popup window, so the item is looked up in
        // that window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // Lets the click's work, such as the copy or the delete request, run before the caller
        // checks the result.
        idle();
    }

    /** The list's own adapter (without the header and footer rows), or null. */
    private static ListAdapter rows(Activity a) {
        // Once the list has headers or a footer, `getAdapter` returns the wrapper; before any
        // adapter is set it is null, so callers can wait on null.
        HeaderViewListAdapter all = (HeaderViewListAdapter) ((XListView) a.findViewById(R.id.xListView)).getAdapter();
        return all == null ? null : all.getWrappedAdapter();
    }

    private static View rowView(Activity a, int index) {
        // A null convertView makes the adapter build a new row, so off-screen rows can be checked
        // without scrolling.
        return rows(a).getView(index, null, (XListView) a.findViewById(R.id.xListView));
    }

    private static String text(View root, int id) {
        // Fails with a cast or null-pointer error if the id is missing or not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
