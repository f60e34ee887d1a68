/*
 * Three linked scroll wheels for picking a record type from lists supplied by RecordTypeProvider;
 * the third wheel holds the children of the entry chosen on the second. The wheels are set up in
 * onFinishInflate, so the view must be inflated from XML, and the plain constructors alone leave
 * the pickers null. Each finished scroll stores its index and posts a refresh message, and the
 * handler then tells the listener that a selection happened. getSelectedModle turns the stored
 * second and third indices into a bean.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telvetra.app.project.utils.RecordTypeProvider;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.address.ScrollerNumberPicker;

import java.util.List;

public class RecordTypePicker extends LinearLayout{
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker counyPicker;
	private static final int REFRESH_VIEW = 0x001;
	/**
	 * Indices last reported by each wheel's endSelect; getSelectedModle reads temCityIndex and
	 * tempCounyIndex.
	 */
	private int tempProvinceIndex = 0;
	private int temCityIndex = 0;
	private int tempCounyIndex = 0;
	private RecordTypeBean selecter = null;
	
	public RecordTypePicker(Context context) {
		super(context);
	}

	public RecordTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				R.layout.city_picker2, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);

		provincePicker.setData(RecordTypeProvider.getFirstLeverNames());
		provincePicker.setDefault(0);
		cityPicker.setData(RecordTypeProvider.getSecondLeverNames());
		cityPicker.setDefault(0);
		// Loads the children of index 0, matching the second wheel's default of 0.
		counyPicker.setData(RecordTypeProvider.getThirdLeverNames(0));
		counyPicker.setDefault(0);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				// Empty text marks an empty position, which is ignored without storing the index.
				if (text == null || text.equals(""))
					return;
				// Only a real change on the second wheel reloads the third; the same index again
				// just reposts the refresh.
				if (temCityIndex != id) {
					String selectDay = provincePicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					String selectMonth = counyPicker.getSelectedText();
					if (selectMonth == null || selectMonth.equals(""))
						return;
					// Refills the third wheel with the children of the new index and resets it to
					// its first row, so tempCounyIndex is zeroed to match.
					counyPicker.setData(RecordTypeProvider.getThirdLeverNames(id));
					counyPicker.setDefault(0);
					tempCounyIndex = 0;
					int lastDay = Integer.valueOf(cityPicker.getListSize());
					// Clamps only when id is larger than the list size: for a 5-entry list, id 6
					// snaps to row 4, while id 5 is left alone.
					if (id > lastDay) {
						cityPicker.setDefault(lastDay - 1);
					}
				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				// Runs the same checks as the second wheel, but no list is reloaded because no
				// other wheel depends on this one.
				if (tempCounyIndex != id) {
					String selectDay = provincePicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					String selectMonth = cityPicker.getSelectedText();
					if (selectMonth == null || selectMonth.equals(""))
						return;
					int lastDay = Integer.valueOf(counyPicker.getListSize());
					if (id > lastDay) {
						counyPicker.setDefault(lastDay - 1);
					}
				}
				tempCounyIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				// The listener only learns that something changed; it must call getSelectedModle
				// to read the result.
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns the child at tempCounyIndex under temCityIndex, or child 0 when the index is past
	 * the end: with 3 children and index 4, child 0 is returned. If the child list is null, the
	 * previous result is returned, which is null until a lookup has succeeded.
	 */
	public RecordTypeBean getSelectedModle(){
		List<RecordTypeBean> childList = RecordTypeProvider.recordTypeLists.get(temCityIndex).childList;
		if(childList != null){
			if(tempCounyIndex < childList.size()){
				selecter = childList.get(tempCounyIndex);
			}else{
				selecter = childList.get(0);
			}
		}
		return selecter;
	}
	private OnSelectingListener onSelectingListener;

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}
}
