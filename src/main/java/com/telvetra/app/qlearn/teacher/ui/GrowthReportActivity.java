/*
 * Shows reward and activity statistics over a school year, either for a class as two radar charts
 * or for one student as two bar charts. onInit picks the first class and works out the date range.
 * onData then sends two GET requests whose endpoints depend on type. Each callback parses its
 * reply into infos and draws on the chart that matches type. Picking from the class-and-student
 * window goes to onSelectResult, which updates type and the ids, switches which pair of charts is
 * visible and reloads. Both callbacks write the shared infos field, so it holds whichever reply
 * arrived last.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.modles.GrowData;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GrowthReportActivity extends BaseClassActivity implements View.OnClickListener,
		ClassWithStudentsWindow.SelectCWithSListener {
	/** 图表 */
	private RadarChart mRadarChart_reward, mRadarChart_move;
	private TextView mTv_name, mTv_des, mTv_introduce, mTv_time, mTv_title;

	/**
	 * Shared by both request callbacks and overwritten by each reply.
	 */
	private List<GrowRewardAndMoveInfo> infos;
	/**
	 * The ids start as "0". student_id goes back to "0" whenever class mode is chosen.
	 */
	private String startTime, endTime, selectedClassId = "0", school_id = "0",
			grade_id = "0", student_id = "0";
	/**
	 * Chooses the endpoints, the parser and which chart pair is drawn. Only onSelectResult changes
	 * it.
	 */
	private int type = 1;// 1,班级，2，学生
	/**
	 * Bar charts for student mode. Their styling is set once in onInit; their axis maximum is set
	 * again on each load.
	 */
	private BarChart mChart_move,mChart_reward;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_growth_report);
	}

	@Override
	protected void onInit() {
		super.onInit();
		mRadarChart_reward = (RadarChart) findViewById(R.id.ward_chart);
		mRadarChart_move = (RadarChart) findViewById(R.id.move_chart);
		mChart_move = (BarChart) findViewById(R.id.barchart_move);
		mChart_reward = (BarChart) findViewById(R.id.barchart_reward);
		mTv_name = (TextView) findViewById(R.id.tv_growth_name);
		mTv_time = (TextView) findViewById(R.id.tv_growth_time);
		mTv_des = (TextView) findViewById(R.id.tv_growth_detial);
		mTv_introduce = (TextView) findViewById(R.id.tv_growth_reward_introdce);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mTv_title.setOnClickListener(this);
		// With no classes, every id stays "0" and the title keeps its layout text.
		if (myClasses != null && myClasses.size() > 0) {

			mTv_title.setText(classNames[0] + "成长报告");
			mTv_name.setText(classNames[0] + "综合素质报告");
			selectedClassId = myClasses.get(0).class_id;
			school_id = myClasses.get(0).school_id;
			grade_id = myClasses.get(0).grade_id;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. Months up to and including September start
		// the range on 9-1 of the previous year, later months on 9-1 of the current year. For
		// example, in March of year Y the range is (Y-1)-9-1 to today, and in November it is Y-9-1
		// to today. Both ends use the unpadded year-month-day form.
		if ((c.get(Calendar.MONTH) + 1) <= 9) {
			startTime = (c.get(Calendar.YEAR) - 1) + "-9-1";
			endTime = sdf.format(c.getTime());
		} else {
			startTime = c.get(Calendar.YEAR) + "-9-1";
			endTime = sdf.format(c.getTime());
		}
		mTv_time.setText(startTime + "-" + endTime);
		// Only the bar charts are styled here. The radar charts are styled each time their data
		// arrives in showChart.
		initChart(mChart_move);
		initChart(mChart_reward);
	}

	@Override
	protected void onData() {
		getRewardStatis();
		getMoveStatis();
	}

	/**
	 * 获取获奖统计
	 */
	private void getRewardStatis() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("school_id", school_id);
		sendMap.put("grade_id", grade_id);
		sendMap.put("class_manager_id", selectedClassId);
		sendMap.put("student_id", student_id);
		sendMap.put("start_date", startTime);
		sendMap.put("end_date", endTime);
		String requestUrl;
		// Both endpoints get the same parameters. In class mode student_id is "0".
		if (type == 1) {
			requestUrl = ParamsUtils
					.buildParams(
							
						"teacher/growtree/praiseReportForTeacher/",
							sendMap);
		} else {
			requestUrl = ParamsUtils
					.buildParams(
							
							"student/growtree/praiseReportForStudent/", sendMap);
		}
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// Class replies go through getGrowStatisticsInfos to the radar chart, and
					// student replies through getRewardAndMoveStatisticsInfos to the bar chart. A
					// null parse or a result code other than SUCCESS leaves the chart as it was.
					if (type == 1) {
						infos = ResponseUtils.getGrowStatisticsInfos(mContext,
								result);
						if (infos != null) {
							showChart(mRadarChart_reward, infos);
						}
					} else {
						infos = ResponseUtils.getRewardAndMoveStatisticsInfos(
								mContext, result);
						if (infos != null) {
							showChart(mChart_reward, infos);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取运动统计
	 */
	private void getMoveStatis() {
		// Same steps as getRewardStatis, with the activity endpoints and the move charts.
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("school_id", school_id);
		sendMap.put("grade_id", grade_id);
		sendMap.put("class_manager_id", selectedClassId);
		sendMap.put("student_id", student_id);
		sendMap.put("start_date", startTime);
		sendMap.put("end_date", endTime);
		String requestUrl;
		if (type == 1) {
			requestUrl = ParamsUtils.buildParams(
					"teacher/growtree/activityReportForTeacher/", sendMap);
		} else {
			requestUrl = ParamsUtils.buildParams(
					"student/growtree/activityReportForStudent/", sendMap);
		}
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					if (type == 1) {
						infos = ResponseUtils.getGrowStatisticsInfos(mContext,
								result);
						if (infos != null) {
							showChart(mRadarChart_move, infos);
						}
					} else {
						infos = ResponseUtils.getRewardAndMoveStatisticsInfos(
								mContext, result);
						if (infos != null) {
							showChart(mChart_move, infos);
						}
					}
				}
			}
		});
	}

	/**
	 * 显示统计雷达图
	 */
	private void showChart(RadarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {
		// The chart's web, axes and legend are set again on every load, after the new data is in
		// place.
		RadarData data = getRadarData(statisticsList);
		mChart.setDescription("");
		mChart.setRotationEnabled(false);

		mChart.setWebLineWidth(1.5f);
		mChart.setWebColor(Color.LTGRAY);
		mChart.setWebLineWidthInner(0.75f);
		mChart.setWebAlpha(100);
		mChart.setData(data);
		mChart.invalidate();

		mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad,
				Easing.EasingOption.EaseInOutQuad);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(9f);
		YAxis yAxis = mChart.getYAxis();
		// Six evenly spaced levels are forced on the web. The labels are hidden by zero text size
		// and a colour with zero alpha, and the minimum of 0 makes values start at the centre.
		yAxis.setLabelCount(6, true);
		yAxis.setTextSize(0f);
		yAxis.setTextColor(Color.parseColor("#00DEDEDE"));
		yAxis.setAxisMinValue(0f);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		mChart.animate();
	}

	/**
	 * 分配雷达图数据源
	 * 
	 * @param statisticsList
	 */
	private RadarData getRadarData(
			List<GrowRewardAndMoveInfo> statisticsList) {

		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个数据点上面表示的字符串

		ArrayList<Entry> yValues = new ArrayList<Entry>(); // yVals用来表示封装每个数据点的内容
		ArrayList<Entry> yValues2 = new ArrayList<Entry>();

		for (int i = 0; i < statisticsList.size(); i++) {
			GrowData growData = statisticsList.get(i).growdata;
			// Items without growdata are left out of both series and the labels; each point
			// takes the index of its label.
			if (growData != null) {
				xValues.add(statisticsList.get(i).desc);
				// The grade series and the cls series share each x index. For example, items A, B
				// and C where only B has no growdata give the labels [A, C], with points at
				// indexes 0 and 1 in both series.
				yValues.add(new Entry(NumberFormatUtil
						.getFloatFromString(growData.grade), xValues.size() - 1));
				yValues2.add(new Entry(NumberFormatUtil
						.getFloatFromString(growData.cls), xValues.size() - 1));
			}

		}

		// y轴的集合 radarDataSet1
		RadarDataSet radarDataSet1 = new RadarDataSet(yValues, "年级获奖量");
		// The first set is built from the grade values and drawn in red, the second from the cls
		// values and drawn in blue. Both are filled.
		radarDataSet1.setColor(Color.rgb(232, 52, 40));
		radarDataSet1.setDrawFilled(true);
		radarDataSet1.setLineWidth(2f); // 线宽

		RadarDataSet radarDataSet2 = new RadarDataSet(yValues2, "班级获奖量");
		Log.e("===", yValues.toString());
		radarDataSet2.setColor(Color.rgb(40, 167, 225));
		radarDataSet2.setDrawFilled(true);// 是否添加填充颜色
		radarDataSet2.setLineWidth(2f);// 线宽
		ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
		dataSets.add(radarDataSet1);
		dataSets.add(radarDataSet2);

		// Pairs the labels with both sets. LargeValueFormatter shortens large values with a
		// magnitude suffix, such as k for thousands.
		RadarData radarData = new RadarData(xValues, dataSets);
		radarData.setValueTextSize(8f); // 数据的字体大小
		radarData.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
		return radarData;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picker with the current class id so it can mark that class.
		case R.id.tv_title:
			showClassWithStudents(v, selectedClassId);
			break;
		default:
			break;
		}
	}

	/**
	 * 班级，学生选择弹框
	 * 
	 * @param view
	 */
	public void showClassWithStudents(View view, String current_class_id) {
		// The window is built on the first tap and reused on later taps.
		if (classwithstudents == null) {
			classwithstudents = new ClassWithStudentsWindow(this, myClasses,
					this);
		}
		classwithstudents.showPopupWindow(view, current_class_id);
	}

	/**
	 * 返回方法
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onChoiceClassResult(String classId, String className,
			MyClassBean selectedClass) {
		// Only the class id and the title change. school_id, grade_id, student_id and type keep
		// their earlier values before the reload.
		selectedClassId = classId;
		mTv_title.setText(className);
		onData();
	}

	@Override
	public void onSelectResult(int type, MyClassBean currentClass,
			MyClassStudent currentStu) {
		// The parameter hides the field of the same name, so it is copied here before onData,
		// whose endpoint choice and callbacks read the field.
		this.type = type;
		selectedClassId = currentClass.class_id;
		school_id = currentClass.school_id;
		grade_id = currentClass.grade_id;
		if (type == 1) {
			// Class requests send "0" rather than the id of the last chosen student.
			student_id = "0";
			// GONE hides the unused pair of charts and removes them from the layout, so only one
			// pair takes up space.
			mChart_move.setVisibility(View.GONE);
			mChart_reward.setVisibility(View.GONE);
			mRadarChart_move.setVisibility(View.VISIBLE);
			mRadarChart_reward.setVisibility(View.VISIBLE);
			mTv_title.setText(currentClass.class_name);
		} else {
			student_id = currentStu.student_id;
			mChart_move.setVisibility(View.VISIBLE);
			mChart_reward.setVisibility(View.VISIBLE);
			mRadarChart_move.setVisibility(View.GONE);
			mRadarChart_reward.setVisibility(View.GONE);
			mTv_title.setText(currentStu.student_name);
		}
		onData();
	}
	
	/**
	 * 初始化
	 * @param mChart
	 */
	private void initChart(BarChart mChart) {

		// With touch disabled, the bars cannot be tapped, dragged or zoomed.
		mChart.setTouchEnabled(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.setDescription("");
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(2);
		xAxis.setTextColor(getResources().getColor(R.color.statis_reword_color));
		xAxis.setTextSize(10f);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setLabelCount(3, false);
		// This is only a starting value. getBarData sets the real maximum from the data.
		leftAxis.setAxisMaxValue(6);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setTextColor(getResources().getColor(R.color.statis_reword_color));
		leftAxis.setTextSize(12f);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
	}

	/**
	 * 显示数据
	 * 
	 * @param mChart
	 * @param statisticsList
	 */
	protected void showChart(BarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {
		
		// getBarData also sets the left axis range for this data, so the invalidate after setData
		// redraws with both the new bars and the new scale.
		BarData barData = getBarData(mChart,statisticsList);
		mChart.setData(barData);
		mChart.invalidate();

		// The bars grow upward over 300 ms.
		mChart.animateY(300);
	}

	/**
	 * 分配柱状图数据源
	 * 
	 * @param statisticsList
	 */
	private BarData getBarData(BarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {

		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个柱子上面表示的字符串

		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>(); // yVals用来表示封装每个柱子的内容
		ArrayList<Float> y = new ArrayList<>();
		// Unlike the radar data, no item is skipped: bar i takes the desc and data of item i.
		for (int i = 0; i < statisticsList.size(); i++) {
			xValues.add(statisticsList.get(i).desc);
			yValues.add(new BarEntry(NumberFormatUtil
					.getFloatFromString(statisticsList.get(i).data), i));
			y.add(NumberFormatUtil
					.getFloatFromString(statisticsList.get(i).data));
		}
		// Sorting puts the largest value last. For example, values 3, 12 and 7 sort to [3, 7, 12],
		// so the maximum is 12, which is not below 10, and the axis gets 8 labels that are not
		// forced. Values 2 and 4 give a maximum of 4, which is raised to 10 with 6 even labels: 0,
		// 2, 4, 6, 8, 10.
		Collections.sort(y);
		YAxis leftAxis = mChart.getAxisLeft();
		// 无数据时按最小刻度显示
		float maxvalue = y.isEmpty() ? 0f : (float) y.get(y.size() - 1);
		if (maxvalue<10) {
			maxvalue=10f;
			leftAxis.setLabelCount(6, true);
		}else{
			leftAxis.setLabelCount(8, false);
		}
		leftAxis.setAxisMaxValue(maxvalue);
		// The five colours are used in turn, so a sixth bar takes the first colour again.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(89, 115, 173));
		colors.add(Color.rgb(49, 223, 187));
		colors.add(Color.rgb(135, 179, 78));
		colors.add(Color.rgb(44, 158, 137));
		colors.add(Color.rgb(237, 149, 63));

		BarDataSet set1 = new BarDataSet(yValues, "");
		// 35 percent of each bar's slot is left as space between bars.
		set1.setBarSpacePercent(35f);
		set1.setColors(colors);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData barData = new BarData(xValues, dataSets);
		barData.setValueTextSize(10f); // 数据的字体大小
		barData.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
		return barData;
	}
}
