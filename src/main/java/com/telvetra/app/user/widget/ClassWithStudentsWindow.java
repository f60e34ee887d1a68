/*
 * Full-screen bottom popup that lets the user pick one of their classes, then either the whole
 * class or one student in it. The constructor builds the window and opens the local database.
 * showPopupWindow redraws the horizontal class strip and the student grid through
 * drawMyCLassLayout only when the requested class or student changed, then shows the window.
 * Tapping a class reloads that class's students from the MyClassStudent table. Tapping a grid item
 * reports the choice to SelectCWithSListener, stores it in lastClassId and lastStudent, and closes
 * the window. currentClass is shared by these paths and names the class whose students are shown.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.qlearn.adapter.AvatarSelectAdapter;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 选择班级及班级学生的弹出窗
 * 
 *
 */
public class ClassWithStudentsWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private View conentView;
	// 存放用户的所有班级信息
	private List<MyClassBean> myClasses;
	// 存放班级中所有学生信息
	private List<MyClassStudent> studentLists = new ArrayList<MyClassStudent>();
	// 获取当前上下文
	private Activity mActivity;
	private AvatarSelectAdapter mAdapter = null;// 全部班级学生信息Adapter
	private SelectCWithSListener listener=null;
	private MyClassBean currentClass=null;
	/**
	 * Class id of the grid item last picked; it starts empty, so a first call with a non-empty
	 * class id draws the layout.
	 */
	private String lastClassId="";//记录上次记录
	/**
	 * Writable database opened once in the constructor and reused by every student query below.
	 */
	private SQLiteDatabase sqlDb;
	private CupboardSQLiteOpenHelper dbHelper;
	//缓存容器
	private ArrayList<ImageView> iv_checked=new ArrayList<ImageView>();
	//水平滚动调
	private HorizontalScrollView hs;
	//水平滚动条内容
	private LinearLayout mClassview;
	/**
	 * Grid of the shown class's students; it gets a new adapter on each class change.
	 */
	private MyGridView mStudentView;
	/**
	 * Student id of the grid item last picked; it becomes null after the whole-class entry at
	 * position 0 is picked, since that entry has no student id.
	 */
	private String lastStudent="";

	@SuppressLint("InflateParams")
	public ClassWithStudentsWindow(Activity context,List<MyClassBean> getClasses,SelectCWithSListener listener) {
		this.mActivity = context;
		this.myClasses = getClasses;
		this.listener=listener;
		// 获取布局的id
		conentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_classwithstudents, null);
		// 获取屏幕的高、宽
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置点击窗体外部可关闭
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置动画
		this.setAnimationStyle(R.style.ActionSheetAnimation);
		// 设置数据库
		dbHelper = new CupboardSQLiteOpenHelper(context);
		sqlDb = dbHelper.getWritableDatabase();
		mStudentView=(MyGridView)conentView.findViewById(R.id.myGridView);
		//获取滚动条
		hs=(HorizontalScrollView)conentView.findViewById(R.id.hs);
		// Row that receives one inflated item per class; it is the scroll view's single direct
		// child, as HorizontalScrollView requires.
		mClassview=new LinearLayout(mActivity);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mClassview.setLayoutParams(params);
		//将内容添加到滚动条中
		hs.addView(mClassview);
	}

	// 显示PopupWindow
	@SuppressLint("InflateParams")
	public void showPopupWindow(View parent,String current_class_id) {
		// Acts as a toggle: a call while the window is showing only dismisses it.
		if (!this.isShowing()) {
			// The layout is redrawn only when the class differs from the last selection or from the
			// class drawn last; otherwise the previous list and check marks are reused.
			// current_class_id must not be null, because drawMyCLassLayout calls equals on it.
			if (!lastClassId.equals(current_class_id)
					|| (currentClass != null && !current_class_id.equals(currentClass.class_id))) {
				drawMyCLassLayout(current_class_id,null);
			} 
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		} else {
			this.dismiss();
		}
	}
	/**
	 * Variant that also preselects a student: it redraws when the class or the student differs
	 * from the last pick. student_id must not be null, since equals is called on it; after a
	 * whole-class pick lastStudent is null, so any student id then forces a redraw.
	 */
	@SuppressLint("InflateParams")
	public void showPopupWindow(View parent,String current_class_id,String student_id) {
		if (!this.isShowing()) {
			if (!lastClassId.equals(current_class_id)||!student_id.equals(lastStudent)
					|| (currentClass != null && !current_class_id.equals(currentClass.class_id))) {
				drawMyCLassLayout(current_class_id,student_id);
			} 
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		} else {
			this.dismiss();
		}
	}

	/**
	 * 得到我所在班级的列表
	 */
	@SuppressLint("InflateParams")
	private void drawMyCLassLayout(String currentId,String student_id) {
		//清空历史数据，重置选择画面
		mClassview.removeAllViews();
		// Clearing iv_checked keeps its indexes equal to positions in myClasses, which
		// setCurrentClassChecked relies on.
		iv_checked.clear();
		//画布局
		for (int i = 0; i < myClasses.size(); i++) {
			// Copied into a final local so each click listener keeps its own class index.
			final int sonPosition=i;
			View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_user_avatr, null);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// These margins are raw pixels, not dp.
			params.leftMargin=5;
			params.rightMargin=5;
			convertView.setLayoutParams(params);
			CircularImage itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
			TextView itemName = (TextView) convertView.findViewById(R.id.mUserName);
			ImageView isChecked=(ImageView)convertView.findViewById(R.id.mChecked);
			//把item中的checkbox添加到数组集合，便与点击的时候隐藏其它的
			iv_checked.add(isChecked);
			// The class avatar loads asynchronously; the placeholder shows while it loads.
			Glide.with(mActivity).load(myClasses.get(i).class_avatr).dontAnimate().placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv).into(itemAvatar);
			// Appending an empty string turns a null class name into the text "null".
			itemName.setText(myClasses.get(i).class_name+"");
			//设置被选中的班级,标记checkBox
			if(currentId.equals(myClasses.get(i).class_id)){
				isChecked.setVisibility(View.VISIBLE);
				// If no class matches currentId, currentClass keeps what it held before, and the
				// fallback below applies only while it is still null.
				currentClass=myClasses.get(i);
			}
			convertView.setTag(isChecked);//存储checkedbox
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setCLassStudents also sets currentClass, so the two agree; the null student
					// means no student is preselected in the newly chosen class.
					currentClass=myClasses.get(sonPosition);//设置当前班级
					setCLassStudents(myClasses.get(sonPosition),null);
					setCurrentClassChecked(sonPosition);
				}
			});
			mClassview.addView(convertView);
		}
		
		//设置当前班级的所有学生
		if (currentClass!=null) {
			// Loads the current class's students and marks the preselected student, if any, as
			// checked.
			setCLassStudents(currentClass,student_id);
		}else {
			// This fallback needs myClasses to be non-empty; for example, with classes A and B and
			// an unknown id on a first draw, A's students are shown while no class gets its check
			// mark set here.
			setCLassStudents(myClasses.get(0),student_id);
		}

	}
	
	/**
	 * 设置当前选中的班级
	 * @param sonPosition
	 */
	protected void setCurrentClassChecked(int sonPosition) {
		if (iv_checked!=null) {
			// Shows the mark only at sonPosition and hides the rest with INVISIBLE, so item sizes
			// don't shift; tapping the third of four classes leaves only index 2 marked.
			for(int i=0;i<iv_checked.size();i++){
				if (i==sonPosition) {
					iv_checked.get(i).setVisibility(View.VISIBLE);
				}else {
					iv_checked.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}

	/**
	 * 设置该班级中的所有学生
	 * @param student_id 
	 */
	private void setCLassStudents(MyClassBean mClassinfo, String student_id) {
		//设置当前的班级信息
		currentClass=mClassinfo;
		if (studentLists != null) {
			// Cleared in place; this same list object is handed to every adapter built below.
			studentLists.clear();
		}

		//设置全班属性
		MyClassStudent allStudents = new MyClassStudent();
		// Position 0 always holds a synthetic whole-class entry labelled 班级 with no student id;
		// onItemClick reports it as type 1.
		allStudents.class_id = mClassinfo.class_id;
		allStudents.class_name = mClassinfo.class_name;
		allStudents.student_name="班级";
		allStudents.student_avatar="";
		allStudents.isActivate=true;
		studentLists.add(allStudents);
		
		//查询数据库中当前选中班级中的学生
		List<MyClassStudent> dbStudents = CupboardFactory.cupboard().withDatabase(sqlDb)
				.query(MyClassStudent.class).withSelection("class_id = ?", mClassinfo.class_id).list();
		// Students are appended only when the query returns rows, so a class with none shows just
		// the whole-class entry.
		if (dbStudents != null) {
			if (dbStudents.size() > 0) {
				studentLists.addAll(dbStudents);
				if (student_id!=null) {
					// The scan covers the whole list, so every row with that student_id is
					// checked; the whole-class entry never matches because its student_id is null.
					for(MyClassStudent myClassStudent:studentLists){
						if (student_id.equals(myClassStudent.student_id)) {
							myClassStudent.isChecked=true;
						}
					}
				}

			}
		}
		
		if(mAdapter!=null){
			mAdapter=null;
		}
		
		// A fresh adapter is attached on every class change, and this window is set again as the
		// grid's item listener.
		mAdapter = new AvatarSelectAdapter(mActivity, studentLists);
		mStudentView.setAdapter(mAdapter);
		mStudentView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Afterwards exactly one entry is checked: the tapped one.
		for(int i=0;i<studentLists.size();i++){
			if(i==position){
				studentLists.get(i).isChecked=true;
			}else {
				studentLists.get(i).isChecked=false;
			}
		}
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
		// Type 1 means the whole class was chosen and type 2 a single student; both pass
		// currentClass along.
		if (position == 0) {
			listener.onSelectResult(1,currentClass,studentLists.get(position));
		} else {
			listener.onSelectResult(2,currentClass,studentLists.get(position));
		}
		// Storing the pick lets the next showPopupWindow skip redrawing when asked for the same
		// class and student.
		lastClassId=studentLists.get(position).class_id;
		lastStudent=studentLists.get(position).student_id;
		this.dismiss();
		
	}
	
	/**
	 * 回调多功能接口
	 */
	public interface SelectCWithSListener {
		/**
		 * type is 1 for the whole-class entry and 2 for a student; for type 1, student carries
		 * only the class id and name.
		 */
		void onSelectResult(int type, MyClassBean classBean,MyClassStudent student);
	}
	

}
