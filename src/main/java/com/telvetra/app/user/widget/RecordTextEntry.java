/*
 * Read-only form row with a title and a content text, filled either from constructor arguments or
 * through the setters, with adjustable content size, content color and background. Values read
 * back are trimmed.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

public class RecordTextEntry extends RelativeLayout {
	private TextView mTitle;
	private TextView mContent;
	private ImageView mIcon;
	/**
	 * The same object as this entry, since inflating with this as root returns the root, so
	 * background changes apply to the whole row.
	 */
	private View parentView;

	public RecordTextEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordTextEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordTextEntry(Context context, String title, String content) {
		super(context);
		init(context);
		// Set after init because the labels only exist once the layout is inflated.
		mTitle.setText(title);
		mContent.setText(content);
	}

	private void init(Context context) {
		parentView = LayoutInflater.from(context).inflate(
				R.layout.record_text_entry, this);
		mTitle = (TextView) parentView.findViewById(R.id.title);
		mContent = (TextView) parentView.findViewById(R.id.recordText);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	/**
	 * Takes a resource id, so it overloads the framework's drawable-taking setBackground instead
	 * of replacing it.
	 */
	public void setBackground(int resId) {
		parentView.setBackgroundResource(resId);
	}

	public void setContentSize(float size) {
		mContent.setTextSize(size);
	}

	public void setContentColor(int color) {
		mContent.setTextColor(color);
	}

	public String getContentValue() {
		// Trimmed, so surrounding spaces in the shown text are not returned.
		return mContent.getText().toString().trim();
	}

	public String getTitleValue() {
		return mTitle.getText().toString().trim();
	}
}
