/*
 * Loads another user's profile, using the id string from the intent, and finishes the screen if
 * that id is missing. It fills in the avatar, name, role, school, flower count and sex, then sets
 * the action button from the user's relation to the signed-in chat account. A contact gets a
 * send-message button and a more-menu that toggles the blacklist; anyone else gets an add-friend
 * button that sends a request. Chat SDK calls run on new threads and post their UI work back with
 * runOnUiThread. isMyFriends and isBlack, set while the profile is shown, decide what onClick and
 * onItemsClik do.
 */
package com.telvetra.app.qlearn.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.db.UserDao;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.ui.ChatActivity;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.user.widget.TwoItemsWindow;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

/**
 * 他人用户主页
 * 
 * 
 */
public class UserHomepagerActivity extends BaseFragmentActivity implements
		View.OnClickListener, TwoItemsWindow.PopWindowListener {
	/**
	 * Intent extra key; its value is sent as the "str" parameter of the user-info request.
	 */
	public final static String IM_OR_MOBILE_OR_USERID = "im_or_mobile_or_userid";
	// 头像
	private CircularImageView userAvtar;
	private TextView userName, userInfos, userSex, userClass, userBtnText,
			userFollwer;

	private LinearLayout userButton, userLlClass;

	private PersonBean personInfo = null;

	/**
	 * Set only when the user is in the cached contact list; it switches the button from sending a
	 * friend request to opening a chat.
	 */
	private boolean isMyFriends = false;

	/**
	 * Built only in initFriendsView for contacts, and rebuilt by changeBlackState; more() shows
	 * it.
	 */
	private TwoItemsWindow window;
	private ImageView iv_more;

	private boolean isFriend = false;

	/**
	 * Chooses in onItemsClik between removing the user from the blacklist and adding them to it.
	 */
	private boolean isBlack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_homepager);
	}

	@Override
	protected void onInit() {
		userAvtar = (CircularImageView) findViewById(R.id.mine_avatar);
		userAvtar.setBorderWidth(3);
		userName = (TextView) findViewById(R.id.mine_name);
		userInfos = (TextView) findViewById(R.id.mine_info);
		userSex = (TextView) findViewById(R.id.user_sex);
		userClass = (TextView) findViewById(R.id.user_class);
		userButton = (LinearLayout) findViewById(R.id.user_button);
		userBtnText = (TextView) findViewById(R.id.user_button_text);
		userFollwer = (TextView) findViewById(R.id.mine_follwer);
		userLlClass = (LinearLayout) findViewById(R.id.mine_class);
		iv_more = (ImageView) findViewById(R.id.iv_more);
	}

	@Override
	protected void onData() {

		String get_im_or_userid = getIntent().getStringExtra(
				IM_OR_MOBILE_OR_USERID);
		// A null or empty id closes the screen before any request is made.
		if (get_im_or_userid != null
				&& !TextUtils.isEmpty(get_im_or_userid)) {
			loadinguserbaseinfos(get_im_or_userid);
		} else {
			finish();
		}
	}

	/**
	 * 数据请求
	 */
	private void loadinguserbaseinfos(String im_or_userid) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("str", im_or_userid);
			String requestUrl = ParamsUtils.buildParams(
					"common/common/get_userinfo/", sendMap);

			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					// A failed request or a response that cannot be parsed leaves the views
					// unfilled and shows no message.
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						personInfo = ResponseUtils.getUserBaseInfos(mContext,
								result);
						if (personInfo != null) {
							showUserInfosView();
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 加载用户个人信息
	 */
	private void showUserInfosView() {
		GlideImageUtils.setAvatar(this, personInfo.avatarInfo.fileurl_02,
				userAvtar);
		userName.setText(personInfo.name);
		// Parents hide both the class and flower rows, and students hide only flowers; any other
		// type leaves the role text as the layout set it.
		if ("parents".equals(personInfo.user_type)) {
			userInfos.setText("家长");
			userLlClass.setVisibility(View.GONE);
			userFollwer.setVisibility(View.GONE);
		} else if ("student".equals(personInfo.user_type)) {
			userInfos.setText("学生");
			userFollwer.setVisibility(View.GONE);
		} else if ("teacher".equals(personInfo.user_type)) {
			userInfos.setText("老师");
		} else if ("classteacher".equals(personInfo.user_type)) {
			userInfos.setText("班主任");
		} else if ("headmaster".equals(personInfo.user_type)) {
			userInfos.setText("校长");
		}
		// Only the first school entry is shown, with the school name directly followed by the
		// class name.
		if (personInfo.school_info != null && personInfo.school_info.size() > 0
				&& personInfo.school_info.get(0) != null) {
			userClass.setText(personInfo.school_info.get(0).school_name
					+ personInfo.school_info.get(0).class_name);
		}
		userFollwer.setText(personInfo.flower_count + "");

		// Any value other than "female" is shown as male.
		if (personInfo.sex.equals("female")) {
			userSex.setText("女");
		} else {
			userSex.setText("男");
		}

		// No action button appears when the user has no chat id or is the signed-in account.
		if (personInfo.im_user_id == null
				|| TextUtils.isEmpty(personInfo.im_user_id)
				|| EMChatManager.getInstance().getCurrentUser()
						.equals(personInfo.im_user_id)) {
			return;
		} else {
			if (EMHelper.getInstance().getContactList()
					.containsKey(personInfo.im_user_id)) {
				userButton.setVisibility(View.VISIBLE);
				userButton.setOnClickListener(this);
				userBtnText.setText("发消息");
				isMyFriends = true;
				initFriendsView();
			} else {
				userButton.setVisibility(View.VISIBLE);
				userButton.setOnClickListener(this);
				userBtnText.setText("加为好友");
			}

		}
	}

	/**
	 * 标题栏返回按钮
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_button:
			// When a chat screen instance already exists, this screen finishes instead of starting
			// another chat.
			if (isMyFriends) {
				if (ChatActivity.activityInstance != null) {
					finish();
				} else {
					Intent intent = new Intent(UserHomepagerActivity.this,
							ChatActivity.class);
					intent.putExtra("userId", personInfo.im_user_id);
					startActivity(intent);
				}
			} else {
				// 添加到通讯录
				addContact(personInfo.im_user_id);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加朋友
	 */
	public void addContact(final String toAddUsername) {
		// Adding yourself shows a warning dialog and sends nothing.
		if (EMChatManager.getInstance().getCurrentUser()
				.equals(toAddUsername)) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("不能添加自己").setConfirmText("确定")
					.showCancelButton(false)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog mDialog) {
							mDialog.dismissWithAnimation();
						}
					}).show();
			return;
		}
		// For an existing contact no request is sent, and the dialog wording depends on whether
		// they are blacklisted.
		if (EMHelper.getInstance().getContactList().containsKey(toAddUsername)) {
			// 已是好友：区分是否在黑名单
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(toAddUsername)) {
				new EaseAlertDialog(this, "黑名单好友，无需添加").show();
			} else {
				new EaseAlertDialog(this, com.easemob.easeui.R.string.This_user_is_already_your_friend)
						.show();
			}
			return;
		}

		// 发送好友请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMContactManager.getInstance().addContact(toAddUsername,
							"加个好友呗");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.showShort(UserHomepagerActivity.this,
									"好友申请已发送成功");
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
		}).start();
	}

	public void more(View v) {
		window.showPopupWindow(v);
	}

	private void initFriendsView() {

		if (!EMChatManager.getInstance().getCurrentUser()
				.equals(personInfo.im_user_id)) {
			iv_more.setVisibility(View.VISIBLE);
			// A blacklisted contact gets a remove-from-blacklist menu and no message button.
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(personInfo.im_user_id)) {
				isBlack = true;
				window = new TwoItemsWindow(this, "", "移出黑名单", this);
				userButton.setVisibility(View.GONE);
			} else {
				window = new TwoItemsWindow(this, "", "加入黑名单", this);
			}
		}
	}

	@Override
	public void onItemsClik(int position) {
		switch (position) {
		// Both menu positions run the same toggle, directed by isBlack.
		case 1:
		case 2:
			if (isBlack) {
				deleteFromBlackList(personInfo.im_user_id);
			} else {
				addBlackList(personInfo.im_user_id);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 删除联系人
	 */
	public void deleteContact(final String tobeDeleteUser) {
		// The dialog is shown before the thread starts and is dismissed on both the success and
		// the failure path.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The server delete runs first, then invite messages, the database row and the
					// in-memory contact are removed; only then do this screen and any open chat
					// screen finish.
					EMContactManager.getInstance()
							.deleteContact(tobeDeleteUser);
					// 删除db和内存中此好友的数据
					InviteMessgeDao invitedao = new InviteMessgeDao(
							UserHomepagerActivity.this);
					invitedao.deleteMessage(tobeDeleteUser);
					UserDao userdao = new UserDao(UserHomepagerActivity.this);
					userdao.deleteContact(tobeDeleteUser);
					EMHelper.getInstance().getContactList()
							.remove(tobeDeleteUser);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							finish();
							if (ChatActivity.activityInstance != null) {
								ChatActivity.activityInstance.finish();
							}
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							ShowToast.showShort(UserHomepagerActivity.this,
									e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 把当前用户加入到黑名单
	 */
	private void addBlackList(final String toAddUsername) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addUserToBlackList(
							toAddUsername, false);
					runOnUiThread(new Runnable() {
						public void run() {
							ShowToast.showShort(UserHomepagerActivity.this,
									"已将该用户加入黑名单");
							// Notifies any receiver registered for action_contact_changed.
							sendBroadcast(new Intent(
									"action_contact_changed"));
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 把当前用户移出黑名单
	 */
	private void deleteFromBlackList(final String toDeleteUser) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteUserFromBlackList(
							toDeleteUser);
					runOnUiThread(new Runnable() {
						public void run() {
							changeBlackState();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});

				}

			}
		}).start();
	}

	/**
	 * Runs on the UI thread after a removal succeeds: it clears isBlack and rebuilds the menu so
	 * the next pick adds the user to the blacklist again, and it shows the button again.
	 */
	private void changeBlackState() {
		ShowToast.showShort(this, "已将该用户移出黑名单");
		isBlack = false;
			window = new TwoItemsWindow(this, "", "加入黑名单", this);
			userButton.setVisibility(View.VISIBLE);
			userButton.setOnClickListener(this);
			userBtnText.setText("加为好友");

		sendBroadcast(new Intent("action_contact_changed"));
	}

}
