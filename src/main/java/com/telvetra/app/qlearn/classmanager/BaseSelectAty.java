/*
 * Base activity with helpers for opening a selection page and for list and keyboard handling. The
 * string-array overload of startSelectPage reads the array from resources and forwards it to the
 * list overload, so subclasses route both entry points through that one method.
 */
package com.telvetra.app.qlearn.classmanager;

import android.os.Parcelable;
import android.view.inputmethod.InputMethodManager;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseSelectAty extends BaseFragmentActivity {

	@Override
	protected void onInit() {
	}

	@Override
	protected void onData() {
	}

	protected void startSelect2Page(String title,
			ArrayList<? extends Parcelable> data, int request) {

	}

	protected void startSelectPage(String title, ArrayList<String> data,
			String currentItem, int request) {

	}

	protected void startSelectPage(String title, int array_id,
			String currentItem, int request) {

		// The resource array is copied into a mutable list in its resource order before
		// forwarding.
		ArrayList<String> data = new ArrayList<String>();
		String[] strs = getResources().getStringArray(array_id);
		Collections.addAll(data, strs);
		startSelectPage(title, data, currentItem, request);
	}

	// 将一个元素添加到List的第一个，注意此泛型方法
	protected <T> List<T> makeList(List<T> list, T item) {
		if (list == null)
			list = new ArrayList<T>();
		list.add(0, item);
		return list;
	}

	public void closeSoftInput() {
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
