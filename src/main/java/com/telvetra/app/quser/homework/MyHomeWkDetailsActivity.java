package com.telvetra.app.quser.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.adapter.AvatarNormalAdapter;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.adapter.HomeWkPhotoAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkFile;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.BaseSpeechActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.NoticeUnreadActivity;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：作业详情. Shows one homework (extras "homework_id" and, optionally, the list's
 * "homework_details" bean to show at once), its photos, who has and hasn't read it, its flowers
 * and its comments, where a comment or a reply is added. Every fresh copy of the homework from
 * the server is handed back as RESULT_OK with "homework_confirm_type" (a HomeWorkBean), which
 * replaces the tapped row of the homework list.
 */
public class MyHomeWkDetailsActivity extends BaseSpeechActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String EXTRA_ID = "homework_id";
	public static final String EXTRA_DETAILS = "homework_details";
	public static final String RESULT_BEAN = "homework_confirm_type";

	private String homework_id;
	private HomeWorkBean homeworkInfo;

	private XListView mListview;
	private EditText contentEdt;
	private ImageView logoView;
	private TextView nameView, timeView, contentView, warningView;
	private TextView unreadCount, readCount, flowerCount;
	private GridView photoGrid, unreadGrid, readGrid;

	private List<MediaInfo> photoLists = new ArrayList<MediaInfo>();
	private List<PersonBean> unreadLists = new ArrayList<PersonBean>();
	private List<PersonBean> readLists = new ArrayList<PersonBean>();
	private AvatarNormalAdapter unreadAdapter, readAdapter;
	private HomeWkPhotoAdapter photoAdapter;

	private List<CommentBean> commentlist = new ArrayList<CommentBean>();
	private CommentAdapter mAdapter;
	private int page = 1;
	/** The author of the tapped comment, "" for a plain comment. */
	private String reply_user_id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homework_id = getIntent().getStringExtra(EXTRA_ID);
		homeworkInfo = (HomeWorkBean) getIntent().getSerializableExtra(EXTRA_DETAILS);
		if (TextUtils.isEmpty(homework_id) && homeworkInfo != null) {
			homework_id = homeworkInfo.class_job_id;
		}
		if (TextUtils.isEmpty(homework_id)) {
			finish();
			return;
		}
		setContentView(R.layout.aty_homework_details);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		((TextView) findViewById(R.id.detail_title)).setText("作业详情");
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setOnItemClickListener(this);
		contentEdt = (EditText) findViewById(R.id.contentEditText);

		View header = LayoutInflater.from(this).inflate(R.layout.header_homework_details, null);
		logoView = (ImageView) header.findViewById(R.id.homewk_logo);
		nameView = (TextView) header.findViewById(R.id.homewk_name);
		timeView = (TextView) header.findViewById(R.id.homewk_time);
		contentView = (TextView) header.findViewById(R.id.homewk_content);
		warningView = (TextView) header.findViewById(R.id.homewk_warning);
		unreadCount = (TextView) header.findViewById(R.id.homewk_unreadCount);
		readCount = (TextView) header.findViewById(R.id.homewk_readCount);
		flowerCount = (TextView) header.findViewById(R.id.homewk_flowerCount);
		photoGrid = (GridView) header.findViewById(R.id.myGridView);
		unreadGrid = (GridView) header.findViewById(R.id.myGridView_unread);
		readGrid = (GridView) header.findViewById(R.id.myGridView_readed);

		photoAdapter = new HomeWkPhotoAdapter(this, photoLists);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> bigUrls = new ArrayList<String>();
				for (MediaInfo info : photoLists) {
					bigUrls.add(info.fileurl_03);
				}
				Intent intent = new Intent(MyHomeWkDetailsActivity.this, ScanPictureActivity.class);
				intent.putExtra("image_urls", bigUrls);
				intent.putExtra("image_index", position);
				startActivity(intent);
			}
		});
		unreadAdapter = new AvatarNormalAdapter(this, unreadLists);
		unreadGrid.setAdapter(unreadAdapter);
		readAdapter = new AvatarNormalAdapter(this, readLists);
		readGrid.setAdapter(readAdapter);
		unreadCount.setOnClickListener(this);
		readCount.setOnClickListener(this);
		header.findViewById(R.id.noticeUnreads).setOnClickListener(this);

		// Not selectable: with the list's own first row, the first comment is at position 2.
		mListview.addHeaderView(header, null, false);
		mListview.setAdapter(null);
	}

	@Override
	protected void onData() {
		if (homeworkInfo != null) {
			showHomework(homeworkInfo);
		}
		showLoading();
		loadingDetails();
		loadingReaders(true);
		loadingReaders(false);
		loadingComments();
	}

	private void showHomework(HomeWorkBean bean) {
		homeworkInfo = bean;
		GlideImageUtils.setImageLoader(this, bean.subject_fileurl == null ? null : bean.subject_fileurl.fileurl_03,
				logoView, R.drawable.icon_homework_logo_01);
		nameView.setText(bean.nickname == null ? "" : bean.nickname);
		String time = bean.create_time == null ? "" : TimeMangerUtil.getChinesetimeView(bean.create_time);
		timeView.setText(bean.subject_name == null ? time : time + "  " + bean.subject_name);
		contentView.setText(bean.content == null ? "" : bean.content);
		if (!TextUtils.isEmpty(bean.warning)) {
			warningView.setVisibility(View.VISIBLE);
			warningView.setText(bean.warning);
		} else {
			warningView.setVisibility(View.GONE);
		}
		photoLists.clear();
		if (bean.classJobFiles != null) {
			for (HomeWorkFile file : bean.classJobFiles) {
				if (file.fileurlInfo != null) {
					photoLists.add(file.fileurlInfo);
				}
			}
		}
		photoGrid.setVisibility(photoLists.isEmpty() ? View.GONE : View.VISIBLE);
		photoAdapter.notifyDataSetChanged();
		unreadCount.setText("未读(" + nz(bean.unreadcount) + "人)");
		readCount.setText("已读(" + nz(bean.readcount) + "人)");
		flowerCount.setText(nz(bean.flowercount));
	}

	private static String nz(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	/** 描述：查询作业详情; the fresh homework is also the screen's result. */
	private void loadingDetails() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", homework_id);
		MyAsyncHttp.get(this, ParamsUtils.buildParams("teacher/classjob/detailClassJob/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							HomeWorkBean bean = ResponseUtils.getHomeworkDetails(mContext, result);
							if (bean != null) {
								showHomework(bean);
								Intent intent = new Intent();
								intent.putExtra(RESULT_BEAN, bean);
								setResult(RESULT_OK, intent);
							}
						}
					}
				});
	}

	/** 描述：查询已读 (read = true) 或未读的学生. */
	private void loadingReaders(final boolean read) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", homework_id);
		String path = read ? "teacher/classjob/listReadClassJob/" : "teacher/classjob/listUnReadClassJob/";
		MyAsyncHttp.get(this, ParamsUtils.buildParams(path, sendMap), new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
					return;
				}
				List<PersonBean> got = read ? ResponseUtils.getReadMembers(mContext, result, true)
						: ResponseUtils.getUnReadMembers(mContext, result);
				if (got == null) {
					return;
				}
				if (read) {
					for (PersonBean person : got) {
						// A flower given for this homework shows as the check mark.
						person.isChecked = person.give_flower > 0;
					}
					readLists.clear();
					readLists.addAll(got);
					readCount.setText("已读(" + readLists.size() + "人)");
					readAdapter.notifyDataSetChanged();
				} else {
					unreadLists.clear();
					unreadLists.addAll(got);
					unreadCount.setText("未读(" + unreadLists.size() + "人)");
					unreadAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.homewk_unreadCount) {
			unreadGrid.setVisibility(unreadGrid.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		} else if (id == R.id.homewk_readCount) {
			readGrid.setVisibility(readGrid.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		} else if (id == R.id.noticeUnreads && !unreadLists.isEmpty()) {
			Intent intent = new Intent(this, NoticeUnreadActivity.class);
			intent.putExtra(NoticeUnreadActivity.EXTRA_ID, homework_id);
			intent.putExtra(NoticeUnreadActivity.EXTRA_LISTS, (Serializable) new ArrayList<PersonBean>(unreadLists));
			intent.putExtra(NoticeUnreadActivity.EXTRA_TYPE, NoticeUnreadActivity.TYPE_HOMEWORK);
			startActivity(intent);
		}
	}

	/** 描述：查询评论, 10 a page. */
	private void loadingComments() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("id", homework_id);
		sendMap.put("type", "class_job");
		sendMap.put("page", page);
		MyAsyncHttp.get(this, ParamsUtils.buildParams("common/comment/list_comment/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						mListview.stopRefresh();
						mListview.stopLoadMore();
						hideLoading();
						if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
							return;
						}
						List<CommentBean> getLists = ResponseUtils.getUserComments(mContext, result);
						if (getLists == null || getLists.isEmpty()) {
							return;
						}
						if (page == 1) {
							commentlist.clear();
						}
						commentlist.addAll(getLists);
						if (mAdapter == null) {
							mAdapter = new CommentAdapter(mContext, commentlist);
							mAdapter.setHome(true);
							mListview.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
						if (getLists.size() < 10) {
							mListview.setPullLoadEnable(false);
						} else {
							mListview.setPullLoadEnable(true);
							page++;
						}
					}
				});
	}

	public void onBack(View v) {
		finish();
	}

	public void openVoice2Words(View v) {
		startSpeech();
	}

	@Override
	protected void onSpeech2Words(String speechWords) {
		contentEdt.setText(speechWords);
		contentEdt.setSelection(contentEdt.length());
	}

	/** 描述：发送评论 (or a reply to the comment tapped last). */
	public void sendMyCreditMsg(View v) {
		String mContent = contentEdt.getText().toString();
		if (TextUtils.isEmpty(mContent.trim())) {
			showToast("评论内容不能为空哦");
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("obj_type", "class_job");
		sendMap.put("obj_id", homework_id);
		sendMap.put("reply_to_user_id", reply_user_id);
		sendMap.put("rating", 5);
		sendMap.put("content", mContent);
		contentEdt.setText("");
		contentEdt.setHint("评论...");
		reply_user_id = "";
		dismissSoftKeyboard();
		MyAsyncHttp.get(this, ParamsUtils.buildParams("common/comment/add_comment/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							// The new comment shows from page 1; the details bring the new count.
							onRefresh();
							loadingDetails();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingComments();
	}

	@Override
	public void onLoadMore() {
		loadingComments();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 2;
		if (index < 0 || index >= commentlist.size()) {
			return;
		}
		PersonBean author = commentlist.get(index).author_userInfo;
		// Replies go to other people's comments only.
		if (author != null && author.id != null && !author.id.equals(mSpUtil.getUserId())) {
			reply_user_id = author.id;
			contentEdt.setHint("回复:" + author.name);
			getSoftInput(contentEdt);
		}
	}

	@Override
	protected void onChoiceClassResult(String classId, String className, MyClassBean myClass) {
	}
}
