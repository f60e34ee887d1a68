/*
 * Screen where a teacher writes a growth record for a class: pick a class, a record type, an
 * optional place, a visibility and up to nine pictures, fill in the entry rows for that type, then
 * publish. Pictures live in postImages, which ends with an add-tile item while free slots remain,
 * and picLimit tracks those free slots through the starting list, picking and deleting. Choosing a
 * type rebuilds the row container, and on submit getTypeData reads those rows into parallel key
 * and value lists and a score. Publishing first uploads the pictures one at a time, each success
 * starting the next, and only after the last one sends the record with the returned URLs. With no
 * pictures the record is sent at once.
 */
package com.telvetra.app.qlearn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.modle.bean.BMapAddress;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.PictureUtil;
import com.telvetra.app.qlearn.adapter.NinePhotosAdapter;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.teacher.BMapActivity;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.RecordDateEntry;
import com.telvetra.app.user.widget.RecordEdtEntry;
import com.telvetra.app.user.widget.RecordLevelEntry;
import com.telvetra.app.user.widget.RecordTypeWindow;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 写随记
 * 
 */
public class WriteRecordActivity extends BaseClassActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, NinePhotosAdapter.OnDeleteListener, RecordTypeWindow.OnConfirmSelectListener {
	
	// 写作者权限 的请求参数
	private static final int REQUEST_AUTHOR_CODE = 10002;
	
	// 选择百度地图 的请求参数
	private static final int REQUEST_BMAP_CODE = 10001;

	// 动态添加条目的容器
	private LinearLayout contentAddLayout;
	// 显示图片gridview
	private MyGridView picGridView;
	// 确认上传button controler
	private Button confirmButton;
	// 内容输入框
	private EditText et_content;
	// 选择类型、地址、作者按钮
	private TextView typeText, selectAddress, authorText, className;

	// image picture module
	private ImagePicker imagePicker;
	// 图像区域最多选取图片数量
	private int picLimit = 9;
	// 发送时，已上传过的图片url
	private ArrayList<String> hasUploadUrls = new ArrayList<String>();
	/**
	 * Real names of uploaded pictures, saved just before each item is renamed to mark it as
	 * uploaded. Like hasUploadUrls, it is only appended to and is kept across repeated submits.
	 */
	private ArrayList<String> hasUploadNames = new ArrayList<String>();

	// 需要上传的图片url集合
	private ArrayList<String> needUploadUrls = new ArrayList<String>();
	// 图片选择适配数据集合
	private List<ImageItem> postImages = new ArrayList<ImageItem>();
	// 图片选择显示适配器
	private NinePhotosAdapter mAdapter = null;

	// 每条记录的内容类型
	private int type;
	// key和value
	private ArrayList<String> typeDataKey = new ArrayList<String>();;
	/**
	 * Parallel to typeDataKey: one value per row, at the same index as that row's label.
	 */
	private ArrayList<String> typeDataValue = new ArrayList<String>();;
	// 每条记录内容的基数
	private int typeDataScore;

	// type选择框
	private RecordTypeWindow typeWindow = null;
	// 记录的类型
	private RecordTypeBean getType = null;
	// 设定的读者权限
	private String authority = "PUBLIC";
	/**
	 * Empty until a class is picked through onChoiceClassResult, and submit refuses while it is
	 * empty, even though school and grade already have defaults.
	 */
	private String selectClassId = "";
	/**
	 * Stays "0" unless onInit finds loaded classes or a class is picked.
	 */
	private String school_id = "0";
	private String grade_id = "0";
	/**
	 * Sent as "0" in every request; nothing in this class changes it.
	 */
	private String student_id = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initial image Picker
		imagePicker = ImagePicker.getInstance();
		// The picker is a shared singleton, so its settings are made here: multi-select with
		// camera, no cropping, at most nine picks. onData and onItemClick later narrow the limit
		// to the free slots.
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setShowCamera(true);
		imagePicker.setCrop(false);
		imagePicker.setSaveRectangle(true);
		imagePicker.setSelectLimit(picLimit);
		imagePicker.setMultiMode(true);

		setContentView(R.layout.aty_write_record);
	}

	@Override
	protected void onInit() {
		// Looks up the views. When the base class has loaded classes, school and grade default to
		// the first one, but the class id stays empty, so a class must still be chosen before
		// submit.
		super.onInit();
		// 动态添加条目的容器
		contentAddLayout = (LinearLayout) findViewById(com.easemob.easeui.R.id.contentLayout);

		// 处理GridView显示
		picGridView = (MyGridView) findViewById(R.id.picture_gridview);
		picGridView.setOnItemClickListener(this);
		// 确认button的事件监听
		confirmButton = (Button) findViewById(R.id.saveContentButton);
		confirmButton.setOnClickListener(this);
		// 文字内容输入框的实例化
		et_content = (EditText) findViewById(R.id.content_edttext);
		typeText = (TextView) findViewById(R.id.type_text);
		selectAddress = (TextView) findViewById(R.id.select_address_text);
		authorText = (TextView) findViewById(R.id.select_users_text);
		className = (TextView) findViewById(R.id.class_text);
		if (myClasses != null && myClasses.size() > 0) {
			school_id = myClasses.get(0).school_id;
			grade_id = myClasses.get(0).grade_id;
		}
	}

	@Override
	protected void onData() {
		// 此处取出上一个Activity传递的picture list
		Intent intent = getIntent();
		// Pictures handed over in the "pics" extra become the start of the list. A missing intent
		// or extra leaves it empty, so only the add tile is shown.
		if (intent != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ImageItem> temp = (ArrayList<ImageItem>) intent.getSerializableExtra("pics");
			if (temp != null) {
				postImages.addAll(temp);
			}

		}
		// 在列表末插入button 按钮
		if (postImages.size() < 9) {
			// The limit is the number of free slots. For example, 3 pictures passed in gives a
			// limit of 6, and the list holds 4 entries with the button. With 9 or more, no button
			// is added and no slot is free.
			picLimit = 9 - postImages.size();
			imagePicker.setSelectLimit(picLimit);

			// The add tile is marked twice: onItemClick finds it by its path Add_Button, while
			// submit and the upload callback skip it by its name picture_add_button.
			ImageItem button = new ImageItem();
			button.name = "picture_add_button";
			button.path = "Add_Button";
			postImages.add(button);
		} else {
			picLimit = 0;
		}
		// A new adapter is built over postImages. Later changes to that list are followed by
		// notifyDataSetChanged on this adapter.
		mAdapter = new NinePhotosAdapter(WriteRecordActivity.this, postImages, WriteRecordActivity.this);
		picGridView.setAdapter(mAdapter);
	}

	public void onBack(View v) {
		// Asks before leaving. Confirm finishes the screen without sending anything, and cancel
		// only closes the dialog.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("退出此次记录")
		.setCancelText("取消")
		.setConfirmText("确定")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog mDialog) {
				mDialog.dismissWithAnimation();
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				finish();
			}
		}).show();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断是否点击添加按钮
		if (postImages.get(position).path.equals("Add_Button")) {
			// 添加按钮点击事件
			imagePicker.setSelectLimit(picLimit);
			Intent intent = new Intent(WriteRecordActivity.this, ImageGridActivity.class);
			startActivityForResult(intent, 264);
		}

	}

	@Override
	public void onClick(View v) {
		// Checks run in the order class, type, content, and stop at the first one that is missing
		// with a toast. After that the rows are read, pending pictures are gathered and the button
		// is disabled until a callback re-enables it, so a second tap cannot start another
		// publish.
		switch (v.getId()) {
		case R.id.saveContentButton:
			// 首先对所有数据进行判断有没有进行输入
			if (TextUtils.isEmpty(selectClassId)) {
				showToast("还未选择班级");
				break;
			}
			
			
			if (getType == null) {
				showToast("还未选择记录类型");
				break;
			}
			
			if (TextUtils.isEmpty(et_content.getText())) {
				Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Must run before publishing, because upLoadingRecord sends typeDataKey, typeDataValue
			// and typeDataScore as set here.
			getTypeData();
			// 提取所有的图片，将添加按钮去掉
			this.needUploadUrls.clear();
			// Items uploaded on an earlier attempt were renamed to the add-tile name, so this loop
			// skips them too. For example, if two of five pictures uploaded before a failure, only
			// the other three are collected on the retry.
			for (ImageItem each : postImages) {
				if (!"picture_add_button".equals(each.name)) {
					this.needUploadUrls.add(each.path);
				}
			}
			// 首先判断用户有无选择图片，如果有则先发布图片，再发布文字内容，否则直接发布文字内容
			if (this.needUploadUrls.size() == 0) {
				// 当没有需要上传的图片，直接进行内容上传
				confirmButton.setEnabled(false);
				upLoadingRecord();

			} else {
				// 有图片则进入图片上传
				confirmButton.setEnabled(false);
				setMaxPicsSvWithProgress(this.needUploadUrls.size(), "记录发布中");
				// 递归发送含有进度值的接口
				upLoadingPictures(this.needUploadUrls.get(0), 0);
			}
			break;
		default:
			break;
		}
	}

	// 点击所在位置的响应
	public void onSelectAddress(View v) {
		Intent intent = new Intent(this, BMapActivity.class);
		// The chosen place comes back in onActivityResult under REQUEST_BMAP_CODE and only changes
		// the address text.
		startActivityForResult(intent, REQUEST_BMAP_CODE);
	}

	// 点击可见用户的响应函数
	public void onSelectUsers(View v) {
		Intent intent = new Intent(this, WriteAuthorityActivity.class);
		// The returned select_authority value is stored in authority and sent as the visibility
		// field.
		startActivityForResult(intent, REQUEST_AUTHOR_CODE);
	}

	public void onWarningUsers(View v) {

	}

	// 点击选择班级的响应
	public void onSelectClass(View v) {
		showClassSelectDialog();
	}

	// 点击选择随记类型的响应函数
	public void onSelectType(View v) {
		// The window is built once, with this activity as its confirm listener, and is reused for
		// later openings.
		if (typeWindow == null) {
			typeWindow = new RecordTypeWindow(WriteRecordActivity.this, this);
		}
		typeWindow.showAsDropDown(v); // 显示当前下拉菜单

	}

	@Override
	public void onConfirmSelect(RecordTypeBean selecter) {
		// 更新所选的记录类型
		getType = selecter;
		typeText.setText("" + selecter.name);
		type = selecter.position;
		Log.e("===", "type" + type);
		selectDifferentTypes(type);
	}

	// 按记录类型添加各个不同的内容条目
	private void selectDifferentTypes(int type) {
		// 首先应该销毁掉这个之前typeLinearLayout中的所有条目
		contentAddLayout.removeAllViews();
		// The order of addView calls sets the order of tkey and tvalue in the published record. A
		// type with no case here, such as 5, leaves the container empty, so the record goes out
		// with empty key and value lists.
		switch (type) {
		case 1:
			RecordEdtEntry edtcontent1 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordLevelEntry levelcontent1 = new RecordLevelEntry(WriteRecordActivity.this, "学期", new String[] { "上学期",
					"下学期" });
			RecordEdtEntry edtcontent3 = new RecordEdtEntry(WriteRecordActivity.this, "活动简要");
			RecordDateEntry datecontent1 = new RecordDateEntry(WriteRecordActivity.this, "参加时间");

			contentAddLayout.addView(edtcontent1);
			contentAddLayout.addView(levelcontent1);
			contentAddLayout.addView(edtcontent3);
			contentAddLayout.addView(datecontent1);
			break;
		case 2:
		// Types 2 and 3 share one set of rows.
		case 3:
			RecordEdtEntry edtcontent1_2_3 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordLevelEntry levelcontent1_2_3 = new RecordLevelEntry(WriteRecordActivity.this, "学期", new String[] { "上学期",
					"下学期" });
			RecordEdtEntry edtcontent3_2_3 = new RecordEdtEntry(WriteRecordActivity.this, "社团活动情况");
			RecordEdtEntry edtcontent4 = new RecordEdtEntry(WriteRecordActivity.this, "任职或分工");
			RecordDateEntry datecontent1_2_3 = new RecordDateEntry(WriteRecordActivity.this, "参加时间");

			contentAddLayout.addView(edtcontent1_2_3);
			contentAddLayout.addView(levelcontent1_2_3);
			contentAddLayout.addView(edtcontent3_2_3);
			contentAddLayout.addView(edtcontent4);
			contentAddLayout.addView(datecontent1_2_3);
			break;
		case 8:
			// This type uses the 等级 row as its level, and getScoreByType turns that value into a
			// score.
			RecordEdtEntry edtcontent2 = new RecordEdtEntry(WriteRecordActivity.this, "奖项");
			RecordLevelEntry levelcontent2 = new RecordLevelEntry(WriteRecordActivity.this, "等级", new String[] { "校级", "区县级", "市级",
					"省级" });
			RecordDateEntry datecontent2 = new RecordDateEntry(WriteRecordActivity.this, "获奖时间");
			RecordEdtEntry edtcontent3_8 = new RecordEdtEntry(WriteRecordActivity.this, "颁证单位");
			contentAddLayout.addView(edtcontent2);
			contentAddLayout.addView(levelcontent2);
			contentAddLayout.addView(datecontent2);
			contentAddLayout.addView(edtcontent3_8);
			break;
		case 10:
			RecordEdtEntry edtcontent1_10 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordLevelEntry levelcontent1_10 = new RecordLevelEntry(WriteRecordActivity.this, "学期", new String[] {
					"上学期", "下学期" });
			RecordLevelEntry levelcontent2_10 = new RecordLevelEntry(WriteRecordActivity.this, "等级", new String[] { "校级",
					"区县级", "市级", "省级" });
			RecordDateEntry datecontent1_10 = new RecordDateEntry(WriteRecordActivity.this, "获奖时间");
			RecordEdtEntry edtcontent3_10 = new RecordEdtEntry(WriteRecordActivity.this, "颁证单位");
			contentAddLayout.addView(edtcontent1_10);
			contentAddLayout.addView(levelcontent1_10);
			contentAddLayout.addView(levelcontent2_10);
			contentAddLayout.addView(datecontent1_10);
			contentAddLayout.addView(edtcontent3_10);
			break;
		case 12:
			RecordEdtEntry edtcontent1_12 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordEdtEntry edtcontent2_12 = new RecordEdtEntry(WriteRecordActivity.this, "参加项目");
			RecordEdtEntry edtcontent3_12 = new RecordEdtEntry(WriteRecordActivity.this, "获奖情况");
			RecordLevelEntry levelcontent1_12 = new RecordLevelEntry(WriteRecordActivity.this, "等级", new String[] { "校级",
					"区县级", "市级", "省级" });
			contentAddLayout.addView(edtcontent1_12);
			contentAddLayout.addView(edtcontent2_12);
			contentAddLayout.addView(edtcontent3_12);
			contentAddLayout.addView(levelcontent1_12);
			break;
		case 13:
			RecordEdtEntry edtcontent1_13 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordEdtEntry edtcontent2_13 = new RecordEdtEntry(WriteRecordActivity.this, "具体内容");
			RecordDateEntry datecontent1_13 = new RecordDateEntry(WriteRecordActivity.this, "开始时间");
			RecordDateEntry datecontent2_13 = new RecordDateEntry(WriteRecordActivity.this, "结束时间");
			RecordEdtEntry edtcontent3_13 = new RecordEdtEntry(WriteRecordActivity.this, "社团名称");
			RecordEdtEntry edtcontent4_13 = new RecordEdtEntry(WriteRecordActivity.this, "担任角色");
			contentAddLayout.addView(edtcontent1_13);
			contentAddLayout.addView(edtcontent2_13);
			contentAddLayout.addView(datecontent1_13);
			contentAddLayout.addView(datecontent2_13);
			contentAddLayout.addView(edtcontent3_13);
			contentAddLayout.addView(edtcontent4_13);
			break;
		case 14:
			RecordEdtEntry edtcontent1_14 = new RecordEdtEntry(WriteRecordActivity.this, "年级");
			RecordEdtEntry edtcontent2_14 = new RecordEdtEntry(WriteRecordActivity.this, "获奖情况");
			RecordLevelEntry levelcontent1_14 = new RecordLevelEntry(WriteRecordActivity.this, "获奖等级", new String[] {
					"校级", "区县级", "市级", "省级" });
			contentAddLayout.addView(edtcontent1_14);
			contentAddLayout.addView(edtcontent2_14);
			contentAddLayout.addView(levelcontent1_14);
			break;
		case 15:
			RecordEdtEntry edtcontent1_15 = new RecordEdtEntry(WriteRecordActivity.this, "训练名称");
			RecordLevelEntry levelcontent1_15 = new RecordLevelEntry(WriteRecordActivity.this, "等级", new String[] { "校级",
					"区县级", "市级", "省级" });
			RecordDateEntry datecontent1_15 = new RecordDateEntry(WriteRecordActivity.this, "训练时间");
			contentAddLayout.addView(edtcontent1_15);
			contentAddLayout.addView(levelcontent1_15);
			contentAddLayout.addView(datecontent1_15);
			break;
		case 16:
			RecordEdtEntry edtcontent1_16 = new RecordEdtEntry(WriteRecordActivity.this, "代表作标题");
			RecordEdtEntry edtcontent2_16 = new RecordEdtEntry(WriteRecordActivity.this, "实践目的");
			RecordEdtEntry edtcontent3_16 = new RecordEdtEntry(WriteRecordActivity.this, "指导老师");
			RecordEdtEntry edtcontent4_16 = new RecordEdtEntry(WriteRecordActivity.this, "合作者");
			RecordEdtEntry edtcontent5_16 = new RecordEdtEntry(WriteRecordActivity.this, "个人角色");
			RecordEdtEntry edtcontent6_16 = new RecordEdtEntry(WriteRecordActivity.this, "具体任务");
			RecordEdtEntry edtcontent7_16 = new RecordEdtEntry(WriteRecordActivity.this, "学校认定意见");
			RecordEdtEntry edtcontent8_16 = new RecordEdtEntry(WriteRecordActivity.this, "研究结论和反思");
			RecordEdtEntry edtcontent9_16 = new RecordEdtEntry(WriteRecordActivity.this, "指导老师的简要评论");
			RecordDateEntry datecontent1_16 = new RecordDateEntry(WriteRecordActivity.this, "开始时间");
			RecordDateEntry datecontent2_16 = new RecordDateEntry(WriteRecordActivity.this, "结束时间");
			RecordEdtEntry edtcontent10_16 = new RecordEdtEntry(WriteRecordActivity.this, "采访（请教）过的重点对象");
			RecordEdtEntry edtcontent11_16 = new RecordEdtEntry(WriteRecordActivity.this, "本成果公开交流情况");
			RecordEdtEntry edtcontent12_16 = new RecordEdtEntry(WriteRecordActivity.this, "本成果获奖情况");
			RecordLevelEntry levelcontent1_16 = new RecordLevelEntry(WriteRecordActivity.this, "等级", new String[] {
					"校级", "区县级", "市级", "省级" });

			contentAddLayout.addView(edtcontent1_16);
			contentAddLayout.addView(edtcontent2_16);
			contentAddLayout.addView(edtcontent3_16);
			contentAddLayout.addView(edtcontent4_16);
			contentAddLayout.addView(edtcontent5_16);
			contentAddLayout.addView(edtcontent6_16);
			contentAddLayout.addView(edtcontent7_16);
			contentAddLayout.addView(edtcontent8_16);
			contentAddLayout.addView(edtcontent9_16);
			contentAddLayout.addView(datecontent1_16);
			contentAddLayout.addView(datecontent2_16);
			contentAddLayout.addView(edtcontent10_16);
			contentAddLayout.addView(edtcontent11_16);
			contentAddLayout.addView(edtcontent12_16);
			contentAddLayout.addView(levelcontent1_16);
			break;
		case 17:
		// Types 17 and 18 share one set of rows.
		case 18:
			RecordEdtEntry edtcontent1_17_18 = new RecordEdtEntry(WriteRecordActivity.this, "活动名称");
			RecordEdtEntry edtcontent2_17_18 = new RecordEdtEntry(WriteRecordActivity.this, "主办单位");
			RecordDateEntry datecontent1_17_18 = new RecordDateEntry(WriteRecordActivity.this, "时间");
			RecordEdtEntry edtcontent3_17_18 = new RecordEdtEntry(WriteRecordActivity.this, "获奖情况");
			RecordLevelEntry levelcontent1_17_18 = new RecordLevelEntry(WriteRecordActivity.this, "获奖等级", new String[] {
					"校级", "区县级", "市级", "省级" });
			contentAddLayout.addView(edtcontent1_17_18);
			contentAddLayout.addView(edtcontent2_17_18);
			contentAddLayout.addView(datecontent1_17_18);
			contentAddLayout.addView(edtcontent3_17_18);
			contentAddLayout.addView(levelcontent1_17_18);
			break;
		default:
			break;
		}
	}

	// 这里传进去的参数除了文件 其他的都是固定的
	private void upLoadingPictures(final String filename, final int position) {
		// Uploads one picture and starts the next from its callback, so uploads run strictly one
		// after another. position is the picture's index in needUploadUrls, and the recursion ends
		// at the last index.
		try {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("class_manager_id", selectClassId);
			sendMap.put("school_id", school_id);
			sendMap.put("grade_id", grade_id);
			sendMap.put("student_id", student_id);
			// 获取参数的JSON构造
			String requestStr = ParamsUtils.buildParams("", sendMap);
			// 添加参数
			RequestParams params = new RequestParams();
			params.put("data", requestStr);
			// 首先压缩图片
			File file = PictureUtil.scalImageFile(filename);
			// Only a compressed copy that exists and is not empty is attached. Otherwise the
			// request still goes out without an uploadfile part.
			if (file.exists() && file.length() > 0) {
				params.put("uploadfile", file);
			}
			// 发送数据
			MyAsyncHttp.postWithProgress(this, params, "teacher/growtree/uploadGrowPic/",
					new MyAsyncHttp.AsyncWithProgressListener() {
						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							// Whole-number percent: 512 of 2048 bytes written gives 25. The label
							// uses the zero-based position, so during the first of three pictures
							// it shows 0/3.
							int progress = bytesWritten * 100 / totalSize;
							mSVProgressHUD.getProgressBar().setProgress(progress);
							mSVProgressHUD.setText("记录发布中 " + position + "/" + needUploadUrls.size());
						}

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								try {
									// The reply must hold data.fileurl. If that field is missing,
									// an exception is thrown and the callback goes the same way as
									// a failed request.
									JSONObject mJosn = new JSONObject(result.toString()).getJSONObject("data");
									hasUploadUrls.add(mJosn.getString("fileurl"));
									// position counts the pending pictures, so the picture is
									// found by its path among those not yet uploaded.
									for (ImageItem item : postImages) {
										if (filename.equals(item.path) && !"picture_add_button".equals(item.name)) {
											hasUploadNames.add(item.name);
											// The new name makes this item look like the add tile
											// to the submit loop, so a retry leaves it out. Its
											// real name was saved in hasUploadNames first.
											item.name = "picture_add_button";
											break;
										}
									}
								} catch (Exception e) {
									// Stops the chain. URLs gathered so far stay in hasUploadUrls
									// and are sent along with the rest after a later submit.
									confirmButton.setEnabled(true);
									showErrorWithState();
									return;
								}
							} else {
								confirmButton.setEnabled(true);
								showErrorWithState();
								return;
							}
							// A failed upload stops the chain, and a later submit uploads the rest.
							// After the last index the record is published with the URLs that came
							// back.
							if (position == needUploadUrls.size() - 1) {
								// The progress display is closed before publishing, because
								// upLoadingRecord shows no progress of its own.
								hidingSVloading();
								// 到达了最后一个元素
								upLoadingRecord();
							} else {
								// 文件还没有传送完，继续取下一个图片的索引，position0=》total
								upLoadingPictures(needUploadUrls.get(position + 1), position + 1);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// The chain stops here, so the button comes back for another submit.
			confirmButton.setEnabled(true);
			showErrorWithState();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are matched on the picker's own result code and then on request code 264.
		// Map and authority results go through the other branches, which also require RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 如果请求码是图片选择界面的标识，则处理返回列表数据
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == 264) {
				// 首先获取到所有的图片选择结果
				@SuppressWarnings("unchecked")
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null && images.size() > 0) {
					// 每次新选取的图片都插入到列表末尾的添加按钮之前
					if ((images.size() == 1) && (picLimit == 9)) {
						// 用户可能发生重新选择图片行为,首先清空列表后再添加
						postImages.clear();
						// A picLimit of 9 means the list held only the add tile. It is rebuilt
						// with the one picture plus a fresh tile, leaving eight free slots, and a
						// new adapter is set.
						picLimit--;
						postImages.addAll(images);

						ImageItem button = new ImageItem();
						button.name = "picture_add_button";
						button.path = "Add_Button";
						postImages.add(button);

						if (mAdapter != null) {
							mAdapter = null;
						}
						mAdapter = new NinePhotosAdapter(this, postImages, this);
						picGridView.setAdapter(mAdapter);
					} else {
						// Each picture is inserted just before the last item, the add tile, and
						// uses up one slot. Example: three pictures plus the tile with picLimit 6;
						// picking six places them before the tile, picLimit reaches 0 and the tile
						// is removed, leaving nine pictures.
						for (ImageItem imageItem : images) {
							picLimit--;
							postImages.add(postImages.size() - 1, imageItem);
						}
						// 判断picLimit是否是0，如果是则删除最后一个元素
						if (picLimit == 0) {
							postImages.remove(postImages.size() - 1);
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		} else if (requestCode == REQUEST_BMAP_CODE) {
			// 百度地图返回
			Log.e("===", resultCode + " " + data + " ");
			// A cancelled map pick leaves the address text unchanged.
			if (resultCode == RESULT_OK && data != null) {
				// 如果是百度地图返回的正式结果
				BMapAddress getAddress = (BMapAddress) data.getSerializableExtra("BMapAddress");
				if (getAddress != null) {
					selectAddress.setText(getAddress.getBMapAdress() + "");
				}
			}
		} else if (requestCode == REQUEST_AUTHOR_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// 如果是作者返回
				authority = data.getStringExtra("select_authority");
				if (authority.equals("PUBLIC")) {
					authorText.setText("公开");
				} else if (authority.equals("CLASS")) {
					authorText.setText("本班可见");
				} else if (authority.equals("PRIVATE")) {
					authorText.setText("私密");
				}
			}
		}
	}
	
	@Override
	public void onDeletePicture(int position) {
		// After the increment, a picLimit of 1 means the list was full with no add tile, so one is
		// appended at the end. Example: with nine pictures, deleting one leaves eight plus the
		// tile. When a tile is already present, only the free-slot count grows.
		postImages.remove(position);
		picLimit++;
		if (picLimit == 1) {
			// need to add a button in the end.
			ImageItem button = new ImageItem();
			button.name = "picture_add_button";
			button.path = "Add_Button";
			postImages.add(button);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	// 获取写随记不同类型的内容
	private void getTypeData() {
		// Both lists are cleared first so that a repeated submit replaces the rows instead of
		// appending them again. Keys are row labels and values are the text entered or chosen, at
		// matching indexes.
		typeDataKey.clear();
		typeDataValue.clear();
		int childCount = contentAddLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child is cast to RelativeLayout, so the container may only hold entry views of
			// that kind, or this cast throws. The instanceof checks then choose which getter to
			// call.
			RelativeLayout childView = (RelativeLayout) contentAddLayout.getChildAt(i);
			if (childView instanceof RecordEdtEntry) {
				typeDataKey.add(((RecordEdtEntry) childView).getTextViewValue());
				typeDataValue.add(((RecordEdtEntry) childView).getEditTextValue());

				// getScoreByType runs for every row, not only level rows. Each call can overwrite
				// the score, so the last row that sets it wins.
				getScoreByType(((RecordEdtEntry) childView).getEditTextValue());
			} else if (childView instanceof RecordDateEntry) {
				typeDataKey.add(((RecordDateEntry) childView).getTextViewValue());
				typeDataValue.add(((RecordDateEntry) childView).getDateTextValue());

				getScoreByType(((RecordDateEntry) childView).getDateTextValue());

			} else if (childView instanceof RecordLevelEntry) {
				typeDataKey.add(((RecordLevelEntry) childView).getTextViewValue());
				typeDataValue.add(((RecordLevelEntry) childView).getDateTextValue());
				
				getScoreByType(((RecordLevelEntry) childView).getDateTextValue());
			}
		}
		Log.e("===", typeDataKey.toString() + " " + typeDataValue.toString() + " " + this.typeDataScore);
	}
	
	
	//根据等级计算5-500分的基数
	private void getScoreByType(String levelValue) {
		// 5 for types without a level; 10, 50, 100 or 500 for 校级, 区县级, 市级 or 省级 in level types.
		// Text that matches none leaves typeDataScore as it was: 0 before any set, otherwise the
		// value from an earlier row or submit. Example: type 8 with 等级 set to 市级 gives 100.
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 13:
		case 15:
			// 无等级的类型固定为5分
			this.typeDataScore = 5;
			break;
		case 5:
		case 8:
		case 10:
		case 12:
		case 14:
		case 16:
		case 17:
		case 18:
			// 获奖等级
			if (levelValue == null || "".equals(levelValue)) {
				break;
			}
			if ("校级".equals(levelValue)) {
				this.typeDataScore = 10;
			} else if ("区县级".equals(levelValue)) {
				this.typeDataScore = 50;
			} else if ("市级".equals(levelValue)) {
				this.typeDataScore = 100;
			} else if ("省级".equals(levelValue)) {
				this.typeDataScore = 500;
			}
			break;

		default:
			break;
		}
	}

	private void upLoadingRecord() {
		// Joins the uploaded URLs with semicolons and no trailing one. Three URLs a, b and c give
		// a;b;c, and none gives an empty string.
		confirmButton.setEnabled(false);
		String postUrls = "";
		for (int i = 0; i < hasUploadUrls.size(); i++) {
			postUrls += hasUploadUrls.get(i);
			if (i != hasUploadUrls.size() - 1) {
				postUrls += ";";
			}
		}
		// 发布内容
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_manager_id",  selectClassId);
		sendMap.put("school_id", school_id);
		sendMap.put("grade_id", grade_id);
		sendMap.put("student_id", student_id);
		// getType is never null here, because every path into this method passes through the type
		// check in onClick.
		sendMap.put("fname", getType.bigType);
		sendMap.put("sname", getType.smallType);
		sendMap.put("tkey", typeDataKey);// 从RecordXXXEntry里面获取
		sendMap.put("tvalue", typeDataValue);// 从RecordXXXEntry里面获取
		sendMap.put("score", typeDataScore);
		sendMap.put("content", et_content.getText().toString());
		// The placeholder text 所在位置 counts as no place chosen and is sent as an empty address.
		if (TextUtils.isEmpty(selectAddress.getText()) || selectAddress.getText().equals("所在位置")) {
			// 无所在位置提醒
			sendMap.put("address", "");
		} else {
			// 有所在位置提醒
			sendMap.put("address", selectAddress.getText());
		}
		sendMap.put("visibility", authority);
		// visible_users is sent empty in every request, and only the visibility field carries the
		// reader setting.
		sendMap.put("visible_users", "");
		sendMap.put("pics", postUrls);

		// 获取参数的JSON构造
		String requestStr = ParamsUtils.buildParams("", sendMap);
		// 添加参数
		RequestParams params = new RequestParams();
		params.add("data", requestStr);
		MyAsyncHttp.post(mContext, params, "teacher/growtree/publishGrowtree/",
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// The button comes back on either outcome, so a failed publish can be
						// submitted again. On success the screen finishes anyway.
						confirmButton.setEnabled(true);
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							Log.e("===", result);
							Intent intent = new Intent();
							// The broadcast lets other screens reload, and RESULT_OK goes back to
							// the caller.
							intent.setAction("refresh_file_tree");
							sendBroadcast(intent);
							setResult(RESULT_OK);
							finish();
						} else {
							Log.e("===", resuleCode.name());
							showErrorWithState();
						}
					}
				});
	}

	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName, MyClassBean bean) {
		// Stores the picked class id with its school and grade. These replace the defaults set in
		// onInit and go into every later upload and publish request.
		this.selectClassId =  mySelectId;
		this.school_id = bean.school_id;
		this.grade_id = bean.grade_id;
		className.setText(mySelectName);
	}

}
