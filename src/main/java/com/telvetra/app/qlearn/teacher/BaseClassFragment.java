/*
 * Fragment form of the class picker: onCreate opens the local database, reads all stored classes
 * and builds a single-choice dialog from their names, and confirming reports the selected
 * MyClassBean through onChoiceClassResult. It also offers a ClassWithStudentsWindow popup for
 * switching class and student, with this fragment as its listener. The list is read once in
 * onCreate, so the dialog and the popup both show the classes as they were at that time.
 */
package com.telvetra.app.qlearn.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public abstract class BaseClassFragment extends BaseFragment implements 
											DialogInterface.OnClickListener,ClassWithStudentsWindow.SelectCWithSListener{

	protected SQLiteDatabase sqlDb;
	
	protected List<MyClassBean> myClasses;
	protected CupboardSQLiteOpenHelper dbHelper;
	protected String[] classNames;
	
	protected AlertDialog myClassDailog;//班级选择器
	protected int selectedPn = 0;//选择位置
	
	private ClassWithStudentsWindow classwithstudents = null;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据库相关内容
		dbHelper = new CupboardSQLiteOpenHelper(getActivity());
		sqlDb = dbHelper.getWritableDatabase();
		//读取班级
		myClasses = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassBean.class).list();
		// When no classes are stored, classNames stays null, so no dialog is built and
		// showClassSelectDialog does nothing.
		if(myClasses != null && myClasses.size() > 0){
			classNames = new String[myClasses.size()]; 
			for (int i = 0; i < myClasses.size(); i++) {
				classNames[i] = myClasses.get(i).class_name;
			}
		}
		//配置班级选择器
		if(classNames != null && classNames.length > 0){
			myClassDailog = new AlertDialog.Builder(getActivity())
			.setTitle("选择班级").setSingleChoiceItems(classNames, 0, this)
			.setPositiveButton("确定", this).setCancelable(true).create();     
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the class database this fragment holds.
		dbHelper.close();
	}

	/**
	 * 班级选择器
	 */
	public void showClassSelectDialog(){
		if(myClassDailog != null){
			myClassDailog.show();
		}
	}
	/**
	 * 班级学生切换器
	 */
	public void showClassWithStudents(View v,String current_class_id){
		// The popup is built on first use and reused afterwards, keeping the class list it was
		// given then.
		if(classwithstudents == null){
			classwithstudents = new ClassWithStudentsWindow(getActivity(),myClasses,this);
		}
		classwithstudents.showPopupWindow(v, current_class_id);
	}
	/**
	 * 班级学生切换器
	 */
	public void showClassWithStudents(View v,String current_class_id,String student_id){
		// Same lazily built popup as the overload above, with student_id passed through to
		// showPopupWindow as well.
		if(classwithstudents == null){
			classwithstudents = new ClassWithStudentsWindow(getActivity(),myClasses,this);
		}
		classwithstudents.showPopupWindow(v, current_class_id,student_id);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 equals BUTTON_POSITIVE; any other value is a row index stored in selectedPn,
		// which starts at 0 to match the preselected row.
		if(which == DialogInterface.BUTTON1){
			onChoiceClassResult(myClasses.get(selectedPn));
		}else{
			selectedPn = which;
		}
	}
	/**班级选择结果
	 * @param myclass
	 */
	protected abstract void onChoiceClassResult(MyClassBean myclass);
	
}
