/*
 * Robolectric tests that drive the teacher's Grow tab end to end against the test server's store.
 * They cover the leaf-and-fruit tree, the paged two-column record list, a record's detail screen
 * with its popup actions, and writing a new record. The private helpers read views by id, reach
 * the latest popup window or alert dialog through Robolectric shadows, and unwrap list adapters so
 * that counts and items skip list headers and footers. Loading is asynchronous, so a test either
 * polls with waitFor or drains the looper with idle before it asserts. Assertions check both what
 * the screen shows and what the server store holds afterwards.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.teacher.BMapActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.JuBaoActivity;
import com.telvetra.app.qlearn.ui.ClassWithStudentsActivity;
import com.telvetra.app.qlearn.ui.RecordDetailActivity;
import com.telvetra.app.qlearn.ui.RecordValueDetailAty;
import com.telvetra.app.qlearn.ui.WriteAuthorityActivity;
import com.telvetra.app.qlearn.ui.WriteRecordActivity;
import com.telvetra.app.user.address.ScrollerNumberPicker;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import apiserver.Store;

/** The Grow tab: the big tree, the record tree, a record's detail and writing a record. */
public class GrowTest extends AppTestBase {

    private static String text(Activity a, int id) {
        // Casts the view to TextView, so the id must name a TextView in the activity's current
        // layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup(int id) {
        // Only the most recently shown PopupWindow is searched. Call this right after the click
        // that opened the popup, because the views of an earlier popup can no longer be reached.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The x of a tree child: each leaf and fruit has its own place once the tree is measured. */
    private static int x(ViewGroup tree, int child) {
        // The cast needs every child of the tree to carry AbsoluteLayout params; any other kind of
        // params throws ClassCastException.
        return ((AbsoluteLayout.LayoutParams) tree.getChildAt(child).getLayoutParams()).x;
    }

    private static <T> T last(List<T> list) {
        // An empty list throws IndexOutOfBoundsException, because get(-1) is called.
        return list.get(list.size() - 1);
    }

    private static Adapter adapter(Activity a, int id) {
        Adapter ad = ((AdapterView<?>) a.findViewById(id)).getAdapter();
        // An XListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it makes getCount
        // and getItem index data rows only, so a header and a footer don't add two to the count.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static int count(Activity a, int id) {
        // Returns 0 before any adapter is set, so waitFor predicates can poll before the first
        // load without a NullPointerException.
        return adapter(a, id) == null ? 0 : adapter(a, id).getCount();
    }

    private static String cell(Activity menu, int row, int side) {
        // A row past the end gives null rather than throwing, so waitFor can keep polling while
        // pages are still loading.
        if (row >= count(menu, R.id.lv_tree)) {
            return null;
        }
        // Each list item is a List of TreeInfo with one entry per side: 0 is the left cell and 1
        // the right. A null entry gives null.
        TreeInfo info = ((List<TreeInfo>) adapter(menu, R.id.lv_tree).getItem(row)).get(side);
        return info == null ? null : info.getId();
    }

    /** In the class and student picker opened from the title: taps the class, then the named row. */
    private static void pick(Activity a, int title, int classIndex, String row) {
        // Opens the picker through the title view. The popup's hs view wraps one container whose
        // children are the classes, and classIndex selects among them.
        click(a, title);
        ((ViewGroup) ((ViewGroup) popup(R.id.hs)).getChildAt(0)).getChildAt(classIndex).performClick();
        AdapterView<?> grid = (AdapterView<?>) popup(R.id.myGridView);
        // Every grid row whose student_name equals the label is clicked. No match clicks nothing,
        // and duplicate names are each clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if (row.equals(((MyClassStudent) grid.getItemAtPosition(i)).student_name)) {
                item(grid, i);
            }
        }
    }

    /**
     * Opens the first record in the record list, either for the default selection or, when student
     * is non-null, after picking that student in the first class. It returns the detail screen
     * once its content text has loaded.
     */
    private RecordDetailActivity openRecord(MenuActivity menu, String student) {
        click(menu, R.id.grow_tab);
        if (student != null) {
            pick(menu, R.id.tree_title, 0, student);
        }
        click(menu, R.id.changeButton);
        // Waits for the first left cell to be filled, because the list loads asynchronously after
        // the switch.
        waitFor(() -> cell(menu, 0, 0) != null);
        // Builds a fresh row view from the adapter and clicks its left content, which is the part
        // that opens a record.
        adapter(menu, R.id.lv_tree).getView(0, null, null).findViewById(R.id.ft_left_content).performClick();
        RecordDetailActivity detail = next(menu, RecordDetailActivity.class);
        waitFor(() -> text(detail, R.id.record_content).length() > 0);
        return detail;
    }

    private static void item(View list, int position) {
        ((AdapterView<?>) list).performItemClick(null, position, position);
        idle();
    }

    private static void row(Activity a, String label) {
        ((View) findByText(a.getWindow().getDecorView(), label).getParent()).performClick();
        idle();
    }

    private static void result(Activity from, Activity child) {
        // Hands the child's result code and intent back to the calling activity. Robolectric does
        // not deliver setResult across activities on its own.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A choice dialog only applies the checked item after the positive button is pressed, so
        // both steps are needed.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void treeShowsClassCountsLeavesFruitsAndLeafButtonAddsLeaves() {
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.grow_tab);
        // The leaf count turning to 2 marks that the class data has loaded.
        waitFor(() -> "2".equals(text(menu, R.id.tree_text_leaf)));
        // The three counts are joined, so they must read 1, 0 and 1 in that order.
        assertEquals("101", text(menu, R.id.tree_text_de) + text(menu, R.id.tree_text_zhi) + text(menu, R.id.tree_text_mei));
        ViewGroup tree = (ViewGroup) menu.findViewById(R.id.tree_rl);
        // The tree holds seven children. Child 0 is a leaf ImageView and child 2 holds a fruits_iv
        // image, and both placements are checked below.
        assertEquals(2 + 5, tree.getChildCount());
        assertNotNull(((ImageView) tree.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) tree.getChildAt(2).findViewById(R.id.fruits_iv)).getDrawable());
        assertTrue(x(tree, 0) > 0 && x(tree, 1) != x(tree, 0) && x(tree, 6) != x(tree, 2));
        assertEquals(R.drawable.tree_simle, shadowOf(((ImageView) menu.findViewById(R.id.treeFeel)).getDrawable()).getCreatedFromResId());
        // With 2 leaves and 210 taps and no limit, the tree would have 212 leaves and 217
        // children. The assertion of 205 + 5 expects leaves to stop at 205.
        for (int i = 0; i < 210; i++) {
            click(menu, R.id.button1);
        }
        assertEquals(205 + 5, tree.getChildCount());
        // The last two leaves added must still get distinct x positions.
        assertTrue(x(tree, 209) != x(tree, 208));
    }

    @Test
    public void pickedStudentOrClassReachesBothTreeTabs() {
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.grow_tab);
        pick(menu, R.id.tree_title, 0, "张小明");
        // Picking a student reloads the tree with that student's own counts.
        waitFor(() -> "1".equals(text(menu, R.id.tree_text_zhi)) && "1".equals(text(menu, R.id.tree_text_leaf)));
        assertTrue(x((ViewGroup) menu.findViewById(R.id.tree_rl), 0) > 0);
        click(menu, R.id.changeButton);
        // The student picked on the tree carries over to the record list's title.
        assertEquals("张小明", text(menu, R.id.ft_class_name));
        waitFor(() -> "7004".equals(cell(menu, 0, 0)));
        // Picks the row of that label in the second class, which switches the list to that class's
        // records.
        pick(menu, R.id.ft_class_name, 1, "班级");
        waitFor(() -> "7003".equals(cell(menu, 0, 0)));
        click(menu, R.id.changeImageButton);
        // Going back to the tree shows the second class's counts and title.
        waitFor(() -> "1".equals(text(menu, R.id.tree_text_ti)) && menu.findViewById(R.id.tree_rl).isShown());
        assertEquals("初一(2)班", text(menu, R.id.tree_title));
    }

    @Test
    public void recordTreeListsTwoARowWithPaging() {
        MenuActivity menu = loginAsTeacher();
        // Ten extra records in class 11 make the list need a second page.
        for (int i = 0; i < 10; i++) {
            Store.Record r = new Store.Record();
            r.id = "80" + i;
            r.class_id = "11";
            r.fname = "F3";
            r.create_time = Store.now();
            server.store().getRecords().add(r);
        }
        Store.Record mine = new Store.Record();
        mine.id = "8100";
        mine.create_user_id = "101";
        mine.class_id = "11";
        mine.student_id = "201";
        mine.fname = "F3";
        mine.content = "按时完成值日";
        mine.create_time = Store.now();
        server.store().getRecords().add(mine);
        click(menu, R.id.grow_tab);
        click(menu, R.id.changeButton);
        // The first page shows 5 rows, which is 10 records at two per row.
        waitFor(() -> count(menu, R.id.lv_tree) == 5);
        ((XListView) menu.findViewById(R.id.lv_tree)).getFooterView().performClick();
        // Clicking the footer loads the next page. Its first row, row 5, holds the seeded fixtures
        // 7001 on the left and 7002 on the right.
        waitFor(() -> "7002".equals(cell(menu, 5, 1)));
        assertEquals("7001", cell(menu, 5, 0));
        click(menu, R.id.changeImageButton);
        pick(menu, R.id.tree_title, 0, "张小明");
        click(menu, R.id.changeButton);
        // After picking the student, the new record by user 101 is listed first.
        waitFor(() -> "8100".equals(cell(menu, 0, 0)));
        adapter(menu, R.id.lv_tree).getView(0, null, null).findViewById(R.id.ft_left_content).performClick();
        RecordDetailActivity detail = next(menu, RecordDetailActivity.class);
        waitFor(() -> text(detail, R.id.record_content).length() > 0);
        click(detail, R.id.iv_more);
        popup(R.id.pop_button_04).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // After the delete is confirmed, the student's list shows its next record at the top.
        waitFor(() -> "7004".equals(cell(menu, 0, 0)));
    }

    @Test
    public void recordDetailShowsRowsPhotosLikersCommentsAndViewer() {
        RecordDetailActivity detail = openRecord(loginAsTeacher(), null);
        assertTrue(text(detail, R.id.record_content).startsWith("全班同学"));
        // The record's detail fields are drawn as four rows.
        assertEquals(4, ((ViewGroup) detail.findViewById(com.easemob.easeui.R.id.contentLayout)).getChildCount());
        waitFor(() -> count(detail, R.id.myGridView_like) == 2 && count(detail, R.id.xListView) == 2);
        // Tapping the second photo opens the viewer on it, shown as 2 of 2.
        item(detail.findViewById(R.id.myGridView), 1);
        ScanPictureActivity viewer = next(detail, ScanPictureActivity.class);
        assertNotNull(findByText(viewer.getWindow().getDecorView(), "2/2"));
    }

    @Test
    public void likeThenUnlike() {
        RecordDetailActivity detail = openRecord(loginAsTeacher(), null);
        click(detail, R.id.record_button);
        popup(R.id.pop_button_01).performClick();
        // The teacher's like adds a third liker. The second opening of the popup shows the button
        // switched to cancel, and pressing it again drops the likers back to 2.
        waitFor(() -> count(detail, R.id.myGridView_like) == 3);
        click(detail, R.id.record_button);
        assertEquals("取消", ((TextView) popup(R.id.praise_txt)).getText().toString());
        popup(R.id.pop_button_01).performClick();
        waitFor(() -> count(detail, R.id.myGridView_like) == 2);
    }

    @Test
    public void replyThenCommentButNotEmpty() {
        RecordDetailActivity detail = openRecord(loginAsTeacher(), null);
        waitFor(() -> count(detail, R.id.xListView) == 2);
        // Tapping a comment row sets the next message as a reply to that comment's author, which
        // is checked through reply_to_user_id.
        item(detail.findViewById(R.id.xListView), 2);
        type(detail, R.id.contentEditText, "谢谢家长");
        clickText(detail, "发送");
        waitFor(() -> count(detail, R.id.xListView) == 3);
        assertEquals("301", last(server.store().getComments()).reply_to_user_id);
        // The box is empty after a send, so sending again is rejected with a toast and adds no
        // comment.
        clickText(detail, "发送");
        waitForToast("评论内容不能为空哦");
        type(detail, R.id.contentEditText, "继续加油");
        clickText(detail, "发送");
        waitFor(() -> count(detail, R.id.xListView) == 4);
    }

    @Test
    public void shareEarnsSharePoints() {
        RecordDetailActivity detail = openRecord(loginAsTeacher(), null);
        click(detail, R.id.iv_more);
        popup(R.id.pop_button_01).performClick();
        // Picks the first share platform. The chooser is then answered with RESULT_OK by hand, and
        // the user's share_count reaching 3 shows the share was credited.
        ShadowDialog.getLatestDialog().findViewById(R.id.platform_btn1).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        waitFor(() -> server.store().findUser("101").share_count == 3);
    }

    @Test
    public void reportOthersRecordNeedsText() {
        // Opens a record in another student's list, so the report action is offered.
        RecordDetailActivity detail = openRecord(loginAsTeacher(), "李小红");
        click(detail, R.id.iv_more);
        popup(R.id.pop_button_02).performClick();
        JuBaoActivity report = next(detail, JuBaoActivity.class);
        click(report, R.id.ping_lun_fa_song_post);
        waitForToast("请输入内容");
        type(report, R.id.ping_lun_shu_ru, "内容不实");
        click(report, R.id.ping_lun_fa_song_post);
        waitForToast("举报成功");
        // The stored report must reference record 7005 and carry the typed text.
        assertEquals("7005 内容不实", last(server.store().getReports()).record_id + " " + last(server.store().getReports()).content);
    }

    @Test
    public void applyToPubliciseThenDeleteMyRecord() {
        RecordDetailActivity detail = openRecord(loginAsTeacher(), null);
        click(detail, R.id.iv_more);
        popup(R.id.pop_button_03).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitForToast("申请成功");
        // Applying to publicise sets is_open to 1 on the stored record.
        assertEquals("1", server.store().findRecord("7001").is_open);
        click(detail, R.id.iv_more);
        popup(R.id.pop_button_04).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        MenuActivity menu = next(detail, MenuActivity.class);
        assertNull(server.store().findRecord("7001"));
        // Deleting returns to the menu, removes the record from the store, and the list then
        // starts at 7002.
        waitFor(() -> "7002".equals(cell(menu, 0, 0)) && menu.findViewById(R.id.lv_tree).isShown());
    }

    @Test
    public void writeRecordWithTypeFieldsAndPhotoThenListed() throws Exception {
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.grow_tab);
        click(menu, R.id.changeButton);
        click(menu, R.id.write_record_btn);
        WriteRecordActivity write = next(menu, WriteRecordActivity.class);
        // Saving before a class is chosen is refused with a toast.
        click(write, R.id.saveContentButton);
        waitForToast("还未选择班级");
        row(write, "班级");
        choose(0);
        row(write, "记录类型");
        ((ScrollerNumberPicker) popup(R.id.city)).setDefault(1);
        ((ScrollerNumberPicker) popup(R.id.couny)).setDefault(4);
        popup(R.id.btn_confirm).performClick();
        ViewGroup fields = (ViewGroup) write.findViewById(com.easemob.easeui.R.id.contentLayout);
        ((TextView) fields.getChildAt(0).findViewById(R.id.recordEditText)).setText("数学竞赛");
        fields.getChildAt(1).findViewById(R.id.recordDatetext).performClick();
        // The second field is a choice dialog; item 2 is stored as its value.
        choose(2);
        fields.getChildAt(2).findViewById(R.id.recordDatetext).performClick();
        idle();
        ((DatePickerDialog) write.getSupportFragmentManager().findFragmentByTag("datepicker")).getConfirmButton().performClick();
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Month and day are not zero-padded.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        type(write, R.id.content_edttext, "获得市级二等奖");
        File dir = Files.createTempDirectory("pics").toFile();
        File second = new File(dir, "b.png");
        // Two copies of one asset give the image picker two pictures to select.
        Files.copy(new File("src/main/assets/treefruits/1.png").toPath(), new File(dir, "a.png").toPath());
        Files.copy(new File("src/main/assets/treefruits/1.png").toPath(), second.toPath());
        ImagePicker.getInstance().setImageFolder(dir);
        item(write.findViewById(R.id.picture_gridview), 0);
        ImageGridActivity picker = next(write, ImageGridActivity.class);
        picker.onImageClicked(0);
        picker.onImageClicked(1);
        picker.getDoneButton().performClick();
        result(write, picker);
        // the second picture's upload fails on the first submit (nor can its scaled copy be written)
        File scaled = new File(dir, "scaled_b.png.jpg");
        // Moving b.png away and putting a directory at its scaled path make that picture
        // unreadable and its scaled copy unwritable.
        second.renameTo(new File(dir, "kept"));
        scaled.mkdir();
        int records = server.store().getRecords().size();
        View confirm = write.findViewById(R.id.saveContentButton);
        confirm.performClick();
        // The save button becoming enabled again marks that the failed submit has finished.
        waitFor(() -> confirm.isEnabled());
        scaled.delete();
        // With both files restored, the second submit can succeed.
        new File(dir, "kept").renameTo(second);
        confirm.performClick();
        waitFor(() -> write.isFinishing());
        // Only one record is added across the failed submit and the successful one.
        assertEquals(records + 1, server.store().getRecords().size());
        Store.Record r = last(server.store().getRecords());
        assertEquals("F2 s5 11 PUBLIC 2", r.fname + " " + r.sname + " " + r.class_id + " " + r.visibility + " " + r.pics.size());
        // The fourth field was left empty, so its value is an empty string. The saved record's
        // score is 100.
        assertEquals("[奖项, 等级, 获奖时间, 颁证单位][数学竞赛, 市级, " + today + ", ] 100", r.tkey + "" + r.tvalue + " " + r.score);
        waitFor(() -> r.id.equals(cell(menu, 0, 0)));
    }

    @Test
    public void nineGivenPicturesLeaveNoFreeSlotUntilOneIsDeleted() {
        ArrayList<ImageItem> pics = new ArrayList<ImageItem>();
        for (int i = 0; i < 9; i++) {
            ImageItem pic = new ImageItem();
            pic.name = i + ".png";
            pic.path = "src/main/assets/treefruits/1.png";
            pics.add(pic);
        }
        WriteRecordActivity write = launch(WriteRecordActivity.class, new Intent().putExtra("pics", pics));
        AdapterView<?> grid = (AdapterView<?>) write.findViewById(R.id.picture_gridview);
        assertEquals(9, grid.getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.pic_delete_btn).performClick();
        // Nine pictures fill the grid with no add slot. Deleting the first leaves eight pictures,
        // and the ninth item becomes the Add_Button placeholder.
        assertEquals("Add_Button", ((ImageItem) grid.getItemAtPosition(8)).path);
    }

    @Test
    public void mapPlaceAndVisibilityReachTheRecordButNotAnEmptyAddress() {
        LocationClient.setLastLocation(39.9, 116.4, "示例路1号");
        MenuActivity menu = loginAsTeacher();
        click(menu, R.id.write_record_btn);
        WriteRecordActivity write = next(menu, WriteRecordActivity.class);
        row(write, "位置");
        BMapActivity map = next(write, BMapActivity.class);
        EditText address = (EditText) map.findViewById(R.id.bmap_address_et);
        // The map screen fills the address from the last known location.
        waitFor(() -> "示例路1号".equals(address.getText().toString()));
        address.setText("");
        click(map, R.id.btn_confirm);
        // An empty address is refused, and the screen stays open.
        waitForToast("请选择地址");
        address.setText("学府路8号");
        click(map, R.id.btn_confirm);
        result(write, map);
        assertEquals("学府路8号", text(write, R.id.select_address_text));
        row(write, "谁可以看");
        WriteAuthorityActivity who = next(write, WriteAuthorityActivity.class);
        click(who, R.id.radiobtn_class);
        clickText(who, "完成");
        result(write, who);
        // Choosing the class radio button returns a class-only visibility label to the write
        // screen.
        assertEquals("本班可见", text(write, R.id.select_users_text));
    }

    @Test
    public void valueSheetShowsRowsOnlyForMatchingArrays() {
        Intent intent = new Intent().putExtra("key_array", new String[] {"等级"}).putExtra("value_array", new String[] {"市级"});
        assertNotNull(findByText(launch(RecordValueDetailAty.class, intent).getWindow().getDecorView(), "市级"));
        intent.putExtra("value_array", new String[0]);
        // With the value array emptied so it no longer matches the keys, the key is not shown
        // either.
        assertNull(findByText(launch(RecordValueDetailAty.class, intent).getWindow().getDecorView(), "等级"));
    }

    @Test
    public void classWithStudentsOpensWithStudentsAndToggles() {
        loginAsTeacher();
        ClassWithStudentsActivity screen = launch(ClassWithStudentsActivity.class, new Intent());
        AdapterView<?> students = (AdapterView<?>) screen.findViewById(R.id.myGridView);
        // The first class shows its four students.
        assertEquals(4, students.getCount());
        ((ViewGroup) screen.findViewById(R.id.classLayout)).getChildAt(1).performClick();
        item(students, 2);
        // After switching to the second class, its three students are listed and tapping row 2
        // checks it.
        assertEquals(3, students.getCount());
        assertTrue(((MyClassStudent) students.getItemAtPosition(2)).isChecked);
    }
}
