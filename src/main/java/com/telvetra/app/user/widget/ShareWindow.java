/*
 * A bottom popup with five platform buttons and a cancel button, all handled by onClick. A
 * platform button closes the popup, sets the share flag and opens the system chooser with an
 * intent from ShareDialog.shareIntent; cancel only closes the popup. The flag stays set until the
 * host clears it with setShare(false), so it records that a share was started, not which target
 * was picked or whether it finished.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.qlearn.teacher.R;

/**
 * The invitation's share popup: a platform button hands the invitation to the system's share
 * chooser and marks the share as made, which the host reads when the user comes back.
 */
public class ShareWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * All five buttons behave the same; which one was tapped is not passed on.
	 */
	private static final int[] PLATFORMS = { R.id.platform_btn1, R.id.platform_btn2, R.id.platform_btn3,
			R.id.platform_btn4, R.id.platform_btn5 };

	private final Activity activity;
	private boolean share;

	public ShareWindow(Activity activity) {
		// The final true makes the popup focusable, so it takes key events such as back.
		super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		for (int id : PLATFORMS) {
			getContentView().findViewById(id).setOnClickListener(this);
		}
		getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.share_cancel) {
			share = true;
			// The chooser is started from the host activity, so the host goes to the background
			// and can read isShare when it resumes.
			activity.startActivity(android.content.Intent.createChooser(
					ShareDialog.shareIntent("邀请你加入", "http://www.invite.example"), "分享到"));
		}
	}
}
