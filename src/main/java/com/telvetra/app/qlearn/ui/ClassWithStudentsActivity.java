/*
 * Shows the user's classes as a row of avatars above a grid of one class's students, which are
 * read from the local database. onData draws the row for the inherited current class id, and that
 * also loads the class's students. Tapping a class avatar reloads the grid for that class, and
 * tapping a student toggles its checked flag. Any touch that reaches the activity itself closes
 * it.
 */
package com.telvetra.app.qlearn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.qlearn.adapter.AvatarSelectAdapter;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class ClassWithStudentsActivity extends BaseClassActivity implements AdapterView.OnItemClickListener{

	private GridView mStudentView;
	private LinearLayout mClassview;
	
	
	private List<MyClassStudent> studentLists=new ArrayList<MyClassStudent>();
	private AvatarSelectAdapter mAdapter=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_select_classwithstudents);
	}

	@Override
	protected void onInit() {
		super.onInit();
		mStudentView=(MyGridView)findViewById(R.id.myGridView);
		mClassview=(LinearLayout)findViewById(R.id.classLayout);
		
	}

	@Override
	protected void onData() {
		drawMyCLassLayout(now_class_id);
	}

	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName,final MyClassBean bean) {
		
		
	}

	
	/**
	 * 描述：绘制班级到选择区域
	 */
	private void drawMyCLassLayout(String currentId){
		// Cleared first so that a redraw does not add a second copy of every class avatar.
		mClassview.removeAllViews();
		
		for(int i=0;i<myClasses.size();i++){
			// Final copy of the index, so that each click listener keeps its own class position
			// after the loop moves on.
			final int sonPosition=i;
			View convertView=LayoutInflater.from(this).inflate(R.layout.item_user_avatr, null);
			CircularImage itemAvatar=(CircularImage)convertView.findViewById(R.id.mCircularImage);
			TextView itemName=(TextView)convertView.findViewById(R.id.mUserName);
			ImageView isChecked=(ImageView)convertView.findViewById(R.id.mChecked);
			
			Glide.with(this).load(myClasses.get(i).class_avatr).dontAnimate().placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv).into(itemAvatar);
			itemName.setText(myClasses.get(i).class_name+"");
			// Only the class matching currentId gets the check mark; tapping another class reloads
			// the grid without redrawing this row.
			if(currentId.equals(myClasses.get(i).class_id)){
				isChecked.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setCLassStudents(myClasses.get(sonPosition).class_id);
					
				}
			});
			mClassview.addView(convertView);
		}
		
		setCLassStudents(currentId);
	}
	
	/**
	 * 加载该班级的学生到网格中
	 */
	private void setCLassStudents(String classId){
		if(studentLists!=null){
			studentLists.clear();
		}
		// Replaces the list object with a new query result: every stored student whose class_id
		// equals classId.
		studentLists = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassStudent.class)
				.withSelection("class_id = ?", classId).list();
		if (mAdapter != null) {
			mAdapter = null;
		}
		// A new adapter is built each time because the query above replaces the list object rather
		// than refilling it.
		mAdapter = new AvatarSelectAdapter(this, studentLists);
		mStudentView.setAdapter(mAdapter);
		mStudentView.setOnItemClickListener(this);
		
		
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes on any touch the activity receives, meaning touches that no child view
		// consumed.
		finish();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips the flag on the item the adapter shares; notifyDataSetChanged then redraws the
		// grid to show the new state.
		if(studentLists.get(position).isChecked){
			studentLists.get(position).isChecked=false;
		}else{
			studentLists.get(position).isChecked=true;
		}
		
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();	
		}
	}

}
