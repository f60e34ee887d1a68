/*
 * Shows a growth tree for a whole class or for one student as a two-column list, fetched page by
 * page from teacher/growtree/listGrowtree/. The first time the tab is shown, update() reads the
 * locally stored classes, picks the first one and requests page 1. A new choice can arrive through
 * onSelectResult, onChoiceClassResult or a local "grow" broadcast; each resets page to 1 and
 * reloads. loadData hands each response to displayTreeDetail, which packs records into left/right
 * rows and either replaces the list or appends to it. The fields type, student_id, selectClassId
 * and page are shared by all these paths, so refresh and load-more repeat the last choice.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.TreeAdapter;
import com.telvetra.app.qlearn.modles.GrowTreeInfo;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.teacher.BaseClassFragment;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.RecordDetailActivity;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 用户档案的成长树
 * 
 * @see BaseClassFragment
 */
public class TabFileTree extends BaseClassFragment implements View.OnClickListener, XListView.IXListViewListener,
        TreeAdapter.OnTreeLeftClick, TreeAdapter.OnTreeRightClick {

    private TextView ftName; // 班级(学生)名称
    private CircularImage userAvatar;// 班级/个人图像
    private ImageButton changeButton;
    private XListView lv_trees;// 成长树列表
    private TreeAdapter treeAdapter;// lv_trees的数据适配器
    /**
     * Each inner list is one row: index 0 is the left record and index 1 the right, and either
     * slot may be null to stand as an empty place.
     */
    private ArrayList<ArrayList<TreeInfo>> trArrayList;// 树数据列表 --> treeAdapter的数据源
    /**
     * Page to request next; it is reset to 1 for each new choice and advanced by loadData only
     * after a full page of 10 arrives.
     */
    private int page = 1;// page一页10条
    private View lv_head_view;
    private String selectClassId = "";// 当前正在选择查看的班级
    private TreeRefreshReceiver receiver = null; // 广播接收  刷新成长树列表
    private TreeGrowReceiver growReceiver;
    private int type = 1;// 1是选择班级，2是选择学生
    /**
     * "0" means no student, which makes loadData ask for the class-level tree.
     */
    private String student_id = "0";// 选择的学生id
    /**
     * Lets onHiddenChanged run update() only the first time the tab becomes visible.
     */
    private boolean isFirst =true;
    /**
     * Set once a "grow" broadcast has supplied a choice, so that update() keeps that choice
     * instead of falling back to the first class.
     */
    private boolean isReceiver =false;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so the same instance can be registered in each onViewCreated
        // and removed in onDestroyView.
        growReceiver = new TreeGrowReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (growReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(growReceiver);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fileView = inflater.inflate(R.layout.fragment_files_tree, null);
        ftName = (TextView) fileView.findViewById(R.id.ft_class_name);
        // The header is inflated apart from the main layout; initView finds the avatar inside it
        // and adds it to the list.
        lv_head_view = inflater.inflate(R.layout.item_tree_head, null);
        return fileView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets another screen push its class or student choice into this tab, for as long as the
        // view lives.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(growReceiver, new IntentFilter("grow"));
        // initView must run first, because initListener uses the button, avatar and adapter that
        // it creates.
        initView(view);
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (hidden==false&&isFirst==true) {
            isFirst=false;
            showLoading();
            Log.e("===", hidden + "hidden");
            update();
            hideLoading();
        }
    }


    // 刷新班级列表
    private void update() {
        // Reads every locally stored class with Cupboard into the inherited myClasses; classNames
        // keeps their names in the same order, so a dialog index maps back to myClasses.
        dbHelper = new CupboardSQLiteOpenHelper(getActivity());
            sqlDb = dbHelper.getWritableDatabase();
            myClasses = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassBean.class).list();
            if (myClasses != null && myClasses.size() > 0) {
                classNames = new String[myClasses.size()];
                for (int i = 0; i < myClasses.size(); i++) {
                    classNames[i] = myClasses.get(i).class_name;
                }
        }
        if (classNames != null && classNames.length > 0) {
            // The dialog opens with item 0 checked, matching the first class chosen below, and
            // this fragment is passed as listener for both the items and the confirm button.
            myClassDailog = new AlertDialog.Builder(getActivity()).setTitle("选择班级").setSingleChoiceItems(classNames, 0, this)
                    .setPositiveButton("确定", this).setCancelable(true).create();
        }
        // The default is skipped when a grow broadcast already set a choice; otherwise the first
        // class is chosen, and loadData("0") runs even with no classes, leaving selectClassId
        // empty.
        if (!isReceiver) {
            if (myClasses != null && myClasses.size() > 0) {
                ftName.setText(myClasses.get(0).class_name);
                selectClassId = myClasses.get(0).class_id;
                ftName.setOnClickListener(this);
            }
            loadData("0");
        }
        if (myClasses != null && myClasses.size() > 0) {
            ftName.setOnClickListener(this);
        }
    }

    /** 加载成长树列表 */
    private void loadData(final String studentID) {
        showLoading();
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("class_manager_id", selectClassId);
        sendMap.put("student_id", studentID);
        sendMap.put("page", page);
        // For the first page of a class tree this sends token, class_manager_id = selectClassId,
        // student_id = "0" and page = 1.
        String requestUrl = ParamsUtils.buildParams("teacher/growtree/listGrowtree/", sendMap);
        MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                hideLoading();
                lv_trees.stopRefresh();
                // On failure only the loading state and the pull-refresh are cleared, and the list
                // keeps its current rows.
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    int jsonType = 1;
                    // A student id other than "0" means a student tree, so the response is parsed
                    // as type 2.
                    if(!studentID.equals("0")){
                        jsonType = 2;
                    }
                    GrowTreeInfo info = ResponseUtils.getFileTreeLists(getActivity() ,result ,jsonType);
                    if (info != null) {
                        // A class tree shows the class avatar; otherwise, including a class
                        // response without classInfo, the student's avatar is used when
                        // studentInfo is present.
                        if(jsonType==1 && info.classInfo != null){
                            GlideImageUtils.setImageLoader(
                                    getActivity() ,
                                    info.classInfo.class_avatr ,
                                    userAvatar ,
                                    R.drawable.tree_class_default);
                        }else if(info.studentInfo != null){
                            displayClassData(info.studentInfo.avatarInfo.fileurl_02);
                        }
                        // displayTreeDetail runs before page is advanced, so its page == 1 checks
                        // still refer to the page just loaded.
                        displayTreeDetail(info.getDetail());
                        if (info.getDetail() != null ) {
                            // Fewer than 10 records marks the last page and turns load-more off; a
                            // full page advances page so the next onLoadMore asks for the
                            // following one.
                            if(info.getDetail().size() < 10){
                                lv_trees.setPullLoadEnable(false);
                            }else{
                                page++;
                                lv_trees.setPullLoadEnable(true);
                            }
                        }
                    }
                }
            }
        });
    }

    protected void displayClassData(String treeAvatar) {
        GlideImageUtils.setImageLoader(getActivity(), treeAvatar, userAvatar, com.easemob.easeui.R.drawable.defalut_avatar_nv);
    }

    /**
     * 处理数据，刷新树列表 【displayTreeDetail 显示树明细】包括左右菜单点击事件
     * @param detail 树的明细信息数据
     */
    protected void displayTreeDetail(ArrayList<TreeInfo> detail) {

        // When detail is null, lists stays null.
        ArrayList<ArrayList<TreeInfo>> lists = null;
        if (detail != null) {
            lists = new ArrayList<ArrayList<TreeInfo>>();
            int count = 0;
            // count is the number of rows: the record count divided by 2, rounded up.
            if (detail.size() % 2 == 0) {
                count = detail.size() / 2;
            } else {
                count = detail.size() / 2 + 1;
            }
            // With 5 records count is 3, the loop builds [0,1] and [2,3], and the odd size adds
            // [4,null]; with 6 records the last row is [4,5].
            if (detail.size() > 2) {

                int index = 0;
                for (int i = 0; i < count - 1; i++) {
                    ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                    temps.add(detail.get(index++));
                    temps.add(detail.get(index++));
                    lists.add(temps);
                }
                if (detail.size() % 2 == 0) {
                    ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                    temps.add(detail.get(index++));
                    temps.add(detail.get(index++));
                    lists.add(temps);
                } else {
                    ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                    temps.add(detail.get(index++));
                    temps.add(null);
                    lists.add(temps);
                }

            } else {

                // Up to two records fit in a single row; with 0 records an empty row is added only
                // on the first page.
                switch (detail.size()) {
                    case 0:
                        if (page == 1) {
                            ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                            temps.add(null);
                            temps.add(null);
                            lists.add(temps);
                        }
                        break;
                    case 1:
                        ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                        temps.add(detail.get(0));
                        temps.add(null);
                        lists.add(temps);
                        break;
                    case 2:
                        ArrayList<TreeInfo> temps1 = new ArrayList<TreeInfo>();
                        temps1.add(detail.get(0));
                        temps1.add(detail.get(1));
                        lists.add(temps1);
                        break;
                }

                // The first page also gets one more empty row after the data, so 0 records give
                // two empty rows and 1 record gives [r0,null] and then [null,null].
                if (page == 1) {
                    ArrayList<TreeInfo> temps = new ArrayList<TreeInfo>();
                    temps.add(null);
                    temps.add(null);
                    lists.add(temps);
                }
            }
        }

        // Page 1 swaps in a new adapter over the new rows, which needs its click listeners set
        // again; later pages append rows and notify the current adapter.
        if (page == 1) {
            trArrayList = lists;
            treeAdapter = new TreeAdapter(trArrayList, mActivity);
            treeAdapter.setLeftClick(this);
            treeAdapter.setRightClik(this);
            lv_trees.setAdapter(treeAdapter);

        } else {
            for (int i = 0; i < lists.size(); i++) {
                trArrayList.add(lists.get(i));
            }
            treeAdapter.notifyDataSetChanged();
        }

    }

    private void initListener() {
        changeButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        treeAdapter.setLeftClick(this);
        treeAdapter.setRightClik(this);
        lv_trees.setXListViewListener(this);
    }

    private void initView(View view) {
        // The avatar lives in the list's header view, not in the fragment layout.
        userAvatar = (CircularImage) lv_head_view.findViewById(R.id.user_circularImage);
        changeButton = (ImageButton) view.findViewById(R.id.changeImageButton); // 切换档案按钮
        lv_trees = (XListView) view.findViewById(R.id.lv_tree);// 成长树列表
        lv_trees.addHeaderView(lv_head_view);
        // Both pull gestures start disabled; loadData enables load-more once a full page has
        // arrived.
        lv_trees.setPullLoadEnable(false);
        lv_trees.setPullRefreshEnable(false);
        // 树数据列表 --> 数据
        trArrayList = new ArrayList<ArrayList<TreeInfo>>();
        // An empty adapter exists from the start so that initListener can attach its click
        // listeners before any data arrives.
        treeAdapter = new TreeAdapter(trArrayList, getActivity());
        lv_trees.setAdapter(treeAdapter);

        receiver = new TreeRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_file_tree");
        // Registered on the activity for global broadcasts with action refresh_file_tree;
        // onDestroy unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        MenuActivity parentAct = (MenuActivity) getActivity();
        switch (v.getId()) {
            case R.id.ft_class_name:
                // Opens the inherited class and student picker with the current class id and
                // student id.
                showClassWithStudents(v, selectClassId, student_id);
                break;
            case R.id.changeImageButton:
                if (parentAct != null) {
                    // The switch to the other tree view is left to the hosting MenuActivity.
                    parentAct.changeTreeFragment(false);
                }
                break;
        }
    }

    // -------------------------------------【XListView.IXListViewListener XListView刷新监听】---------------------------------------------

    @Override
    public void onRefresh() {
        // Starts again from page 1 for whichever target, class or student, type last recorded.
        page = 1;
        if (type == 1) {
            loadData("0");
        } else {
            loadData(student_id);
        }

    }

    @Override
    public void onLoadMore() {
        // page was already advanced after the last full page, so this fetches the next page for
        // the same target.
        if (type == 1) {
            loadData("0");
        } else {
            loadData(student_id);
        }
    }

    @Override
    public void onRightClick(int position) {

        // Index 1 is the right slot; a null slot, from a padding row or an odd tail, opens
        // nothing.
        TreeInfo info = trArrayList.get(position).get(1);
        Log.e("===", "  " + info);
        if (info != null) {
            toRecordDetail(info);
        }
    }

    @Override
    public void onLeftClick(int position) {
        // Index 0 is the left slot, with nulls ignored as on the right.
        TreeInfo info = trArrayList.get(position).get(0);
        if (info != null) {
            toRecordDetail(info);
        }

    }

    private void toRecordDetail(TreeInfo info) {
        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
        intent.putExtra("record_id", info.getId());
        startActivity(intent);

    }

    // -------------------------------------【刷新的广播接收者】---------------------------------------------
    class TreeRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any refresh_file_tree broadcast reloads from page 1 for the current target.
            if (intent.getAction().equals("refresh_file_tree")) {
                TabFileTree.this.onRefresh();
            }
        }

    }

    @Override
    protected void onChoiceClassResult(MyClassBean selecedClass) {
        // Reloads only when a different class is picked; type and student_id stay as they were, so
        // onRefresh reloads whichever target type still names.
        if (!selectClassId.equals(selecedClass.class_id)) {
            selectClassId = selecedClass.class_id;
            ftName.setText(selecedClass.class_name);
            onRefresh();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onSelectResult(int type, MyClassBean currentClass, MyClassStudent selected) {
        // The choice is broadcast with action "tree", which differs from the "grow" action this
        // fragment listens for, so it does not receive its own broadcast.
        Intent treeIntent = new Intent("tree");
        page = 1;
        this.type = type;
        if (type == 1) {
            // In class mode the class id and name come from the selected MyClassStudent, and
            // student_id goes back to "0".
            selectClassId = selected.class_id;
            student_id = "0";
            ftName.setText(selected.class_name + "");
            loadData("0");
            // currentClass is always put into the intent; currentStudent is added only for a
            // student, and type tells the receiver which case it is.
            treeIntent.putExtra("currentClass", currentClass);
            treeIntent.putExtra("type", 1);
        } else {
            student_id = selected.student_id;
            selectClassId = selected.class_id;
            ftName.setText(selected.student_name + "");
            loadData(selected.student_id);
            treeIntent.putExtra("currentClass", currentClass);
            treeIntent.putExtra("currentStudent", selected);
            treeIntent.putExtra("type", 2);
        }
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(treeIntent);
    }

    class TreeGrowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("grow")) {
                // Records that a choice came from outside, so a first update() run after it keeps
                // this choice.
                isReceiver=true;
                // The field type follows the choice, so a refresh or load-more keeps it, and the
                // new choice starts again from page 1.
                int type = intent.getIntExtra("type", 1);
                TabFileTree.this.type = type;
                page = 1;
                if (type == 1) {
                    // Class mode needs only currentClass; that extra must be present, because its
                    // fields are read directly.
                    MyClassBean currentClass = (MyClassBean) intent.getSerializableExtra("currentClass");
                    selectClassId = currentClass.class_id;
                    student_id = "0";
                    ftName.setText(currentClass.class_name + "");
                    loadData("0");
                } else {
                    // Student mode takes the class id from currentClass and the student from
                    // currentStudent, then loads that student's tree.
                    MyClassBean currentClass = (MyClassBean) intent.getSerializableExtra("currentClass");
                    MyClassStudent selected = (MyClassStudent) intent.getSerializableExtra("currentStudent");
                    student_id = selected.student_id;
                    selectClassId =  currentClass.class_id;
                    ftName.setText(selected.student_name + "");
                    loadData(selected.student_id);
                }
            }
        }
    }
}
