/*
 * A full-screen popup over a grid of one class's students, read from the local database through
 * Cupboard each time it is shown. studentLists is the same list the AvatarSelectAdapter was given,
 * so the code changes that list and each student's isChecked flag in place and then calls
 * notifyDataSetChanged; it never assigns a new list. Tapping items and the select-all box keep
 * each other in step. Confirm builds comma-joined ids and IM ids from the checked students and
 * then closes the popup.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.AvatarSelectAdapter;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * Bottom popup that picks several students of one class (the local MyClassStudent rows). A tap
 * checks or unchecks a student, "全选" checks them all, and 确定 hands the picked students to the
 * ConfirmListener together with the type id given to showPopupWindow.
 */
public class StudentMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** Picked students: ids and IM ids joined with ",", in grid order. */
	public interface ConfirmListener {
		/**
		 * Both strings list the same students in the same order, so the n-th id matches the n-th
		 * IM id. A null IM id leaves its slot empty, as in "3,7" with "a,".
		 */
		void onConfirmStudents(String typeId, String student_ids, String ims);
	}

	private Activity mActivity;
	private ConfirmListener listener;
	private SQLiteDatabase sqlDb;
	/**
	 * This instance is handed to the adapter in the constructor; it is cleared and refilled, never
	 * replaced.
	 */
	private List<MyClassStudent> studentLists = new ArrayList<MyClassStudent>();
	private AvatarSelectAdapter mAdapter;
	private MyGridView mStudentView;
	private TextView titleView;
	private CheckBox allBox;
	/**
	 * Kept non-null so that the listener always gets a string.
	 */
	private String typeId = "";

	@SuppressLint("InflateParams")
	public StudentMenuWindow(Activity context, ConfirmListener listener) {
		this.mActivity = context;
		this.listener = listener;
		View contentView = LayoutInflater.from(context).inflate(R.layout.student_menu_for_selecter, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// With MATCH_PARENT height, the transparent space around the sheet is part of contentView,
		// so a tap there reaches the click listener set below.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.ActionSheetAnimation);
		// Opened once per window and reused on every show.
		sqlDb = new CupboardSQLiteOpenHelper(context).getWritableDatabase();
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		allBox = (CheckBox) contentView.findViewById(R.id.checkbox);
		mStudentView = (MyGridView) contentView.findViewById(R.id.myGridView);
		mAdapter = new AvatarSelectAdapter(context, studentLists);
		mStudentView.setAdapter(mAdapter);
		mStudentView.setOnItemClickListener(this);
		allBox.setOnClickListener(this);
		contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// The dimmed area around the sheet closes the window.
		contentView.setOnClickListener(this);
	}

	/**
	 * Shows the students of class classId, none picked; typeId comes back in onConfirmStudents.
	 * A second call while showing closes the window.
	 */
	public void showPopupWindow(View parent, String classId, String typeId) {
		// Calling it while open only closes the popup; it does not reload.
		if (isShowing()) {
			dismiss();
			return;
		}
		this.typeId = typeId == null ? "" : typeId;
		studentLists.clear();
		// A null classId is queried as an empty string.
		List<MyClassStudent> dbStudents = CupboardFactory.cupboard().withDatabase(sqlDb)
				.query(MyClassStudent.class).withSelection("class_id = ?", classId == null ? "" : classId).list();
		if (dbStudents != null) {
			for (MyClassStudent student : dbStudents) {
				// Every show starts with nothing picked, whatever the flag was on the loaded row.
				student.isChecked = false;
				studentLists.add(student);
			}
		}
		// The title takes the class name from the first row; an empty class shows a message that
		// it has no students instead.
		titleView.setText(studentLists.isEmpty() ? "该班级还没有学生"
				: (studentLists.get(0).class_name == null ? "" : studentLists.get(0).class_name) + " 选择学生");
		allBox.setChecked(false);
		mAdapter.notifyDataSetChanged();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** The students picked so far. */
	public List<MyClassStudent> getCheckedStudents() {
		List<MyClassStudent> out = new ArrayList<MyClassStudent>();
		for (MyClassStudent student : studentLists) {
			if (student.isChecked) out.add(student);
		}
		return out;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header rows, so the position indexes studentLists directly.
		MyClassStudent student = studentLists.get(position);
		student.isChecked = !student.isChecked;
		// The box is checked exactly when every student is checked, so unchecking one student also
		// clears it.
		allBox.setChecked(getCheckedStudents().size() == studentLists.size());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.checkbox) {
			for (MyClassStudent student : studentLists) {
				// By the time the click arrives the CheckBox has already toggled, so its new state
				// is copied to every student.
				student.isChecked = allBox.isChecked();
			}
			mAdapter.notifyDataSetChanged();
		} else if (id == R.id.btn_confirm) {
			List<MyClassStudent> picked = getCheckedStudents();
			// An empty pick keeps the popup open and shows a toast; the listener is not called.
			if (picked.isEmpty()) {
				ShowToast.showShort(mActivity, "请选择学生");
				return;
			}
			StringBuilder ids = new StringBuilder();
			StringBuilder ims = new StringBuilder();
			for (MyClassStudent student : picked) {
				// A separator goes before every entry but the first, and into both builders, so
				// ids and IM ids stay aligned.
				if (ids.length() > 0) {
					ids.append(',');
					ims.append(',');
				}
				ids.append(student.student_id);
				ims.append(student.student_im_user_id == null ? "" : student.student_im_user_id);
			}
			dismiss();
			if (listener != null) {
				listener.onConfirmStudents(typeId, ids.toString(), ims.toString());
			}
		} else {
			// Cancel and a tap on the dimmed content view both end up here and only close the
			// popup.
			dismiss();
		}
	}
}
