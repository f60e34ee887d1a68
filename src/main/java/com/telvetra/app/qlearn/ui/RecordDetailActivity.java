/*
 * Shows one record, chosen by the RECORD_ID intent extra, as the header of a comment list. It also
 * lets the user comment, reply, like, share, report, request sharing and delete. onInit builds the
 * list and header; onData starts three separate GET requests for the detail, comments and likes,
 * and each callback fills its own part whenever it returns. getDetail stays null until the detail
 * parses, and the more menu waits on it. page and commentlist are shared by the comment loader,
 * refresh and load-more. A successful comment or like reloads its list from the server instead of
 * editing it locally.
 */
package com.telvetra.app.qlearn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.adapter.HomeWkPhotoAdapter;
import com.telvetra.app.qlearn.adapter.LikeHeadAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.modles.RecordFile;
import com.telvetra.app.qlearn.teacher.BaseSpeechActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.JuBaoActivity;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.RecordDetialWindow;
import com.telvetra.app.user.widget.RecordTextEntry;
import com.telvetra.app.user.widget.WxPraiseWindow;
import com.telvetra.app.utils.ChineseUtils;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 记录详情
 */
public class RecordDetailActivity extends BaseSpeechActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener, WxPraiseWindow.ClickWxListener, RecordDetialWindow.RecordDetialWindowListener {

    /**
     * Intent extra key holding the record id; every request in this screen sends that id.
     */
    public static final String RECORD_ID = "record_id";
    /**
     * Parsed detail response. While it is null, the more-menu click does nothing and
     * showRecordDetailView is never reached.
     */
    private RecordDetailBean getDetail = null;

    private CircularImage mAvatar;
    private TextView mName, mContent;
    private MyGridView itemPicView;
    private TextView recordName, recordTime;
    private TextView recordAddress;
    private LinearLayout contentLayout;
    private HomeWkPhotoAdapter photoAdapter = null;
    /**
     * Photo models taken from the record's pics. The grid click handler reads fileurl_03 from each
     * one, in this order, to build the viewer's url list.
     */
    private List<MediaInfo> photoLists = new ArrayList<MediaInfo>();
    private XListView mListview;
    private EditText contentEdt;
    /**
     * Rows behind mAdapter. A page-1 response replaces this reference with the parsed list; later
     * pages are appended to it.
     */
    private List<CommentBean> commentlist = new ArrayList<CommentBean>();
    private CommentAdapter mAdapter = null;
    /**
     * Next comment page to request. It grows only after a page of 10 or more comments, and
     * onRefresh resets it to 1 so the next response replaces the list.
     */
    private int page = 1;
    private String recordId = "";
    private ImageView iv_more;
    /**
     * Author id of the comment being answered; empty means a plain comment. Tapping another user's
     * comment sets it, and sending or choosing comment in the praise window clears it.
     */
    private String reply_user_id = "";
    private ImageButton priseButton;
    private WxPraiseWindow wxWindow = null;
    /**
     * Whether the current user has liked the record. It is loaded from clickLike in the detail,
     * toggled in onWxClick, and passed to the praise popup.
     */
    private boolean hasPraised = false;
    private ShareDialog dialog;
    private String shareTitle = "成长记录";
    private RecordDetialWindow rdWindow;
    /**
     * Set when the share dialog opens from the more menu. onActivityResult then posts the share
     * reward request, and the callback of that request clears it.
     */
    private boolean isShare = false;

    //头部赞
    private MyGridView gv_like;
    /**
     * Likers from the like-list response; each successful loadingLike swaps in a new list and a
     * new adapter.
     */
    private ArrayList<PersonBean> beans;
    private LikeHeadAdapter headAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before the layout is set; a missing or empty id calls finish.
        recordId = getIntent().getStringExtra(RECORD_ID);
        if (recordId == null || TextUtils.isEmpty(recordId)) {
            finish();
        }
        setContentView(R.layout.aty_homework_details);

    }

    @SuppressLint("InflateParams")
    @Override
    protected void onInit() {
        super.onInit();
        TextView mTitle = (TextView) findViewById(R.id.detail_title);
        mTitle.setText("成长记录");

        mListview = (XListView) findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        // Load-more and pull refresh both start off; loadingDetailComments turns load-more on only
        // after a full page.
        mListview.setPullLoadEnable(false);
        mListview.setPullRefreshEnable(false);
        mListview.setOnItemClickListener(this);
        contentEdt = (EditText) findViewById(R.id.contentEditText);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setOnClickListener(this);

        // The record view is added as a list header, so it scrolls with the comments, and comment
        // rows come after the header positions that onItemClick skips.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_record_detail, null, false);
        mAvatar = (CircularImage) headerView.findViewById(R.id.record_avatar);
        mName = (TextView) headerView.findViewById(R.id.record_name);
        mContent = (TextView) headerView.findViewById(R.id.record_content);
        itemPicView = (MyGridView) headerView.findViewById(R.id.myGridView);
        recordName = (TextView) headerView.findViewById(R.id.record_type_name);
        recordTime = (TextView) headerView.findViewById(R.id.record_time);
        // This container id comes from the easeui library's R class. showRecordDetailView adds one
        // RecordTextEntry per key/value pair into it.
        contentLayout = (LinearLayout) headerView.findViewById(com.easemob.easeui.R.id.contentLayout);
        priseButton = (ImageButton) headerView.findViewById(R.id.record_button);
        recordAddress = (TextView) headerView.findViewById(R.id.address);
        priseButton.setOnClickListener(this);
        gv_like = (MyGridView) headerView.findViewById(R.id.myGridView_like);
        // The header is added before any adapter is set, as ListView requires on older platform
        // versions.
        mListview.addHeaderView(headerView);

        // No comment adapter yet; the first page-1 comment response installs a CommentAdapter.
        mListview.setAdapter(null);
        dialog = new ShareDialog(this, shareTitle, "http://www.share.example");
        // Built here so that showRecordDetailView can set its ownership flag as soon as the detail
        // arrives.
        rdWindow = new RecordDetialWindow(this, this);
    }


    @Override
    protected void onData() {
        // The three loaders run at once with no set order. Only the comment callback calls
        // hideLoading, so the loading indicator closes when comments return, not when the detail
        // does.
        super.onData();
        showLoading();
        loadingRecordDetails();
        loadingDetailComments();
        loadingLike();
    }

    //头部赞数据
    private void loadingLike() {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("id", recordId);
        // On success a new LikeHeadAdapter replaces the grid adapter, so calling this again after
        // a like or unlike rebuilds the whole liker row.
        String requestUrl = ParamsUtils.buildParams("teacher/growtree/listClickLikeGrowTree/", sendMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    beans = ResponseUtils.getLikeList(RecordDetailActivity.this, result);
                    if (beans != null) {
                        headAdapter = new LikeHeadAdapter(RecordDetailActivity.this, beans);
                        gv_like.setAdapter(headAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:

                // The menu waits for the detail because showRecordDetailView sets ownership on
                // rdWindow, and that changes what the menu offers.
                if (getDetail != null) {
                    if (rdWindow == null) {
                        rdWindow = new RecordDetialWindow(this, this);
                    }
                    rdWindow.showPopupWindow(iv_more);
                }

                break;
            case R.id.record_button:
                if (wxWindow == null) {
                    wxWindow = new WxPraiseWindow(this, this);
                }
                // The popup gets the current like state; its choice comes back through onWxClick.
                wxWindow.showPopupWindow(v, hasPraised);
                break;
            default:
                break;
        }

    }

//-----------------------------请求网络获取成长记录详情---------------------------
    private void loadingRecordDetails() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> sendMap = new HashMap<String, Object>();
            sendMap.put("id", recordId);
            sendMap.put("token", mSpUtil.getToken());
            String requestUrl = ParamsUtils.buildParams("teacher/growtree/detailGrowtree/", sendMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
                                            String request, String result) {
                    // The result is parsed whatever resuleCode is. The header is filled only when
                    // parsing gives a bean.
                    getDetail = ResponseUtils.getRecordDetails(mContext, result);
                    if (getDetail != null) {
                        showRecordDetailView();
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    /**
     * Fills the header from getDetail. Key/value rows and photos are appended, not replaced, so
     * the method expects to run once per screen.
     */
    protected void showRecordDetailView() {
        Log.e("===", getDetail.clickLike + "");
        if ("yes".equals(getDetail.clickLike)) {
            hasPraised = true;
        } else {
            hasPraised = false;
        }

        // A record with a student shows that student's avatar and name; otherwise a default class
        // image and the class name are used.
        if (getDetail.studentInfo != null) {
            GlideImageUtils.setAvatar(this, getDetail.studentInfo.avatarInfo.fileurl_02, mAvatar);
            mName.setText(getDetail.studentInfo.name);
        } else {
            mAvatar.setImageResource(R.drawable.tree_class_default);
            mName.setText(getDetail.classname);
        }
        if (dialog != null) {
            // The share dialog title becomes the record's content text.
            dialog.setTitle(getDetail.content);

        }
        // 设置是否显示删除和申请分享按钮
        if (mSpUtil.getUserId().equals(getDetail.create_user_id)) {
            if (rdWindow != null) {
                rdWindow.isOwn(true);
            }
        } else {
            rdWindow.isOwn(false);
        }

        mContent.setText(getDetail.content);
        recordName.setText(ChineseUtils.getSquality(getDetail.fname, getDetail.sname));
        recordTime.setText(TimeMangerUtil.getChinesetimeView(getDetail.create_time));

        // Rows are added only when both arrays exist and match in length. For example, 3 keys and
        // 3 values add three entries, while 3 keys and 2 values add none.
        if (getDetail.tkey != null && getDetail.tvalue != null && getDetail.tkey.length == getDetail.tvalue.length) {
            for (int i = 0; i < getDetail.tvalue.length; i++) {
                RecordTextEntry mTextView = new RecordTextEntry(this, getDetail.tkey[i], getDetail.tvalue[i]);
                if (mTextView != null) {
                    contentLayout.addView(mTextView);
                }

            }
        }

        if (getDetail.pics != null && getDetail.pics.size() > 0) {
            for (RecordFile file : getDetail.pics) {
                // Only each file's pic model is kept for the grid and the viewer.
                photoLists.add(file.pic);
            }

            photoAdapter = new HomeWkPhotoAdapter(this, photoLists);
            itemPicView.setAdapter(photoAdapter);
            itemPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> bigUrls = new ArrayList<String>();
                    for (MediaInfo info : photoLists) {
                        bigUrls.add(info.fileurl_03);
                    }
                    if (bigUrls.size() > 0) {
                        Intent intent = new Intent(RecordDetailActivity.this, ScanPictureActivity.class);
                        intent.putExtra("image_urls",
                                (ArrayList<String>) bigUrls);
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                }
            });
        }

        // 设置地址
        if (getDetail.address != null && !getDetail.address.equals("")) {
            recordAddress.setText(getDetail.address);
        }
    }


    //-----------------取评论列表-------------------------
    private void loadingDetailComments() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> sendMap = new HashMap<String, Object>();
            sendMap.put("id", recordId);
            sendMap.put("type", "grow_tree");
            sendMap.put("page", page);
            String requestUrl = ParamsUtils.buildParams("common/comment/list_comment/", sendMap);
            // The request carries no token, unlike the detail and like requests.
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
                                            String request, String result) {
                    // Refresh and load-more indicators stop and loading hides on every callback,
                    // success or failure, before the result is checked.
                    onLoadView();
                    hideLoading();
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        List<CommentBean> getLists = ResponseUtils.getUserComments(mContext, result);
                        // A null or empty page leaves the list, adapter, page number and load-more
                        // state unchanged.
                        if (getLists != null && getLists.size() > 0) {
                            // Pages after the first append into the existing adapter, which an
                            // earlier page-1 response must have created.
                            if (page != 1) {
                                for (CommentBean item : getLists) {
                                    commentlist.add(item);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Page 1 clears the old rows, takes the new list by reference and
                                // attaches a fresh adapter, so a refresh shows only current
                                // comments.
                                commentlist.clear();
                                commentlist = getLists;
                                if (mAdapter != null) {
                                    mAdapter = null;
                                }
                                mAdapter = new CommentAdapter(mContext, commentlist);
                                mListview.setAdapter(mAdapter);

                            }
                            // A page size of 10 is assumed. For example, 10 comments enable
                            // load-more and move page from 1 to 2, while 7 comments disable it and
                            // leave page as it is.
                            if (getLists.size() < 10) {
                                mListview.setPullLoadEnable(false);
                            } else {
                                mListview.setPullLoadEnable(true);
                                page++;
                            }

                        }

                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    private void onLoadView() {
        // Ends any pull-refresh or load-more animation still showing and sets the refresh time
        // text.
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("刚刚");
    }
//-----------------语音回调-------------------------

    public void openVoice2Words(View v) {
        // Starts recognition in the base class; the recognized text arrives later in
        // onSpeech2Words.
        startSpeech();
    }

    @Override
    protected void onSpeech2Words(String speechWords) {
        // Recognized speech replaces the whole input, and the cursor moves to its end.
        contentEdt.setText(speechWords);
        contentEdt.setSelection(contentEdt.length());
    }

    //-----------------发表评论-------------------------

    public void sendMyCreditMsg(View v) {

        // Sends the input as a comment, or as a reply when reply_user_id is set. Input, hint and
        // reply target reset as soon as the request is issued, without waiting for the response.
        String mContent = contentEdt.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            showToast("评论内容不能为空哦");
        } else {
            publiMyCommentInfo(reply_user_id, mContent);
            contentEdt.setText("");
            contentEdt.setHint("评论...");
            reply_user_id = "";
            // 关闭软键盘
            dismissSoftKeyboard();
        }
    }
    //-------------------------commen回复功能------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 前两项是列表头部，只有评论项才能回复
        if (position - 2 < 0 || position - 2 >= commentlist.size()) {
            return;
        }
        // Index is position minus 2. For example, position 2 is commentlist[0] and position 3 is
        // commentlist[1]. Tapping your own comment does nothing; tapping another user's sets the
        // reply target and hint and opens the keyboard.
        if (!commentlist.get(position - 2).author_userInfo.id.equals(mSpUtil.getUserId())) {
            reply_user_id = commentlist.get(position - 2).author_userInfo.id;
            contentEdt.setHint("回复:" + commentlist.get(position - 2).author_userInfo.name);
            getSoftInput(contentEdt);
        }
    }

    //-----------------------------------发表评论--------------------------------
    private void publiMyCommentInfo(String replyUser, String content) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> sendMap = new HashMap<String, Object>();
            sendMap.put("token", mSpUtil.getToken());
            sendMap.put("obj_type", "grow_tree");
            sendMap.put("obj_id", recordId);
            // Empty for a plain comment, or the tapped author's id for a reply.
            sendMap.put("reply_to_user_id", replyUser);
            // The rating is always sent as 5.
            sendMap.put("rating", 5);
            sendMap.put("content", content);

            String requestUrl = ParamsUtils.buildParams("common/comment/add_comment/", sendMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        // Success reloads page 1, so the new comment appears after the list is
                        // replaced.
                        onRefresh();
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }


    //-----------------------------------发表赞--------------------------------
    private void publiMyPraise(String action) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> sendMap = new HashMap<String, Object>();
            sendMap.put("token", mSpUtil.getToken());
            sendMap.put("id", recordId);
            // onWxClick sends "yes" when not yet liked and "no" when liked.
            sendMap.put("action", action);
            String requestUrl = ParamsUtils.buildParams("teacher/growtree/clickLikeGrowTree/", sendMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        // Success reloads only the liker grid; hasPraised is already changed by
                        // onWxClick.
                        loadingLike();
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next comment response replace the list, not append to it.
        page = 1;
        loadingDetailComments();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value already advanced by the last full page.
        loadingDetailComments();
    }

    public void onBack(View v) {
        finish();
    }


    @Override
    protected void onChoiceClassResult(String mySelectId, String mySelectName, MyClassBean bean) {

    }

    @Override
    public void onWxClick(int wxtype) {
        if (wxtype == WxPraiseWindow.TYPE_PRAISE) {
            if (hasPraised) {
                publiMyPraise("no");
            } else {
                publiMyPraise("yes");
            }
            // The state is flipped as soon as the request is issued, not when the server answers.
            // With no network no request is issued, so it stays.
            if (NetWorkUtils.isNetworkAvailable(this)) {
                hasPraised = hasPraised ? false : true;
            }
        } else {
            // Any type other than praise starts a plain comment. The reply target is cleared, and
            // the keyboard opens on the input.
            Log.e("===", "评论内容");
            reply_user_id = "";
            contentEdt.setHint("评论...");
            getSoftInput(contentEdt);
        }
    }

    @Override
    public void onClickRecordDetialWindowListener(int id) {
        switch (id) {
            case R.id.pop_button_01:
                // Marks that a share is in progress so that onActivityResult can claim the share
                // reward.
                isShare = true;
                dialog.showShareDialog();
                break;
            case R.id.pop_button_02:
                Intent intentJubao = new Intent(this, JuBaoActivity.class);
                // The report screen receives the record id under the key "recordId".
                intentJubao.putExtra("recordId", recordId);
                startActivity(intentJubao);
                break;
            case R.id.pop_button_03:
                new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setTitleText("公示期本校本年级的的所有人都可以到该材料").
                        setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Runs only after the user confirms in the dialog; cancel just dismisses
                        // it.
                        applayAdd();// 申请分享
                    }
                }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.pop_button_04:
                // 删除自己的成长记录
                new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setTitleText("确定删除该记录?").
                        setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Runs only after the user confirms deletion.
                        deleteOwn();//删除自己的成长记录
                    }
                }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    // 删除自己的成长记录
    private void deleteOwn() {
        // Sends now_class_id from the base class as class_manager_id along with the record id.
        // Nothing is shown on failure.
        Log.e("===", now_class_id + "now_class_id");
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("id", recordId);
        sendMap.put("class_manager_id", now_class_id);
        String requestUrl = ParamsUtils.buildParams("teacher/growtree/deleteGrowtree/", sendMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                Log.e("===", result);
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    Toast.makeText(RecordDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent();
                    intent2.setAction("refresh_file_tree");
                    // Broadcasts the refresh_file_tree action so that receivers for it can reload.
                    sendBroadcast(intent2);

                    Intent intent = new Intent(RecordDetailActivity.this, MenuActivity.class);
                    intent.putExtra("isFree", true);
                    startActivity(intent);
                    // Opens MenuActivity with isFree set, then closes this screen so the deleted
                    // record cannot be shown again.
                    finish();
                }
            }
        });
    }

    // 申请分享
    protected void applayAdd() {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("id", recordId);
        String requestUrl = ParamsUtils.buildParams("teacher/growtree/applyGrowTreeeacher/", sendMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                // Only success gives feedback; a failed request is silent.
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    Toast.makeText(RecordDetailActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result triggers the reward request while isShare is set, whatever
        // the request or result codes.
        if (isShare) {
            addShareJifen();
        }
    }

    private void addShareJifen() {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        String requestUrl = ParamsUtils.buildParams("teacher/share/share_content/", sendMap);
        MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                Log.e("===", result);
                // isShare is cleared when the reward response arrives, success or failure, so
                // later activity results do not claim it again.
                isShare = false;
            }
        });
    }
}
