/*
 * Drives two pages of one screen for the current class. One page is a grid of credit types that
 * starts the give-credit flow; the other shows a summary line, a pie chart and a paged record
 * list. now_class_id scopes every request through classParams. Giving credit goes from a grid tap,
 * through StudentMenuWindow, to onConfirmStudents, which sends the chosen students and then
 * refreshes whatever is visible. The page counter is shared by loadStatistics, loadRecords and the
 * list's load-more callback.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.adapter.ClassRoomCommentStatisticsAdapter;
import com.telvetra.app.qlearn.adapter.CreditTypeAdapter;
import com.telvetra.app.qlearn.modles.ClassCommentTypeBean;
import com.telvetra.app.qlearn.modles.StatisticsInfo;
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.StudentMenuWindow;
import com.telvetra.app.widget.pulltorefresh.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学分管理：当前班级的学分类型（点一个类型，再在 StudentMenuWindow 里选学生，就给这些学生加上该学分），
 * 可添加新类型；“统计”页显示各类型给出的次数（饼图）和学分记录列表。
 */
public class ClassRoomCommentActivity extends BaseClassActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, StudentMenuWindow.ConfirmListener, XListView.IXListViewListener {

    private TextView roomTitle;
    private TextView statisticsButton;
    private View creditPage;
    private View statisticsPage;
    private EditText typeInput;
    private CreditTypeAdapter typeAdapter;
    /**
     * Shared with typeAdapter and only changed in place before a notify, never replaced, so the
     * adapter always sees the same list.
     */
    private final List<ClassCommentTypeBean> types = new ArrayList<ClassCommentTypeBean>();
    private StudentMenuWindow studentWindow;

    private XListView recordList;
    private TextView statisTitle;
    private TextView emptyText;
    private PieChart pieChart;
    private ClassRoomCommentStatisticsAdapter recordAdapter;
    /**
     * Shared with recordAdapter in the same way; loadRecords decides whether a reply replaces it
     * or appends to it.
     */
    private final List<StatisticsListInfo> records = new ArrayList<StatisticsListInfo>();
    /**
     * The next page to request. loadStatistics resets it to 1, and loadRecords advances it only
     * after a full page arrives.
     */
    private int page = 1;
    /**
     * Used as the summary's fallback when the server sends no classname. It is set from the first
     * class or from a picked class.
     */
    private String className = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_classromm_comment);
    }

    @Override
    protected void onInit() {
        // The base class's onInit runs before this screen reads myClasses at the end of the
        // method.
        super.onInit();
        roomTitle = (TextView) findViewById(R.id.roomTitle);
        statisticsButton = (TextView) findViewById(R.id.comment_statistics);
        creditPage = findViewById(R.id.credit_page);
        statisticsPage = findViewById(R.id.statistics_page);
        typeInput = (EditText) findViewById(R.id.select_content);
        findViewById(R.id.roomLayout).setOnClickListener(this);
        statisticsButton.setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);

        GridView grid = (GridView) findViewById(R.id.mGridView);
        typeAdapter = new CreditTypeAdapter(this, types);
        grid.setAdapter(typeAdapter);
        grid.setOnItemClickListener(this);
        studentWindow = new StudentMenuWindow(this, this);

        recordList = (XListView) findViewById(R.id.lv);
        // Inflated against the list to get its layout params but not attached; addHeaderView
        // attaches it.
        View header = LayoutInflater.from(this).inflate(R.layout.head_class_comment, recordList, false);
        statisTitle = (TextView) header.findViewById(R.id.tv_statis_title);
        emptyText = (TextView) header.findViewById(R.id.tv_des);
        pieChart = (PieChart) header.findViewById(R.id.statistics_piechart);
        pieChart.setDescription("");
        // The chart shows each type's share of all credits given rather than raw counts. The
        // no-data text appears while the chart holds no data.
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataTextDescription("还没有学分记录");
        // Added as not selectable, so taps on the summary or the chart do nothing as list items.
        recordList.addHeaderView(header, null, false);
        recordAdapter = new ClassRoomCommentStatisticsAdapter(this, records);
        recordList.setAdapter(recordAdapter);
        // Load-more stays off until loadRecords receives a full page.
        recordList.setPullLoadEnable(false);
        recordList.setXListViewListener(this);

        // The title starts on the first class's name, which also seeds className for the summary.
        // With no classes the title falls back to the screen name.
        if (myClasses != null && !myClasses.isEmpty()) {
            className = myClasses.get(0).class_name;
            roomTitle.setText(className);
        } else {
            roomTitle.setText("学分管理");
        }
    }

    @Override
    protected void onData() {
        // With no class there is nothing to load. The types load later, when picking a class calls
        // onChoiceClassResult.
        if (TextUtils.isEmpty(now_class_id)) {
            showToast("还没有班级");
            return;
        }
        loadTypes();
    }

    /**
     * Page visibility is the only record of which page is showing; the other methods ask this
     * rather than keep a flag.
     */
    private boolean showingStatistics() {
        return statisticsPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Every call builds a fresh map, so callers can add keys without affecting other requests.
     */
    private HashMap<String, Object> classParams() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", mSpUtil.getToken());
        map.put("class_manager_id", now_class_id);
        return map;
    }

    // ------------------------------------------------------------------ credit types

    private void loadTypes() {
        showLoading();
        MyAsyncHttp.get(mContext, ParamsUtils.buildParams("teacher/classroom/listCreditType/", classParams()),
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        // Hides the HUD before the result is checked, so a failure doesn't leave
                        // it up.
                        hideLoading();
                        if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                            return;
                        }
                        List<ClassCommentTypeBean> got = ResponseUtils.getClassRoomTypes(mContext, result);
                        // A reply that can't be parsed keeps the current grid, while a parsed
                        // empty list clears it.
                        if (got != null) {
                            types.clear();
                            types.addAll(got);
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void addType() {
        // Trimmed first, so a title of only spaces counts as empty.
        String title = typeInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入学分类型名称");
            return;
        }
        if (TextUtils.isEmpty(now_class_id)) {
            showToast("还没有班级");
            return;
        }
        HashMap<String, Object> map = classParams();
        map.put("title", title);
        // No HUD is shown here. On success the input is cleared and the grid is reloaded from the
        // server rather than updated locally. A failure keeps the typed text.
        MyAsyncHttp.get(mContext, ParamsUtils.buildParams("teacher/classroom/addCreditType/", map),
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            typeInput.setText("");
                            showToast("添加成功");
                            loadTypes();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the list, for example a tap that arrives after a class change
        // has emptied types.
        if (position < 0 || position >= types.size()) {
            return;
        }
        // Opens the student picker, anchored to the tapped cell, for the current class and this
        // type's id.
        studentWindow.showPopupWindow(view, now_class_id, types.get(position).id);
    }

    @Override
    public void onConfirmStudents(String typeId, String student_ids, String ims) {
        // An empty selection stops here without sending a request.
        if (TextUtils.isEmpty(student_ids)) {
            showToast("请选择学生");
            return;
        }
        HashMap<String, Object> map = classParams();
        map.put("type_id", typeId);
        map.put("student_ids", student_ids);
        map.put("ims", ims);
        showLoading();
        MyAsyncHttp.get(mContext, ParamsUtils.buildParams("teacher/classroom/giveCredit/", map),
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        hideLoading();
                        if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                            return;
                        }
                        String count = "";
                        try {
                            // Reads data.count as text, so a count of 3 gives "已给3名学生加学分". If data
                            // is missing the toast still shows, just without the number.
                            count = new JSONObject(result).getJSONObject("data").optString("count");
                        } catch (Exception ignored) {
                            // the toast goes without the number
                        }
                        showToast("已给" + count + "名学生加学分");
                        // After giving credit the types reload, and the statistics do too when
                        // that page is visible, so both show the new totals.
                        loadTypes();
                        if (showingStatistics()) {
                            loadStatistics();
                        }
                    }
                });
    }

    // ------------------------------------------------------------------ statistics

    private void showStatistics(boolean show) {
        // The two pages swap visibility. The button names the page it would switch to: "学分" while
        // statistics show, "统计" while credits show.
        creditPage.setVisibility(show ? View.GONE : View.VISIBLE);
        statisticsPage.setVisibility(show ? View.VISIBLE : View.GONE);
        statisticsButton.setText(show ? "学分" : "统计");
        // Switching to statistics always reloads it; switching back touches no data.
        if (show && !TextUtils.isEmpty(now_class_id)) {
            loadStatistics();
        }
    }

    private void loadStatistics() {
        MyAsyncHttp.get(mContext, ParamsUtils.buildParams("teacher/classroom/statistics/", classParams()),
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                            return;
                        }
                        showSummary(result);
                        ArrayList<StatisticsInfo> infos = ResponseUtils.getStatisticsInfos(mContext, result);
                        if (infos != null) {
                            showChart(infos);
                        }
                    }
                });
        // The page resets and the records reload alongside the statistics request, not after it,
        // so the list and the chart may update in either order.
        page = 1;
        loadRecords();
    }

    /** data[0] = {classname, total, students}. */
    private void showSummary(String result) {
        try {
            JSONArray data = new JSONObject(result).getJSONArray("data");
            JSONObject summary = data.getJSONObject(0);
            statisTitle.setText(summary.optString("classname", className) + "：共给出"
                    + summary.optString("total", "0") + "次学分，涉及" + summary.optString("students", "0") + "名学生");
        } catch (Exception e) {
            statisTitle.setText("");
        }
    }

    /** One slice per credit type that was given at least once. */
    private void showChart(List<StatisticsInfo> infos) {
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (StatisticsInfo info : infos) {
            // Types whose count doesn't come out above zero are left out. Each entry's x index is
            // its position among the kept slices: counts 0, 3 and 5 give entries (3,0) and (5,1),
            // labelled with the second and third titles.
            float count = NumberFormatUtil.getFloatFromString(info.count);
            if (count > 0) {
                xValues.add(info.title);
                yValues.add(new Entry(count, yValues.size()));
            }
        }
        // When no type was given at least once, the chart's data is cleared instead of drawing an
        // empty pie.
        if (yValues.isEmpty()) {
            pieChart.setData(null);
            return;
        }
        PieDataSet dataSet = new PieDataSet(yValues, "");
        // Gaps between slices only when there are several, so a single slice draws as a full
        // circle.
        dataSet.setSliceSpace(yValues.size() > 1 ? 3f : 0f);
        // Six colours. With more than six types the data set reuses them in turn.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(37, 197, 85));
        colors.add(Color.rgb(79, 61, 150));
        colors.add(Color.rgb(89, 134, 198));
        colors.add(Color.rgb(255, 128, 192));
        colors.add(Color.rgb(255, 146, 36));
        colors.add(Color.rgb(147, 205, 255));
        dataSet.setColors(colors);
        PieData data = new PieData(xValues, dataSet);
        // Labels each slice as a percentage, matching setUsePercentValues above.
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
    }

    private void loadRecords() {
        HashMap<String, Object> map = classParams();
        map.put("page", page);
        // Captures the page this request is for, since page may change before the reply arrives.
        // The reply clears the list only for page 1.
        final int requestedPage = page;
        MyAsyncHttp.get(mContext, ParamsUtils.buildParams("teacher/classroom/listCreditRecord/", map),
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        // Both list spinners stop whatever the outcome.
                        recordList.stopRefresh();
                        recordList.stopLoadMore();
                        if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                            return;
                        }
                        ArrayList<StatisticsListInfo> got = ResponseUtils.getStatisticsListInfos(mContext, result);
                        if (got == null) {
                            return;
                        }
                        if (requestedPage == 1) {
                            records.clear();
                        }
                        records.addAll(got);
                        recordAdapter.notifyDataSetChanged();
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                        // A reply of fewer than 10 rows is taken as the last page. For example, 10
                        // rows on page 1 set page to 2 and enable load-more, while 4 rows on page
                        // 2 disable it and leave page at 2.
                        if (got.size() < 10) {
                            recordList.setPullLoadEnable(false);
                        } else {
                            page = requestedPage + 1;
                            recordList.setPullLoadEnable(true);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Without a class there is nothing to fetch, but the spinner still has to be stopped.
        if (TextUtils.isEmpty(now_class_id)) {
            recordList.stopRefresh();
            return;
        }
        // A pull-to-refresh reloads the summary, the chart and the first page of records together.
        loadStatistics();
    }

    @Override
    public void onLoadMore() {
        // Uses page as the last full page left it.
        loadRecords();
    }

    // ------------------------------------------------------------------ clicks

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roomLayout:
                showClassSelectDialog();
                break;
            case R.id.comment_statistics:
                showStatistics(!showingStatistics());
                break;
            case R.id.sendBtn:
                addType();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onChoiceClassResult(String classId, String name, MyClassBean myClass) {
        // now_class_id changes before any request, so classParams uses the new class. The grid is
        // emptied at once, so old types can't be tapped while the new ones load.
        now_class_id = classId;
        className = name;
        roomTitle.setText(name);
        types.clear();
        typeAdapter.notifyDataSetChanged();
        loadTypes();
        if (showingStatistics()) {
            loadStatistics();
        }
    }

    public void onBack(View v) {
        finish();
    }
}
