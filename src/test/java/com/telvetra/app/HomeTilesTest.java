/*
 * Robolectric tests for the tiles on the teacher's home tab. Each test opens a screen by clicking
 * a tile in MenuActivity, waits for data from the test server's store, and checks lists, charts
 * and popups against the seeded fixtures. The helpers filter adapter rows by type so header and
 * footer items are skipped, find a row's position by object identity, and flatten a chart data set
 * into a string of digits so a whole series can be compared at once.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.telvetra.app.qlearn.classmanager.MyClassListActivity;
import com.telvetra.app.qlearn.modles.ClassCommentTypeBean;
import com.telvetra.app.qlearn.modles.ClassList;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.ClassRoomCommentActivity;
import com.telvetra.app.qlearn.teacher.ui.GrowthReportActivity;
import com.telvetra.app.qlearn.teacher.ui.MoveActivity;
import com.telvetra.app.qlearn.teacher.ui.RewardActivity;
import com.telvetra.app.qlearn.ui.RecordDetailActivity;
import com.telvetra.app.user.db.MyClassStudent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Home tab's tiles: class credit, growth report, awards, activities, class list, create class. */
public class HomeTilesTest extends AppTestBase {

    private static <T extends Activity> T open(MenuActivity menu, int tile, Class<T> cls) {
        // Clicks the tile, then takes the activity it started as the given class.
        click(menu, tile);
        return next(menu, cls);
    }

    private static View popup(int id) {
        // Only the latest PopupWindow is searched, so this must follow the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The list's rows of the given type (headers and footers left out). */
    private static <T> List<T> rows(AdapterView<?> list, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // isInstance filtering drops header and footer items, which are not of the requested
            // type.
            if (type.isInstance(item)) out.add(type.cast(item));
        }
        return out;
    }

    private static int positionOf(AdapterView<?> list, Object item) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matches by identity, so the item must be the same object the list holds; a missing
            // item throws AssertionError.
            if (list.getItemAtPosition(i) == item) return i;
        }
        throw new AssertionError("no row for " + item);
    }

    /** The values of one data set of a chart, e.g. "01010". */
    private static String values(Chart<?> chart, int set) {
        StringBuilder out = new StringBuilder();
        // The int cast drops any fraction, so a value of 1.5 would read as 1.
        for (Entry e : chart.getData().getDataSetByIndex(set).getYVals()) out.append((int) e.getVal());
        return out.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ClassRoomCommentActivity openCredit(MenuActivity menu) {
        ClassRoomCommentActivity credit = open(menu, R.id.button_credit, ClassRoomCommentActivity.class);
        final AdapterView<?> types = (AdapterView<?>) credit.findViewById(R.id.mGridView);
        // Six credit types marks that the first class's types have loaded.
        waitFor(() -> types.getCount() == 6);
        return credit;
    }

    private static ClassCommentTypeBean type(Activity credit, int position) {
        return (ClassCommentTypeBean) ((AdapterView<?>) credit.findViewById(R.id.mGridView)).getItemAtPosition(position);
    }

    private static void pickType(Activity credit, int position) {
        AdapterView<?> types = (AdapterView<?>) credit.findViewById(R.id.mGridView);
        // The grid itself is passed as the clicked view.
        types.performItemClick(types, position, position);
        idle();
    }

    @Test
    public void creditTileGivesATypeToPickedStudentsAndShowsTheStatistics() {
        final ClassRoomCommentActivity credit = openCredit(loginAsTeacher());
        assertEquals("初一(1)班", text(credit, R.id.roomTitle));
        pickType(credit, 0);
        AdapterView<?> students = (AdapterView<?>) popup(R.id.myGridView);
        assertEquals(4, students.getCount());
        students.performItemClick(null, 0, 0);
        // Picks the first and third students. The confirm then credits two students and raises the
        // type's count to 2.
        students.performItemClick(null, 2, 0);
        popup(R.id.btn_confirm).performClick();
        waitForToast("已给2名学生加学分");
        waitFor(() -> "2".equals(type(credit, 0).count));

        click(credit, R.id.comment_statistics);
        final AdapterView<?> list = (AdapterView<?>) credit.findViewById(R.id.lv);
        waitFor(() -> rows(list, Object.class).size() == 2);
        // The statistics title sums the credits: 2 given, to 2 students.
        assertEquals("初一(1)班：共给出2次学分，涉及2名学生", text(credit, R.id.tv_statis_title));
        Chart<?> pie = (Chart<?>) credit.findViewById(R.id.statistics_piechart);
        assertEquals("[积极发言]", pie.getData().getXVals().toString());
        // The pie has one slice, the type just used, with a value of 2.
        assertEquals("2", values(pie, 0));
    }

    @Test
    public void creditTypesAreAddedPerClassAndNeedANameAndStudents() {
        final ClassRoomCommentActivity credit = openCredit(loginAsTeacher());
        click(credit, R.id.sendBtn);
        // A type with an empty name is refused.
        waitForToast("请输入学分类型名称");
        type(credit, R.id.select_content, "按时到校");
        click(credit, R.id.sendBtn);
        final AdapterView<?> types = (AdapterView<?>) credit.findViewById(R.id.mGridView);
        // The new type is added to the class as a seventh entry.
        waitFor(() -> types.getCount() == 7);
        assertEquals("按时到校", type(credit, 6).title);

        pickType(credit, 6);
        popup(R.id.btn_confirm).performClick();
        // Confirming with no student picked is refused, and the popup stays open until it is
        // cancelled.
        waitForToast("请选择学生");
        popup(R.id.btn_cancel).performClick();

        // The other class keeps its own types.
        click(credit, R.id.roomLayout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the class dialog is the second class, which takes effect after the positive
        // button.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("初一(2)班", text(credit, R.id.roomTitle));
        waitFor(() -> types.getCount() == 6);
        pickType(credit, 0);
        // The second class shows its own six types and its three students.
        assertEquals(3, ((AdapterView<?>) popup(R.id.myGridView)).getCount());
    }

    @Test
    public void feesTileOpensTheCreditScreen() {
        open(loginAsTeacher(), R.id.button_money, ClassRoomCommentActivity.class);
    }

    @Test
    public void growthReportComparesTheClassWithItsGradeThenShowsAStudent() {
        final GrowthReportActivity report = open(loginAsTeacher(), R.id.button_grow, GrowthReportActivity.class);
        final Chart<?> awards = (Chart<?>) report.findViewById(R.id.ward_chart);
        final Chart<?> moves = (Chart<?>) report.findViewById(R.id.move_chart);
        waitFor(() -> awards.getData() != null && moves.getData() != null);
        // The period runs from September 1 of a year to a date; neither month nor day is
        // zero-padded.
        assertTrue(text(report, R.id.tv_growth_time).matches("\\d{4}-9-1-\\d{4}-\\d{1,2}-\\d{1,2}"));
        // Data set 0 is the grade, 1 the class; categories F1..F5.
        assertEquals("01120", values(awards, 0));
        assertEquals("01010", values(awards, 1));
        assertEquals("20001", values(moves, 0));
        assertEquals("10001", values(moves, 1));

        click(report, R.id.tv_title);
        AdapterView<?> students = (AdapterView<?>) popup(R.id.myGridView);
        MyClassStudent pupil = null;
        for (MyClassStudent s : rows(students, MyClassStudent.class)) {
            if ("李小红".equals(s.student_name)) pupil = s;
        }
        students.performItemClick(null, positionOf(students, pupil), 0);
        final Chart<?> studentAwards = (Chart<?>) report.findViewById(R.id.barchart_reward);
        final Chart<?> studentMoves = (Chart<?>) report.findViewById(R.id.barchart_move);
        waitFor(() -> studentAwards.getData() != null && studentMoves.getData() != null);
        assertEquals("李小红", text(report, R.id.tv_title));
        // Picking a student swaps in that student's charts and hides the class charts.
        assertTrue(studentMoves.isShown() && !moves.isShown());
        assertEquals("00000", values(studentAwards, 0));
        assertEquals("00001", values(studentMoves, 0));
    }

    @Test
    public void awardTileListsTheAwardRecordsOfMyClassesAndARowOpensItsDetail() {
        RewardActivity awards = open(loginAsTeacher(), R.id.button_award, RewardActivity.class);
        final AdapterView<?> list = (AdapterView<?>) awards.findViewById(R.id.reword_lv);
        waitFor(() -> rows(list, RecordDetailBean.class).size() == 3);
        List<RecordDetailBean> got = rows(list, RecordDetailBean.class);
        // The three award records of the teacher's classes are listed in the order 7004, 7002,
        // 7003.
        assertEquals("7004 7002 7003", got.get(0).id + " " + got.get(1).id + " " + got.get(2).id);
        assertEquals("初一(2)班", got.get(2).classname);

        list.performItemClick(null, positionOf(list, got.get(1)), 0);
        RecordDetailActivity detail = next(awards, RecordDetailActivity.class);
        // Tapping a row opens the detail for that row's record id.
        assertEquals("7002", detail.getIntent().getStringExtra(RecordDetailActivity.RECORD_ID));
    }

    @Test
    public void activityTileListsTheActivityRecords() {
        MoveActivity moves = open(loginAsTeacher(), R.id.button_activity, MoveActivity.class);
        final AdapterView<?> list = (AdapterView<?>) moves.findViewById(R.id.reword_lv);
        waitFor(() -> rows(list, RecordDetailBean.class).size() == 2);
        List<RecordDetailBean> got = rows(list, RecordDetailBean.class);
        assertEquals("7001 7005", got.get(0).id + " " + got.get(1).id);
    }

    @Test
    public void classTileListsMyClassesAndKeepsThemWhenARefreshFindsNoNetwork() {
        MyClassListActivity classes = open(loginAsTeacher(), R.id.button_class_manager, MyClassListActivity.class);
        final AdapterView<?> list = (AdapterView<?>) classes.findViewById(R.id.xListView);
        waitFor(() -> rows(list, ClassList.class).size() == 2);
        List<ClassList> got = rows(list, ClassList.class);
        assertEquals("初一(1)班 初一(2)班", got.get(0).name + " " + got.get(1).name);

        ConnectivityManager cm = (ConnectivityManager) classes.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        classes.onRefresh();
        waitForToast(classes.getString(R.string.net_break));
        // With no active network, a refresh shows the network toast and keeps the two classes
        // listed.
        assertEquals(2, rows(list, ClassList.class).size());

        // The last class gone: a refresh empties the list.
        shadowOf(cm).setActiveNetworkInfo(network);
        server.store().getClasses().clear();
        classes.onRefresh();
        // With the network back and the store emptied, a refresh clears the list.
        waitFor(() -> rows(list, ClassList.class).isEmpty());
    }
}
