/*
 * Shows the teacher's profile and lets the user change the avatar, nickname and gender. onCreate
 * sets up the shared ImagePicker for one cropped 250dp square. Tapping the avatar opens the picker
 * under request code 264, and the picked file is uploaded from onActivityResult. The nickname (on
 * the keyboard's done action) and the gender (from a dialog) are sent through updateUserInfos as a
 * key/value pair. After a success reply, each change updates the cached userinfo, saves it with
 * CustomerUtil and broadcasts "update_user_info"; avatar and nickname changes are also pushed to
 * the chat profile.
 */
package com.telvetra.app.qlearn.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.AvatarInfo;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.user.widget.MineInfoEntry;
import com.telvetra.app.utils.ChineseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人中心－个人信息
 * 
 */
public class MineInfoActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private CircularImageView mAvatar; // 用户头像
	/**
	 * Loaded in onData and may be null. In that case the avatar, name and gender are not filled
	 * in, and updateUserInfos changes nothing locally.
	 */
	private UserInfo userinfo;

	private MineInfoEntry mName;		// 用户昵称	
	private EditText mNameEdit;			// 昵称输入框
	private MineInfoEntry mGender;		// 用户性别
	/**
	 * The name TextView inside the gender entry; the dialog writes into it before the server has
	 * replied.
	 */
	private TextView mGenderText;		//给性别的选项赋值
	private MineInfoEntry mSchool;		// 用户学校（班级）
	private MineInfoEntry mSubject;		// 用户任课科目
	private MineInfoEntry mAuthenticate; 	// 认证（科目教材版本）


	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_info);
		
		// 选择头像共用的ImagePicker对象
		imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());	// 使用Glide加载图片
		imagePicker.setShowCamera(true);  			// 显示拍照按钮
		imagePicker.setCrop(true);        			// 允许裁剪
		imagePicker.setSaveRectangle(true); 		// 按矩形区域保存
		imagePicker.setMultiMode(false);  			// 设置单选
		// 设置裁减图片宽度 
		int mCutWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
		int mCutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
		imagePicker.setFocusHeight(mCutHeight); 	// 裁减图片的高
		imagePicker.setFocusWidth(mCutWidth); 		// 裁减图片宽
	}
	
	@Override
	protected void onInit() {
		mAvatar = (CircularImageView) findViewById(R.id.user_avatar);
		mName = (MineInfoEntry) findViewById(R.id.mine_name);
		mGender = (MineInfoEntry) findViewById(R.id.mine_gender);
		mSchool = (MineInfoEntry) findViewById(R.id.mine_school);
		mSubject = (MineInfoEntry) findViewById(R.id.mine_subject);
		mAuthenticate = (MineInfoEntry) findViewById(R.id.mine_authenticate);
			
		mAvatar.setOnClickListener(this);		// 头像
		mName.setOnClickListener(this);			// 昵称
		mGender.setOnClickListener(this);		// 性别
		mSchool.setOnClickListener(this);		// 学校（班级）
		mSubject.setOnClickListener(this);		// 任课科目
		mAuthenticate.setOnClickListener(this);	// 认证版本

		mName.setTitle("昵称");
		mGender.setTitle("性别");
		mSchool.setTitle("学校");
		mSubject.setTitle("任课科目");
		mAuthenticate.setTitle("教材版本");
        mGenderText = (TextView)mGender.findViewById(R.id.name);
		// The nickname entry's inner view is an EditText, so the nickname is edited in place.
		mNameEdit = (EditText) mName.findViewById(R.id.name);
		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME done action saves. Returning false leaves the event unconsumed, so
				// the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					updateUserInfos("name", v.getText().toString().trim());
				}
				return false;
			}
		});
				
	}
		
	@Override
	protected void onData() {
		
		userinfo = CustomerUtil.getUserInfo(this);
			if (userinfo != null) {
				mAvatar.setBorderWidth(3);
				Glide.with(this).load(userinfo.avatarInfo.fileurl_02)
						.placeholder(R.drawable.defalut_avatar_teacher).into(mAvatar);
						mName.setName(userinfo.name);
						mGender.setName(ChineseUtils.getSexString(userinfo.sex));
					}
				// School and class names are joined with no separator. These three lines run even
				// when userinfo is null; the subject is fixed text and the textbook version is
				// left blank.
				mSchool.setName(mSpUtil.getSchoolName() + mSpUtil.getClassName());
				mSubject.setName("语文");
				mAuthenticate.setName("");
	}	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_avatar:		// 头像
			Intent intent = new Intent(MineInfoActivity.this, ImageGridActivity.class);
			// 264 must match the request code that onActivityResult checks.
			startActivityForResult(intent, 264);
			break;
			
			// Clicks on the other entries have no case and do nothing.
			case R.id.mine_gender:		// 性别
			selectedGender();	
			break;

			}
		}
		
		// 返回键
		public void onBack(View v) {
			this.finish();
		}
		// 选取性别
		private void selectedGender() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			final String sex[] = {"男", "女"};
			// 设置一个单项选择下拉框
			/**
			 * 第一个参数指定我们要显示的一组下拉单选框的数据集合 
			 * 第二个参数代表索引，指定默认哪一个单选框被勾选上，默认0指的是男 
			 * 第三个参数给每一个单选项绑定一个监听
			 */
			builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mGenderText.setText(sex[which]);
					dialog.dismiss();
					// The value sent is converted back from the displayed text by
					// ChineseUtils.getSexType.
					updateUserInfos("sex", ChineseUtils.getSexType(mGenderText.getText().toString().trim()));

				}
			});
			builder.show();
		}

// ----------------------------------- 头像 -----------------------------------------------------------------------------------------------------
	// 头像属性部分
	private ImagePicker imagePicker; // 头像选取参数
	
	// 获取选择后的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				 // Both the picker's result code and request code 264 must match. Multi-select is
				 // off, so only the first picked item is used.
				 if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 264) {
					 ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
		 				if (images != null && images.size() > 0) {
		 					// 上传用户头像
							upLoadUserAvatar(images.get(0).path);
			}
		}
	}
	// 上传用户头像
	private void upLoadUserAvatar(String headFile) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			try {
				HashMap<String, Object> sendMap = new HashMap<String, Object>();
				sendMap.put("token", mSpUtil.getToken());
				// The token is encoded by buildParams with an empty path and sent as the "data"
				// field next to the file.
				String requestData = ParamsUtils.buildParams("", sendMap);
				RequestParams params = new RequestParams();
				params.put("data", requestData);
				File file = new File(headFile);
				long fileSize = file.length();
				// A missing or empty file is left out, but the request is still sent.
				if (file.exists() && fileSize > 0) {
					params.put("uploadfile", file);
				}
				MyAsyncHttp.postAvatar(this, params, "common/register/uploadAvatar", new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {

						LogUtil.e("上传头像后返回的结果：" + result);
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {

							// From a failing step on (a null userinfo fails here too), the saved
							// info, the shown avatar and the chat profile are not updated, and the
							// user is told so.
							try {
								JSONObject object = new JSONObject(result);
								JSONObject avatar = object.getJSONObject("data");
								AvatarInfo personInfoAvatar = AvatarInfo.fromJson(avatar);
								userinfo.avatarInfo = personInfoAvatar;
								CustomerUtil.saveUserInfo(MineInfoActivity.this, userinfo);
								GlideImageUtils.setAvatar(MineInfoActivity.this, personInfoAvatar.fileurl_02, mAvatar);
								EMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(personInfoAvatar.fileurl_02);
								Intent i = new Intent();
								i.setAction("update_user_info");
								sendBroadcast(i);
							} catch (Exception e) {
								ShowToast.showShort(MineInfoActivity.this, "抱歉,数据解析失败,请稍后再试");
							}
						}
					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	// 更改用户信息
	private void updateUserInfos(final String key, final String value) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> setMap = new HashMap<String, Object>();
			setMap.put("token", mSpUtil.getToken());
			setMap.put("key", key);
			setMap.put("value", value);
			String requestApi = ParamsUtils.buildParams("common/register/update_userinfo/", setMap);
			MyAsyncHttp.get(this, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					LogUtil.e("个人信息保存结果：" + result);
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						// The server has accepted the change, but local state is updated only when
						// userinfo was loaded.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS && userinfo != null) {
							if ("name".equals(key)) { // 保存姓名
								userinfo.name = value;
								// The nickname goes to the chat profile only when the chat helper
								// exists and reports a login.
								if (EMHelper.getInstance() != null && EMHelper.getInstance().isLoggedIn()) {
									EMHelper.getInstance().getUserProfileManager().setCurrentUserNick(userinfo.name);
								}
							} else if ("sex".equals(key)) { 	// 保存性别
								userinfo.sex = value;
							}
							// The record is saved and the broadcast sent for either key; mContext
							// comes from the base class.
							CustomerUtil.saveUserInfo(mContext, userinfo);
							Intent i = new Intent();
							i.setAction("update_user_info");
							sendBroadcast(i);
						}
					}
				}

			});

		} else {
			ShowToast.showShort(this, R.string.net_break);
		}

	}
}
