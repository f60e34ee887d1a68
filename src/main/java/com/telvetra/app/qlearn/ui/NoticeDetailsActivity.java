/*
 * Shows one notice with its read and unread members and a paged comment list, and lets the teacher
 * post comments or replies, either typed or spoken. The notice id from the intent is required. A
 * serialized NoticeBean is optional; when present it fills the header without a detail request,
 * and after a comment is posted it is returned with an updated count. onData fires independent
 * requests for the details when needed, for the members and for comment page 1. Of these, only the
 * comment request hides the loading indicator.
 */
package com.telvetra.app.qlearn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.AvatarNormalAdapter;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.BaseSpeechActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：通知详情
 *
 */
public class NoticeDetailsActivity extends BaseSpeechActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * Intent extra key for an optional serialized NoticeBean; when it is absent, onData fetches
	 * the details from the server.
	 */
	public static final String NOTICE_MSG_INFOS="notice_msg_infos";
	/**
	 * Intent extra key for the notice id; onCreate finishes the activity when the id is null or
	 * empty.
	 */
	public static final String NOTICE_MSG_ID="notice_msg_id";
	private XListView mListview;
	private View headerView;
	
	
	private TextView nceTitle;
	private TextView nceInfos;
	private TextView nceContent;
	
	private TextView unreadCount;
	private MyGridView unreadList;
	private LinearLayout noticeButton;
	private TextView readCount;
	private MyGridView readList;
	
	private TextView flowerCount;
	private EditText contentEdt;
	
	private String notice_id;
	private List<CommentBean> commentlist = new ArrayList<CommentBean>();
	private CommentAdapter mAdapter = null;
	/**
	 * Next comment page to request. It starts at 1, onRefresh resets it to 1, and it grows by one
	 * after each full page of 10.
	 */
	private int page = 1;
	
	/**
	 * Set by the members request, so it stays null until that request succeeds; the unread screen
	 * opens only once unread members are known.
	 */
	private List<PersonBean> unreadLists;
	private List<PersonBean> readLists;
	
	private AvatarNormalAdapter unreadAdapter=null;
	private AvatarNormalAdapter readAdapter=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notice_id=getIntent().getStringExtra(NOTICE_MSG_ID);
		if(notice_id==null||TextUtils.isEmpty(notice_id)){
			finish();
		}
		noticeInfo=(NoticeBean) getIntent().getSerializableExtra(NOTICE_MSG_INFOS);
		 
		setContentView(R.layout.aty_homework_details);
		
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		((TextView) findViewById(R.id.detail_title)).setText("通知收阅");
		mListview = (XListView) findViewById(R.id.xListView);

		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setOnItemClickListener(this);
		
		contentEdt=(EditText)findViewById(R.id.contentEditText);

		// Holds the notice text, both member grids and the flower count, and scrolls together with
		// the comments as a list header.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_notice_details, null);
		
		nceTitle=(TextView)headerView.findViewById(R.id.notice_title);
		nceInfos=(TextView)headerView.findViewById(R.id.notice_infos);
		nceContent=(TextView)headerView.findViewById(R.id.notice_content);
		
		unreadCount = (TextView) headerView.findViewById(R.id.homewk_unreadCount);
		unreadList = (MyGridView) headerView.findViewById(R.id.myGridView_unread);
		noticeButton= (LinearLayout) headerView.findViewById(R.id.noticeUnreads);
		noticeButton.setOnClickListener(this);
		
		readCount = (TextView) headerView.findViewById(R.id.homewk_readCount);
		readList = (MyGridView) headerView.findViewById(R.id.myGridView_readed);
		flowerCount = (TextView) headerView.findViewById(R.id.homewk_flowerCount);
	
		// Added as a non-selectable header, so taps on it are not delivered as comment item
		// clicks.
		mListview.addHeaderView(headerView, null, false);
		mListview.setAdapter(null);
		
		unreadCount.setOnClickListener(this);
		readCount.setOnClickListener(this);
	}

	private NoticeBean noticeInfo=null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homewk_unreadCount://未读
			// Each count label toggles its avatar grid between shown and gone.
			if (unreadList.getVisibility() == View.GONE) {
				unreadList.setVisibility(View.VISIBLE);
			} else {
				unreadList.setVisibility(View.GONE);
			}
			break;
		case R.id.noticeUnreads://单击文本打开未阅界面
			// Opens the unread list only when at least one unread member is known, and passes the
			// list itself as a Serializable extra.
			if (unreadLists!=null&&unreadLists.size()>0) {
				Intent intent = new Intent(this, NoticeUnreadActivity.class);
				intent.putExtra("unread_notice_id", notice_id);
				intent.putExtra("unread_lists", (Serializable)unreadLists);
				intent.putExtra("unread_notice_type", NoticeUnreadActivity.TYPE_NOTICE);
				startActivity(intent);				
			}
			break;
		case R.id.homewk_readCount://已读
			if (readList.getVisibility() == View.GONE) {
				readList.setVisibility(View.VISIBLE);
			} else {
				readList.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onData() {
		super.onData();
		// The loading indicator is hidden when the comment request returns, or at once with no network.
		showLoading();
		
		// A passed-in notice fills the header at once and supplies the unread count; otherwise the
		// details are fetched. The members request may later overwrite the unread label with the
		// size of the returned list.
		if(noticeInfo!=null){
			showNoticeContentView(noticeInfo);
			unreadCount .setText("未读(" + noticeInfo.unreadCount + "人)");
			flowerCount .setText(""+ noticeInfo.flower_count);
		}else{
			loadingNoticeDetails();
		}
		
		loadingNoticeMembers();
		loadingDetailComments();
	}

	/**
	 * 描述：展示通知的内容页面
	 *
	 * @param noticeInfo
	 */
	private void showNoticeContentView(final NoticeBean noticeInfo){
		nceTitle.setText(noticeInfo.title + "");
		// Author name and creation time share one line, separated by two spaces.
		nceInfos.setText(noticeInfo.name+ "  " + noticeInfo.create_time);
		nceContent.setText(noticeInfo.content + "");
		flowerCount.setText(noticeInfo.flower_count);
	}
	
	
	/**
	 * 返回
	 *
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * 描述：查询通知的Detail
	 */
	private void loadingNoticeDetails(){
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("message_id", notice_id);

			String requestUrl = ParamsUtils.buildParams("teacher/message/detailMessage/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						// A null parse result leaves the header text unset, and no message is
						// shown.
						NoticeBean getDetails=ResponseUtils.getNoticeDetails(mContext, result);
						if(getDetails!=null){
							showNoticeContentView(getDetails);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
		
	}
	/**
	 * 描述：查询通知的阅读人员
	 */
	private void loadingNoticeMembers(){
		
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("message_id", notice_id);

			String requestUrl = ParamsUtils.buildParams("teacher/message/listReadAndunReadUsers/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						/** 未阅人员的信息 **/
						unreadLists=ResponseUtils.getReadedMembers(mContext, result, false);
						// An empty or missing list leaves the label and grid as they were.
						if (unreadLists != null && unreadLists.size() > 0) {
							unreadCount.setText("未读(" + unreadLists.size()+ "人)");
							unreadAdapter = new AvatarNormalAdapter(mContext,unreadLists);
							unreadList.setAdapter(unreadAdapter);
						}

						/** 已阅人员的信息 **/
						readLists= ResponseUtils.getReadedMembers(mContext, result, true);
						if (readLists != null && readLists.size() > 0) {
							readCount.setText("已读(" + readLists.size()+ "人)");
							readAdapter = new AvatarNormalAdapter(mContext,readLists);
							readList.setAdapter(readAdapter);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}

	}
	/**
	 * 描述：查询评论
	 */
	private void loadingDetailComments(){
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("id", notice_id);
			sendMap.put("type", "message");
			sendMap.put("page", page);

			String requestUrl = ParamsUtils.buildParams("common/comment/list_comment/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,String request, String result) {
					// Ends any pull-refresh or load-more animation and hides the loading
					// indicator, whatever the result.
					onLoadView();
					hideLoading();
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						List<CommentBean> getLists=ResponseUtils.getUserComments(mContext, result);
						if(getLists!=null&&getLists.size()>0){
							// Page 1 replaces the whole list and builds a new adapter, while later
							// pages are appended. For example, a first call that returns 10
							// comments moves page to 2 and enables pull-to-load. A second call
							// that returns 4 appends them, disables pull-to-load and leaves page
							// at 2.
							if(page!=1){
								for(CommentBean item:getLists){
									commentlist.add(item);
								}
								// Later pages rely on the adapter already built for page 1.
								mAdapter.notifyDataSetChanged();
							}else{
								commentlist.clear();
								// The page-1 adapter wraps the returned list itself, so later
								// appends to commentlist reach that adapter.
								commentlist=getLists;
								if(mAdapter!=null){
									mAdapter=null;
								}
								mAdapter=new CommentAdapter(mContext, commentlist);
								mAdapter.setHome(true);
								mListview.setAdapter(mAdapter);
							}
							
							// A page shorter than 10 is treated as the last one. An empty page
							// skips this whole block, so the load-more state and page stay
							// unchanged.
							if(getLists.size()<10){
								mListview.setPullLoadEnable(false);
							}else{
								mListview.setPullLoadEnable(true);
								page++;
							}
						}
						
					}
				}
			});
		} else {
			onLoadView();
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");// 刷新时间
	}

	/**
	 * 描述：评论语音输入
	 */
	public void openVoice2Words(View v) {
		startSpeech();
	}

	@Override
	protected void onSpeech2Words(String speechWords) {
		contentEdt.setText(speechWords);
		contentEdt.setSelection(contentEdt.length()); // 将光标移至文字末尾
	}

	/**
	 * Id of the comment author being replied to, where empty means a plain comment. It is set by
	 * tapping a comment and cleared after each send.
	 */
	private String reply_user_id="";
	/**
	 * 描述：发送评论
	 *
	 * @param v
	 */
	public void sendMyCreditMsg(View v) {
		String mContent = contentEdt.getText().toString();

		if (TextUtils.isEmpty(mContent)) {
			showToast("评论内容不能为空哦");
		} else {
			// The input box and reply target are reset as soon as the request is started, without
			// waiting for the server's answer.
			publiMyCommentInfo(reply_user_id,mContent);
			contentEdt.setText("");
			contentEdt.setHint("评论...");
			reply_user_id="";
			dismissSoftKeyboard();
		}
	}
	/**
	 * 描述：提交评论到服务器
	 */
	private void publiMyCommentInfo(String replyUser,String content){
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("obj_type", "message");
			sendMap.put("obj_id", notice_id);
			sendMap.put("reply_to_user_id",replyUser);
			// Every comment is sent with a fixed rating of 5.
			sendMap.put("rating", 5);
			sendMap.put("content", content);

			String requestUrl = ParamsUtils.buildParams("common/comment/add_comment/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						// 仅在传入通知信息时更新评论数并回传
						if (noticeInfo != null) {
							// commentCount is stored as a numeric string, so "3" becomes "4"
							// before the bean is put into the result.
							noticeInfo.commentCount=(Integer.parseInt(noticeInfo.commentCount) + 1) + "";
							Intent intent = new Intent();
							intent.putExtra("bean", noticeInfo);
							setResult(RESULT_OK, intent);
						}
						// Reloads page 1 so that the list is rebuilt with the new comment
						// included.
						onRefresh();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingDetailComments();
	}

	@Override
	public void onLoadMore() {
		// Requests the page held in page, which was already advanced after the last full page.
		loadingDetailComments();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The offset of 2 maps list positions past the rows ahead of the comments to commentlist
		// indexes, so position 2 is index 0. Tapping one's own comment does nothing. Tapping
		// another author's comment makes that author the reply target and opens the keyboard on
		// the input box.
		if(!commentlist.get(position-2).author_userInfo.id.equals(mSpUtil.getUserId())){
			reply_user_id=commentlist.get(position-2).author_userInfo.id;
			contentEdt.setHint("回复:"+commentlist.get(position-2).author_userInfo.name);
			getSoftInput(contentEdt);
		}
	}
	
	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName,MyClassBean bean) {
		
	}

   
}
