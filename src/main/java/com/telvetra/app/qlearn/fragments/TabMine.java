/*
 * Shows the signed-in teacher's profile tab: the avatar, name and mobile come from the locally
 * saved UserInfo, while the like, comment and share counts are fetched from the server each time
 * the fragment resumes. onCreateView inflates the layout, wires every click to this fragment and
 * registers a receiver on the host activity for the update_user_info broadcast. That receiver
 * reruns initDatas, so a fresh login refreshes the header without rebuilding the fragment. The
 * receiver is unregistered in onDestroy through the same activity it was registered with.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.qlearn.mine.MineInfoActivity;
import com.telvetra.app.qlearn.mine.QrCodeCardActivity;
import com.telvetra.app.qlearn.mine.SettingActivity;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.CopyInvitationFriendActivity;
import com.telvetra.app.qlearn.teacher.ui.FeedbackActivity;
import com.telvetra.app.qlearn.teacher.ui.MyIntegralActivity;
import com.telvetra.app.qlearn.teacher.ui.PraizeSettingActivity;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.user.widget.MineEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>描述:</b>个人信息界面<br>
 */
public class TabMine extends BaseFragment implements View.OnClickListener {
	/**
	 * Action the receiver listens for; LoginActivity sends this same string after a re-login when
	 * MenuActivity already exists, so both sides must keep it identical.
	 */
	public static final String BroadAction = "update_user_info";

	private ImageView toMineInfo;
	private CircularImageView avatar;
	private TextView name, userId;
	private MineEntry mMyCode, mSetting, mMyReward, mPointsMall, mFeedBack,
			mInviteTeacher, mPraizeSetting;
	private RelativeLayout mPraizrBtn, mCommentBtn, mShareBtn;
	private TextView mPraizeTv, mCommentTv, mShareTv;
	private View view;
	private UserInfoReceiver receiver;
	/**
	 * Two separate objects: userinfo is the locally saved profile used for the header, userInfo is
	 * the server reply that only feeds the three counters.
	 */
	private UserInfo userInfo, userinfo;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params on the root element are not resolved against
		// the container; the lint warning for this is suppressed above.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tab_mine, null);
		initView(view);
		initDatas();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Runs on every onCreateView, so a recreated view gets fresh view references and a fresh
	 * receiver.
	 */
	private void initView(View view) {
		toMineInfo = (ImageView) view.findViewById(R.id.to_mine_info);
		avatar = (CircularImageView) view.findViewById(R.id.mine_avatar);
		name = (TextView) view.findViewById(R.id.mine_name);
		userId = (TextView) view.findViewById(R.id.mine_id);

		mPraizeTv = (TextView) view.findViewById(R.id.mine_praize_tv);
		mCommentTv = (TextView) view.findViewById(R.id.mine_comment_tv);
		mShareTv = (TextView) view.findViewById(R.id.mine_share_tv);

		mPraizrBtn = (RelativeLayout) view.findViewById(R.id.mine_praize_rl);
		mCommentBtn = (RelativeLayout) view.findViewById(R.id.mine_comment_rl);
		mShareBtn = (RelativeLayout) view.findViewById(R.id.mine_share_rl);

		toMineInfo.setOnClickListener(this);
		mPraizrBtn.setOnClickListener(this);
		mCommentBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mMyCode = (MineEntry) view.findViewById(R.id.mine_code_rl);
		mMyCode.setOnClickListener(this);

		mSetting = (MineEntry) view.findViewById(R.id.mine_setting_rl);
		mSetting.setOnClickListener(this);
		mMyReward = (MineEntry) view.findViewById(R.id.mine_score_rl);
		mMyReward.setOnClickListener(this);
		mPointsMall = (MineEntry) view.findViewById(R.id.mine_score_mall_rl);
		mPointsMall.setOnClickListener(this);
		mFeedBack = (MineEntry) view.findViewById(R.id.mine_opinion_rl);
		mFeedBack.setOnClickListener(this);
		mInviteTeacher = (MineEntry) view
				.findViewById(R.id.mine_invent_friend_rl);
		mInviteTeacher.setOnClickListener(this);
		mPraizeSetting = (MineEntry) view.findViewById(R.id.mine_priase_set);
		mPraizeSetting.setOnClickListener(this);

		// A view made again replaces the receiver of the earlier one.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = new UserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction);
		getActivity().registerReceiver(receiver, filter);
	}

	private void initDatas() {
		// Returns whatever profile was saved at login; when it is null the header keeps the
		// layout's default content.
		userinfo = CustomerUtil.getUserInfo(getActivity());
		if (userinfo != null) {
			avatar.setBorderWidth(3);
			// Assumes avatarInfo is set whenever a profile exists; until the image loads, or if it
			// fails, the placeholder drawable is shown.
			Glide.with(this).load(userinfo.avatarInfo.fileurl_02)
					.placeholder(R.drawable.defalut_avatar_teacher)
					.into(avatar);
			name.setText(userinfo.name);
			userId.setText(userinfo.mobile);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids without a case here, such as the praise, comment and share rows, are registered
		// above but do nothing on click.
		switch (v.getId()) {
		case R.id.to_mine_info:
			startActivity(MineInfoActivity.class);
			break;
		case R.id.mine_score_rl:
			startActivity(MyIntegralActivity.class);
			break;
		case R.id.mine_score_mall_rl:
			startActivity(ShopActivity.class);
			break;
		case R.id.mine_code_rl:
			startActivity(QrCodeCardActivity.class);
			break;
		case R.id.mine_invent_friend_rl:
			startActivity(CopyInvitationFriendActivity.class);
			break;
		case R.id.mine_opinion_rl:
			startActivity(FeedbackActivity.class);
			break;
		case R.id.mine_priase_set:
			startActivity(PraizeSettingActivity.class);
			break;
		case R.id.mine_setting_rl:
			startActivity(SettingActivity.class);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int MINE_AVATAR = 0x108;
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == MINE_AVATAR) {
				@SuppressWarnings("rawtypes")
				ArrayList<ImageItem> images = (ArrayList) data
						.getSerializableExtra("extra_result_items");

				int size = 0;
				if (images != null) {
					size = images.size();
				}
			}
		}
	}

	/**
	 * Sends the token and user id stored by LoginActivity as query parameters of a GET request;
	 * the reply is handled in the callback, which updates only the three counter views.
	 */
	private void getUserInfo() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getUserId());
		String requestUrl = ParamsUtils.buildParams(
				"common/common/get_userSomeThingData/", sendMap);
		MyAsyncHttp.get(mActivity, requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						Log.e("===", result);
						// Any non-success code leaves the counters showing their previous values.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							userInfo = ResponseUtils
									.getUserInfo(mActivity, result);
							Log.e("===", "user" + userInfo);
							// A reply that ResponseUtils cannot turn into a UserInfo is ignored
							// rather than clearing the counters.
							if (userInfo != null) {
								Log.e("===", userInfo.like_count);
								mPraizeTv.setText(userInfo.like_count);
								mCommentTv.setText(userInfo.total_comment);
								mShareTv.setText(userInfo.share_count);
							}
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run against the same activity used in initView, otherwise the activity would keep a
		// receiver pointing at a destroyed fragment.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counters are re-requested each time the tab becomes visible, while the header is reread
		// only on view creation and on the broadcast.
		getUserInfo();
	}

	class UserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against other actions even though the filter only adds BroadAction.
			if (intent.getAction().equals(BroadAction)) {
				initDatas();
			}
		}

	}
}
