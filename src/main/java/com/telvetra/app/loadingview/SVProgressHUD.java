/*
 * Builds one overlay per instance: a full-size FrameLayout holding a rounded dark box with a
 * spinner, a horizontal progress bar and a text. show picks which bar is visible, sets the dimming
 * and the text, and attaches the overlay to the activity's content view once; later calls while it
 * is showing only update it. A success or error message schedules dismissRunnable on the
 * main-thread handler, and every show or dismiss removes that pending call first. All methods
 * touch views, so callers must be on the UI thread.
 */
package com.telvetra.app.loadingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A heads-up display over the activity's content: a spinner or a progress bar with a status text,
 * or a success/error text that goes away after a second.
 */
public class SVProgressHUD {

	public enum SVProgressHUDMaskType {
		/**
		 * show dims the screen only for Black and Gradient; every other value, including the
		 * Cancel ones, leaves the overlay transparent.
		 */
		None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel
	}

	private static final long DISMISS_DELAY = 1000;

	private final Activity activity;
	private final FrameLayout overlay;
	private final ProgressBar spinner;
	private final ProgressBar progressBar;
	private final TextView tvMsg;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True only while show has attached the overlay; dismissImmediately clears it.
	 */
	private boolean showing;

	private final Runnable dismissRunnable = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public SVProgressHUD(Context context) {
		// The context must be an Activity; anything else fails this cast.
		activity = (Activity) context;
		overlay = new FrameLayout(context);
		// A clickable overlay takes the taps, so views beneath it cannot be pressed while it
		// shows.
		overlay.setClickable(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		// 16dp in pixels; the box corners use half of it and the progress bar is ten times as
		// wide.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		box.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC333333);
		bg.setCornerRadius(pad / 2f);
		box.setBackgroundDrawable(bg);
		spinner = new ProgressBar(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.WHITE);
		tvMsg.setGravity(Gravity.CENTER);
		box.addView(spinner);
		box.addView(progressBar, new LinearLayout.LayoutParams(pad * 10, ViewGroup.LayoutParams.WRAP_CONTENT));
		box.addView(tvMsg);
		overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void show(String status, SVProgressHUDMaskType maskType, boolean withSpinner, boolean withProgress) {
		// Drops a pending auto-dismiss, so a new message shown within a second of a success stays
		// up.
		handler.removeCallbacks(dismissRunnable);
		overlay.setBackgroundColor(maskType == SVProgressHUDMaskType.Gradient
				|| maskType == SVProgressHUDMaskType.Black ? 0x66000000 : Color.TRANSPARENT);
		spinner.setVisibility(withSpinner ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
		setText(status);
		if (!showing) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// With no content view, nothing is attached and showing stays false.
			if (content == null) {
				return;
			}
			// A view can have only one parent, so any leftover attachment is removed before
			// adding.
			if (overlay.getParent() != null) {
				((ViewGroup) overlay.getParent()).removeView(overlay);
			}
			content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			int anim = SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true);
			// -1 means there is no entrance animation for this gravity.
			if (anim != -1) {
				overlay.startAnimation(AnimationUtils.loadAnimation(activity, anim));
			}
			showing = true;
		}
	}

	public void showWithStatus(String status) {
		show(status, SVProgressHUDMaskType.Black, true, false);
	}

	public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
		show(status, maskType, true, false);
	}

	public void showWithProgress(String status, SVProgressHUDMaskType maskType) {
		show(status, maskType, false, true);
	}

	public void showSuccessWithStatus(String status) {
		show(status, SVProgressHUDMaskType.None, false, false);
		// Shown without mask or bar, then dismissed after DISMISS_DELAY.
		handler.postDelayed(dismissRunnable, DISMISS_DELAY);
	}

	public void showErrorWithStatus(String status) {
		// An error looks and behaves exactly like a success.
		showSuccessWithStatus(status);
	}

	/**
	 * Its maximum is 100, so callers set progress as a percentage.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setText(String text) {
		tvMsg.setText(text);
	}

	public String getText() {
		return tvMsg.getText().toString();
	}

	public boolean isShowing() {
		return showing;
	}

	public void dismiss() {
		// Has no exit animation; it does the same as dismissImmediately.
		dismissImmediately();
	}

	public void dismissImmediately() {
		handler.removeCallbacks(dismissRunnable);
		if (overlay.getParent() != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
		showing = false;
	}
}
