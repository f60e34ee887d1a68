/*
 * Shows the signed-in user's card. onData loads the stored UserInfo and closes the screen if there
 * is none. It then encodes an add_friend QR payload for the current chat user into a 300×300
 * bitmap and fills in the avatar, name and phone. The bitmap is kept in qrbitmap so onDestroy can
 * recycle it.
 */
package com.telvetra.app.qlearn.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.QrCodeUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 用户名片信息
 */
public class QrCodeCardActivity extends BaseFragmentActivity {

	private TextView nameTv;
	private TextView infoTv;
	protected TextView descTv;
	private CircularImage avatarImg;
	private ImageView qrCodeImg;
	private UserInfo userinfo = null;
	/**
	 * Owned by this activity: created in onData, shown by qrCodeImg and freed in onDestroy.
	 */
	private Bitmap qrbitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_qrcode_show);
	}

	@Override
	protected void onInit() {
		nameTv = (TextView) findViewById(R.id.qrName);
		infoTv = (TextView) findViewById(R.id.qrInfo);
		descTv = (TextView) findViewById(R.id.qrDesc);
		avatarImg = (CircularImage) findViewById(R.id.qrCircularImage);
		qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
	}

	@Override
	protected void onData() {
		userinfo = CustomerUtil.getUserInfo(this);

		if (userinfo == null) {
			this.finish();
			return;
		}

		// 生成二维码
		String qrCode = QrCodeUtils.buildQrCode("add_friend",
				EMChatManager.getInstance().getCurrentUser(), "", "");
		// createQRImage may return null, which the next check turns into a toast and finish.
		qrbitmap = CustomerUtil.createQRImage(qrCode, 300, 300);

		if (qrbitmap == null) {
			ShowToast.showShort(this, "未生成名片信息");
			this.finish();
		} else {
			qrCodeImg.setImageBitmap(qrbitmap);
		}

		// 设置头像
		GlideImageUtils.setAvatar(this, userinfo.avatarInfo.fileurl_01,
				avatarImg);

		// 设置昵称
		if (userinfo.name != null) {
			nameTv.setText(userinfo.name);
		}

		// 设置电话号
		if (userinfo.mobile != null) {
			infoTv.setText(userinfo.mobile);
		} else {
			// The field is cleared rather than left alone, unlike nameTv, so a null mobile shows
			// nothing.
			infoTv.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the pixel memory at once instead of waiting for garbage collection. The
		// null check covers onData returning before any bitmap was made.
		if (qrbitmap != null)
			qrbitmap.recycle();
		super.onDestroy();
	}

	public void onBack(View v) {
		finish();
	}
}
