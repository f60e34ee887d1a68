/*
 * Hosts four tabs in one container and switches between them by hide and show, so each fragment
 * keeps its state. Home, chat and Mine are added in onInit. The Grow tab is one of two tree
 * fragments, chosen by showFileTree and added on demand. onData starts a sync that replaces the
 * local class and student tables, then reads the isFree extra, which onNewIntent also reads when
 * the activity is reused. A static instance points at the live menu.
 */
package com.telvetra.app.qlearn.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.fragments.TabFileTree;
import com.telvetra.app.qlearn.fragments.TabGroup;
import com.telvetra.app.qlearn.fragments.TabGrow;
import com.telvetra.app.qlearn.fragments.TabHome;
import com.telvetra.app.qlearn.fragments.TabMine;
import com.telvetra.app.qlearn.modles.ClassList;
import com.telvetra.app.qlearn.ui.WriteRecordActivity;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * The main screen: the Home, Grow (growth tree or record tree), chat and Mine tabs, shown and
 * hidden in one container. It stores the teacher's classes and their students locally, which the
 * class pickers and the tree tabs read.
 */
public class MenuActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate. onDestroy clears it only if it still refers to this menu, so an older
	 * menu's destruction leaves a newer reference intact.
	 */
	public static MenuActivity instance;

	private TabHome tabHome;
	private TabGrow tabGrow;
	private TabFileTree tabFileTree;
	private TabGroup tabGroup;
	private TabMine tabMine;
	/**
	 * The fragment that show() hides when switching tabs.
	 */
	private Fragment current;
	/**
	 * Starts false, so the first Grow click shows TabGrow. readFree and changeTreeFragment are the
	 * only places that change it.
	 */
	private boolean showFileTree;
	private TextView[] tabs;
	private CupboardSQLiteOpenHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.aty_menu);
	}

	@Override
	protected void onInit() {
		// The order of the tabs matters: readFree clicks tabs[1] to open Grow, and tabs[0] is
		// marked selected because Home shows first.
		tabs = new TextView[] { (TextView) findViewById(R.id.home_tab), (TextView) findViewById(R.id.grow_tab),
				(TextView) findViewById(R.id.chat_tab), (TextView) findViewById(R.id.mine_tab) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.write_record_btn).setOnClickListener(this);
		tabHome = new TabHome();
		tabGroup = new TabGroup();
		tabMine = new TabMine();
		// Home is added visible and the others hidden in one transaction, so only Home shows at
		// start. The tree tabs are not added here.
		getSupportFragmentManager().beginTransaction().add(R.id.tab_container, tabHome)
				.add(R.id.tab_container, tabGroup).hide(tabGroup).add(R.id.tab_container, tabMine).hide(tabMine)
				.commit();
		current = tabHome;
		tabs[0].setSelected(true);
	}

	@Override
	protected void onData() {
		// syncClasses is asynchronous, so readFree may create the tree tabs before the new class
		// data reaches the database.
		syncClasses();
		readFree(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads. The extra is then handled the same
		// way as at creation.
		setIntent(intent);
		readFree(intent);
	}

	/** After a record is deleted the app comes back here with isFree: the record tree is shown. */
	private void readFree(Intent intent) {
		if (intent.getBooleanExtra("isFree", false)) {
			showFileTree = true;
			// The flag is set before the simulated click, so treeTab picks TabFileTree.
			onClick(tabs[1]);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The write button opens a screen and leaves the tab selection untouched.
		if (id == R.id.write_record_btn) {
			startActivity(WriteRecordActivity.class);
			return;
		}
		// The tree fragments must exist before treeTab returns one; otherwise show() would be
		// handed null.
		if (id == R.id.grow_tab) {
			addTreeTabs();
		}
		// Any id that is not home, grow or chat falls through to Mine.
		Fragment next = id == R.id.home_tab ? tabHome : id == R.id.grow_tab ? treeTab()
				: id == R.id.chat_tab ? tabGroup : tabMine;
		for (TextView tab : tabs) {
			// Selection follows the clicked view by identity, so onClick must receive one of the
			// views held in tabs.
			tab.setSelected(tab == v);
		}
		show(next);
	}

	private Fragment treeTab() {
		return showFileTree ? tabFileTree : tabGrow;
	}

	private void show(Fragment next) {
		// Clicking the tab already shown starts no transaction.
		if (next != current) {
			getSupportFragmentManager().beginTransaction().hide(current).show(next).commit();
			current = next;
		}
	}

	/** true shows the record tree, false the growth tree. */
	public void changeTreeFragment(boolean toFileTree) {
		showFileTree = toFileTree;
		addTreeTabs();
		// The visible fragment is swapped only when a tree is on screen. Otherwise the choice
		// takes effect the next time Grow is clicked.
		if (current == tabGrow || current == tabFileTree) {
			show(treeTab());
		}
	}

	/**
	 * The tree tabs read the local classes when they are created, so they come when the Grow tab is
	 * first shown. TabGrow takes the tree's size on its first draw, so it is added only to be shown.
	 */
	private void addTreeTabs() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// TabFileTree is created and hidden on the first call, whichever tree is wanted.
		if (tabFileTree == null) {
			tabFileTree = new TabFileTree();
			ft.add(R.id.tab_container, tabFileTree).hide(tabFileTree);
		}
		// TabGrow is created only while the growth tree is wanted, and it is added visible. While
		// showFileTree is true it stays null, and treeTab then returns TabFileTree instead.
		if (tabGrow == null && !showFileTree) {
			tabGrow = new TabGrow();
			ft.add(R.id.tab_container, tabGrow);
		}
		ft.commit();
		// Runs the adds now, so the hide/show transaction that follows works on attached
		// fragments.
		getSupportFragmentManager().executePendingTransactions();
	}

	/** Downloads the teacher's classes and each class's students into the local database. */
	private void syncClasses() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		MyAsyncHttp.get(this, ParamsUtils.buildParams("teacher/classmanager/list_classmanager/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// After a failed request, or a reply getMyClassLists returns null for, the
						// old local tables stay as they are.
						if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
							return;
						}
						List<ClassList> classes = ResponseUtils.getMyClassLists(mContext, result);
						if (classes == null) {
							return;
						}
						DatabaseCompartment db = database();
						// Both tables are cleared before writing, so classes and students the
						// server no longer lists disappear. An empty list leaves both tables
						// empty.
						db.delete(MyClassBean.class, null);
						db.delete(MyClassStudent.class, null);
						if (!classes.isEmpty()) {
							// 个人信息 shows the school and the first class.
							MyClassBean first = toBean(classes.get(0));
							mSpUtil.setSchoolName(first.school_name);
							mSpUtil.setClassName(first.class_name);
						}
						// Each class is stored, then its students are fetched by a request of
						// their own. For example, three classes make three list_classmember calls,
						// whose replies may arrive in any order.
						for (ClassList info : classes) {
							db.put(toBean(info));
							syncStudents(info);
						}
					}
				});
	}

	/**
	 * The student table was emptied in syncClasses before these requests start, so each reply only
	 * appends.
	 */
	private void syncStudents(final ClassList info) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_manager_id", info.id);
		MyAsyncHttp.get(this, ParamsUtils.buildParams("teacher/classmanager/list_classmember/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							List<MyClassStudent> students = ResponseUtils.getClassMembers(mContext, result, info);
							if (students != null) {
								database().put(students);
							}
						}
					}
				});
	}

	/**
	 * The helper is opened once and reused by every callback, then closed in onDestroy.
	 */
	private DatabaseCompartment database() {
		if (dbHelper == null) {
			dbHelper = new CupboardSQLiteOpenHelper(this);
		}
		return CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase());
	}

	private MyClassBean toBean(ClassList info) {
		MyClassBean bean = new MyClassBean();
		// Ties each stored class row to the signed-in user id from preferences.
		bean.login_user_id = mSpUtil.getUserId();
		bean.class_id = info.id;
		bean.class_name = info.name;
		bean.grade_id = info.grade_id;
		// A missing nested grade, school or picture object gives an empty string instead of a
		// NullPointerException.
		bean.grade_name = info.get_gradeInof == null ? "" : info.get_gradeInof.name;
		bean.school_id = info.school_id;
		bean.school_name = info.schoolInfo == null ? "" : info.schoolInfo.name;
		bean.class_avatr = info.fileurlInfo == null ? "" : info.fileurlInfo.fileurl_02;
		return bean;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}
}
