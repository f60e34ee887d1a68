/*
 * Shows a home grid of tiles and opens a screen for a tapped tile. onCreateView inflates the
 * layout and makes this fragment the click listener of every tile. onClick then maps the tapped
 * view's id to an activity class and starts it.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvetra.app.qlearn.classmanager.MyClassListActivity;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.ClassRoomCommentActivity;
import com.telvetra.app.qlearn.teacher.ui.GrowthReportActivity;
import com.telvetra.app.qlearn.teacher.ui.MoveActivity;
import com.telvetra.app.qlearn.teacher.ui.RewardActivity;
import com.telvetra.app.qlearn.ui.SystemNoticeActivity;
import com.telvetra.app.quser.homework.MyHomeWorkActivity;

public class TabHome extends BaseFragment implements View.OnClickListener {


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied;
        // the lint warning for this is suppressed above.
        View homeView = inflater.inflate(R.layout.fragment_home ,null);
        RelativeLayout homework = (RelativeLayout) homeView.findViewById(R.id.button_homework);
        // All tiles share this one listener, and onClick tells them apart only by view id.
        homework.setOnClickListener(TabHome.this);
        RelativeLayout system = (RelativeLayout) homeView.findViewById(R.id.button_system);
        system.setOnClickListener(TabHome.this);
        RelativeLayout credit=(RelativeLayout) homeView.findViewById(R.id.button_credit);
        credit.setOnClickListener(TabHome.this);
        RelativeLayout video =(RelativeLayout) homeView.findViewById(R.id.button_video);
        video.setOnClickListener(TabHome.this);
        RelativeLayout grow =(RelativeLayout) homeView.findViewById(R.id.button_grow);
        grow.setOnClickListener(TabHome.this);
        RelativeLayout money =(RelativeLayout) homeView.findViewById(R.id.button_money);
        money.setOnClickListener(TabHome.this);
        RelativeLayout award =(RelativeLayout) homeView.findViewById(R.id.button_award);
        award.setOnClickListener(TabHome.this);
        RelativeLayout activity =(RelativeLayout) homeView.findViewById(R.id.button_activity);
        activity.setOnClickListener(TabHome.this);
        RelativeLayout stuCredit=(RelativeLayout) homeView.findViewById(R.id.button_stu_credit);
        stuCredit.setOnClickListener(TabHome.this);
        RelativeLayout classManager=(RelativeLayout) homeView.findViewById(R.id.button_class_manager);
        classManager.setOnClickListener(TabHome.this);
        return homeView;
    }

    @Override
    public void onClick(View v) {
        // Each case passes an activity class to the startActivity(Class) overload this fragment
        // inherits; an id with no case here does nothing.
        switch (v.getId()){
            case R.id.button_homework: //作业
                startActivity(MyHomeWorkActivity.class);
                break;
            case R.id.button_system: //消息
                startActivity(SystemNoticeActivity.class);
                break;
            case R.id.button_credit: //学分管理
                startActivity(ClassRoomCommentActivity.class);
                break;
            case R.id.button_grow: //成长报告
                startActivity(GrowthReportActivity.class);
                break;
            case R.id.button_award: //奖罚
                startActivity(RewardActivity.class);
                break;
            case R.id.button_activity: //家园共育活动
                startActivity(MoveActivity.class);
                break;
            case R.id.button_money://缴费
                startActivity(ClassRoomCommentActivity.class);
                break;

            case R.id.button_class_manager: //班级管理
                startActivity(MyClassListActivity.class);
                break;

        }

    }



}
