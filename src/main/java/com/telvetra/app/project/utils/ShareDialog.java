/*
 * Builds a full-width share dialog pinned to the bottom from pop_share. All five platform buttons
 * and cancel go to one click handler. It always dismisses the dialog, and for any button but
 * cancel it opens the same plain-text chooser. The title can change after construction but the
 * link cannot. The host activity gets REQUEST_SHARE back in onActivityResult.
 */
package com.telvetra.app.project.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telvetra.app.qlearn.teacher.R;

/**
 * The share sheet: each platform button hands the title and link to the system's share chooser,
 * started for a result so that the host learns when the share is done.
 */
public class ShareDialog implements View.OnClickListener {

	/**
	 * The host matches this request code to tell the share result from other results.
	 */
	public static final int REQUEST_SHARE = 0x5a;
	private static final int[] PLATFORMS = { R.id.platform_btn1, R.id.platform_btn2, R.id.platform_btn3,
			R.id.platform_btn4, R.id.platform_btn5 };

	private final Activity activity;
	private final Dialog dialog;
	private String title;
	private final String url;

	public ShareDialog(Activity activity, String title, String url) {
		this.activity = activity;
		this.title = title;
		this.url = url;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_share);
		for (int id : PLATFORMS) {
			// The dialog only finds these ids after setContentView, and a missing id in the layout
			// would throw here.
			dialog.findViewById(id).setOnClickListener(this);
		}
		dialog.findViewById(R.id.share_cancel).setOnClickListener(this);
		Window window = dialog.getWindow();
		// Bottom gravity plus a match-parent width lays the dialog out as a strip along the bottom
		// of the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void showShareDialog() {
		dialog.show();
	}

	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first, for every button, means cancel does nothing more than close.
		dialog.dismiss();
		if (v.getId() != R.id.share_cancel) {
			// The id of the pressed platform is not passed on, so every platform opens the same
			// chooser. It uses the title as it is at click time.
			activity.startActivityForResult(Intent.createChooser(shareIntent(title, url), "分享到"), REQUEST_SHARE);
		}
	}

	/** A plain-text share of the title and the link. */
	public static Intent shareIntent(String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text joins title and link with one space, so title "Week 3" and link u give "Week 3
		// u". A null title becomes the word null.
		send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		return send;
	}
}
