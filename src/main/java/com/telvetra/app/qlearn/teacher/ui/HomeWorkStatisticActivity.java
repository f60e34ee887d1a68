/*
 * Shows two pie charts for the teacher's classes: homework completion by hour, and parent
 * accompaniment counts. Both charts are filtered by a time range held in timeType, which starts as
 * "all". onData fires the two requests independently, and each callback parses its own response
 * and passes the list to the shared generic showChart, so arrival order does not matter. Picking a
 * range in the popup window relabels both headings, stores the range and re-runs onData. Tapping
 * either chart area opens HomeStatiscListActivity with the matching list type and the current
 * range.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.modles.ClassRoomCommentStatisticsEntity;
import com.telvetra.app.qlearn.modles.CompanyStatisticsInfo;
import com.telvetra.app.qlearn.modles.HomeWorkStatisticsInfo;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.ClubWindow;
import com.telvetra.app.user.widget.StudentMenuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeWorkStatisticActivity extends BaseClassActivity implements View.OnClickListener , StudentMenuWindow.ConfirmListener, ClubWindow.ClickClubWindowListener{
	/**
	 * Extra keys that HomeStatiscListActivity reads back as "typeList" and "typeTime".
	 */
	public static final String LIST_TYPE= "typeList";
	public static final String TIME_TYPE= "typeTime";
	private PieChart mPieChart_company;
	private PieChart mPieChart_homework;
    private ImageView bt_time;
    private TextView tv_title;
    private TextView tv_statis_homework;
    private TextView tv_statis_company;
    private RelativeLayout rl_company,rl_homework;
    
	private List<ClassRoomCommentStatisticsEntity> statisticsList = new ArrayList<ClassRoomCommentStatisticsEntity>();
    /**弹出的更多选择框*/
	private ClubWindow mywindow = null;
	private String selectClassId = "1";
	/**
	 * Sent as the type parameter of both chart requests and forwarded to the detail list. The
	 * popup listener replaces it.
	 */
	private String timeType = "all";
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_work_statistic);
	}
	@Override
	protected void onInit() {
		super.onInit();
		mPieChart_company = (PieChart) this.findViewById(R.id.statistics_piechart_company);
		mPieChart_homework = (PieChart) this.findViewById(R.id.statistics_piechart_homework);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		bt_time = (ImageView) this.findViewById(R.id.comment_statistics);
		tv_statis_homework = (TextView) this.findViewById(R.id.tv_statis_homework);
		tv_statis_company = (TextView) this.findViewById(R.id.tv_statis_company);
		rl_company = (RelativeLayout) this.findViewById(R.id.rl_company);
		rl_homework = (RelativeLayout) this.findViewById(R.id.rl_homework);
		bt_time.setOnClickListener(this);
		rl_company.setOnClickListener(this);
		rl_homework.setOnClickListener(this);
	}
	

	@Override
	protected void onData() {
		super.onData();
		getStatisticsHomeData(timeType);
		getStatisticsCompanyData(timeType);
	}

	private void getStatisticsHomeData(String type) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("type", type);
		//获取班级教师作业完成时刻统计接口
		String requestUrl = ParamsUtils.buildParams("teacher/classjob/classJobAnalysis/", sendMap);
		// Nothing is drawn on failure, so the chart keeps whatever data it last showed.
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {

				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Log.e("===", result);
					//获取作业完成时刻统计数据
					ArrayList<HomeWorkStatisticsInfo> infos = ResponseUtils.getHomeStatisticsInfos(mContext,result);
					showChart(mPieChart_homework,infos);
				}
			}
		});
	}

	
	private void getStatisticsCompanyData(String type) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("type", type);
		//公益列表
		String requestUrl = ParamsUtils.buildParams("teacher/classjob/classJobAcc/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					ArrayList<CompanyStatisticsInfo> infos = ResponseUtils.getCompanyStatisticsInfos(mContext,result);
					showChart(mPieChart_company,infos);
				}
			}
		});
	}
	
    /**
     * Generic so that either response list can be drawn. The element type is resolved inside
     * getPieData by instanceof checks, and elements of any other type add no slices.
     */
    private <T> void showChart(PieChart pieChart, List<T> list) {

        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(0);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(false);
        // Slices are drawn as percentages of the total, which the PercentFormatter in getPieData
        // renders.
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataTextDescription("There is no data");

        PieData mPieData = getPieData(list);
        pieChart.setData(mPieData);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        mLegend.setTextColor(getResources().getColor(R.color.chart_title_color));
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setYOffset(10f);
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Builds one label and one value per row and skips rows whose count is exactly the string "0".
     * Each entry's x index is yValues.size(), so indices stay contiguous with the labels even when
     * rows are skipped. For example, counts "3", "0", "5" give entries (3, 0) and (5, 1) with two
     * labels.
     */
    private <T> PieData getPieData(List<T> statisticsList) {
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < statisticsList.size(); i++) {
        	if(statisticsList.get(i) instanceof HomeWorkStatisticsInfo){
        		HomeWorkStatisticsInfo info =(HomeWorkStatisticsInfo) statisticsList.get(i);
        		if(!"0".equals(info.count)){
                    // Homework rows are labelled with their hour span followed by a suffix meaning
                    // "before o'clock".
                    xValues.add(info.hourspan+"点之前");
                    yValues.add(new Entry(NumberFormatUtil.getFloatFromString(info.count), yValues.size()));
        		}
        	}else if(statisticsList.get(i) instanceof CompanyStatisticsInfo){
        		CompanyStatisticsInfo comInfo =(CompanyStatisticsInfo) statisticsList.get(i);
        		if(!"0".equals(comInfo.count)){
        			xValues.add(comInfo.c);
        			yValues.add(new Entry(NumberFormatUtil.getFloatFromString(comInfo.count), yValues.size()));
        		}
        	}
        }

        // y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        // Gaps between slices only make sense with two or more slices, so a single slice is drawn
        // as a whole circle.
        if (yValues.size() > 1) {
            pieDataSet.setSliceSpace(5f);
        } else {
            pieDataSet.setSliceSpace(0f);
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(37, 197, 85));
        colors.add(Color.rgb(79, 61, 150));
        colors.add(Color.rgb(147, 255, 255));
        colors.add(Color.rgb(89, 134, 198));
        colors.add(Color.rgb(255, 128, 192));
        colors.add(Color.rgb(255, 146, 36));
        // Six colors; the library cycles through them when there are more slices.
        pieDataSet.setColors(colors);

        float density = getResources().getDisplayMetrics().densityDpi;
        // Converts 5 dp to pixels. At 480 dpi this gives 5 × (480 / 160) = 15 px of outward shift
        // for a selected slice.
        float px = 5 * (density / DisplayMetrics.DENSITY_DEFAULT);

        pieDataSet.setSelectionShift(px);

        // 显示在比例图上
        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(getResources().getColor(R.color.statis_text_color));
        return pieData;
    }
    @Override
	public void onConfirmStudents(String typeId, String student_ids, String ims) {
	    
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
	    case R.id.tv_title: 
	    	showClassSelectDialog();
	    	break;
	    case R.id.comment_statistics: 
            // The popup is created once on first tap and reused afterwards.
            if (mywindow == null) {
            	//情况的分类的菜单框
            	mywindow = new ClubWindow(this, this);
            }
            mywindow.showPopupWindow(view);
            break;
        case R.id.rl_homework: 
        	// List type 0 selects the homework-time list in HomeStatiscListActivity, and 1 below
        	// selects accompaniment.
        	toStatiscList(0);
            break;
        case R.id.rl_company: 
        	toStatiscList(1);
            break;
        }
	}
    
    private void toStatiscList(int type){
    	Intent intent = new Intent(this,HomeStatiscListActivity.class);
    	intent.putExtra(LIST_TYPE, type);
    	// The current range is forwarded so the list matches what the charts show.
    	intent.putExtra(TIME_TYPE, timeType);
    	startActivity(intent);
    }

	// onClick事件
	public void onBack(View v) {
		finish();
	}
	/**
	 * 动态添加情况分类的点击事件
	 */
	@Override
	public void onClickClubWindowListener(int time, String typeName) {
		// getStringType returns an empty prefix for any name other than day, week, month or year,
		// so the headings then show only the base text.
		tv_statis_company.setText(getStringType(typeName)+"家长陪伴统计");
		tv_statis_homework.setText(getStringType(typeName)+"作业完成时刻统计");
        timeType = typeName;
        // Re-runs the base onData as well as both chart requests with the new range.
        onData();
	}
	
	private String getStringType(String typeName){
		Log.e("===", typeName);
		String result = "";
		if("day".equals(typeName)){
			result = "今天";
		}else if("week".equals(typeName)){
			result = "最近一周";
		}else if("month".equals(typeName)){
			result = "最近一个月";
		}else if("year".equals(typeName)){
			result = "最近一年";
		}
		return result;
	}
	
	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName, MyClassBean bean) {
			selectClassId = mySelectId;
			// Reloads both charts with the current time range after a class is chosen.
			getStatisticsCompanyData(timeType);
			getStatisticsHomeData(timeType);
	}
	

	
}
