/*
 * Activity that lists selectable options and returns the chosen one to its caller. The caller
 * passes a title, an ArrayList of SelectBean and the currently selected name as extras; onInit
 * copies the option names in order, onData shows them with the matching name checked, and a tap
 * returns that option's name and id with RESULT_OK and closes the screen. A missing or empty
 * option list closes the activity right away.
 */
package com.telvetra.app.qlearn.classmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.SelectBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表项
 */
public class SelectActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	public static final String TITLE = "title"; // 需要传入的title
	public static final String DATA = "data"; // 需要传入的数据，是一个ArrayList
	public static final String HINT = "hint"; // 需要传入的提示文字
	public static final String RESULT_ID = "result_id"; // 返回的序号
	public static final String RESULT_NAME = "result_name";
	public static final String SELECTED_ITEM = "selected_item";
	public static final String CONTENT = "content";
	/**
	 * Name compared against each row to decide which one is shown checked.
	 */
	private String selectedData;
	private BaseAdapter mAdapter;
	private ListView mListView;
	private TextView mTitleView;
	private List<SelectBean> selectTypes;
	/**
	 * Names are added in the same order as selectTypes, so a list position indexes both lists.
	 */
	private List<String> data = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lists);
	}

	@Override
	protected void onInit() {
		mTitleView = (TextView) findViewById(R.id.select_title);
		mListView = (ListView) findViewById(com.easemob.easeui.R.id.listView);
		String title = getIntent().getStringExtra(TITLE);
		mTitleView.setText(title);
		// The DATA extra must be a serializable ArrayList of SelectBean, or this cast fails.
		selectTypes = (ArrayList<SelectBean>) getIntent().getSerializableExtra(
				DATA);
		if (selectTypes == null || selectTypes.size() == 0)
			finish();
		else {
			data.clear();
			for (SelectBean selectType : selectTypes) {
				data.add(selectType.name);
			}
		}
		selectedData = getIntent().getStringExtra(SELECTED_ITEM);
	}

	@Override
	protected void onData() {
		mAdapter = initAdapter(data, selectedData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Builds an ArrayAdapter over the given items on the item_textview layout and marks the row
	 * equal to s as checked. Marking happens only when the row view is a CheckedTextView;
	 * otherwise rows show text only.
	 */
	protected <T> BaseAdapter initAdapter(List<T> level, final T s) {
		return new ArrayAdapter<T>(this, R.layout.item_textview,
				android.R.id.text1, level) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1);

				tv.setText(getItem(position).toString());
				// Every row is set explicitly to checked or unchecked, because a recycled view may
				// still carry the previous row's state.
				if (this.getItem(position).equals(s)) {
					if (view instanceof CheckedTextView)
						((CheckedTextView) view).setChecked(true);
				} else {
					if (view instanceof CheckedTextView)
						((CheckedTextView) view).setChecked(false);
				}
				return view;
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent res = new Intent();
		// The tapped position selects the matching SelectBean, e.g. tapping the third row returns
		// the name and id of selectTypes entry 2.
		res.putExtra(RESULT_NAME, selectTypes.get(position).name);
		res.putExtra(RESULT_ID, selectTypes.get(position).id);
		setResult(RESULT_OK, res);
		mAdapter.notifyDataSetChanged();
		finish();
	}

	public void onBack(View v) {
		// Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
		// selection.
		finish();
	}

}
