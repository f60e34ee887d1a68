/*
 * Base for screens that pick one of the locally stored classes. onInit opens the local database,
 * loads every stored MyClassBean through Cupboard and builds a single-choice dialog from their
 * names. Tapping a row records its index and class id. The positive button then hands the chosen
 * class to the subclass through onChoiceClassResult. The database opened in onInit stays open for
 * the activity's life and is closed in onDestroy.
 */
package com.telvetra.app.qlearn.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public abstract class BaseClassActivity extends BaseFragmentActivity implements DialogInterface.OnClickListener {

	protected SQLiteDatabase sqlDb;
	
	protected List<MyClassBean> myClasses;
	private CupboardSQLiteOpenHelper dbHelper;
	protected String[] classNames;
	
	private AlertDialog myClassDailog;//班级选择器
	protected int selectedPn = 0;//选择位置
	protected String now_class_id = "";//选中班级
	
	protected ClassWithStudentsWindow classwithstudents = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInit() {
		//初始化数据库相关内容
		dbHelper = new CupboardSQLiteOpenHelper(this);
		sqlDb = dbHelper.getWritableDatabase();
		//读取班级
		myClasses = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassBean.class).list();
		// With no stored classes, classNames stays null, no dialog is built below, and
		// showClassSelectDialog does nothing.
		if(myClasses != null && myClasses.size() > 0){
			// Defaults to the first stored class, which matches the dialog's preselected row 0.
			now_class_id = myClasses.get(0).class_id;
			Log.e("===", now_class_id);
			classNames = new String[myClasses.size()]; 
			for (int i = 0; i < myClasses.size(); i++) {
				classNames[i] = myClasses.get(i).class_name;
			}
		}
		//配置班级选择器
		if(classNames != null && classNames.length > 0){
			if(classNames.length > 0){
				myClassDailog = new AlertDialog.Builder(this)
					.setTitle("选择班级").setSingleChoiceItems(classNames, 0, this)
					.setPositiveButton("确定", this).setCancelable(true).create(); 
			}
		}
	}

	@Override
	protected void onData() {
		
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onInit.
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}
	/**
	 * 班级选择器
	 */
	public void showClassSelectDialog(){
		if(myClassDailog != null){
			myClassDailog.show();
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 has the same value as BUTTON_POSITIVE. Button values are negative, while a row
		// tap passes the row index; tapping the third class, for example, gives which = 2.
		// Confirming without a tap uses selectedPn 0.
		if(which == DialogInterface.BUTTON1){
			onChoiceClassResult(myClasses.get(selectedPn).class_id,
					myClasses.get(selectedPn).class_name,myClasses.get(selectedPn));
		}else{
			selectedPn = which;
			if(myClasses != null && myClasses.size() > 0){
				now_class_id = myClasses.get(selectedPn).class_id;
			}
		}
	}
	/**班级选择结果
	 * @param classId
	 */
	protected abstract void onChoiceClassResult(String classId,String className,MyClassBean myClass);
	
	
}
