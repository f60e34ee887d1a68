/*
 * Compound form row that holds a title label and an editable text field, built from one layout by
 * either the XML constructors or the title constructor; callers style the field through the
 * setters and read both values trimmed.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

public class RecordEdtEntry extends RelativeLayout {
	private TextView mTitle;
	private EditText mEdittext;

	public RecordEdtEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordEdtEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordEdtEntry(Context context, String title) {
		super(context);
		init(context);
		// Set after init, because mTitle only exists once the layout has been inflated.
		mTitle.setText(title);
	}

	private void init(Context context) {
		// Passing this as root attaches the inflated children to this layout, so the returned view
		// is this entry itself and the lookups search its children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.record_edttext_entry, this);
		mTitle = (TextView) view.findViewById(R.id.title);
		mEdittext = (EditText) view.findViewById(R.id.recordEditText);
	}

	public void setEditHint(String hints) {
		mEdittext.setHint(hints);
	}

	public void setEditSize(float size) {
		mEdittext.setTextSize(size);
	}

	public void setEditColor(int color) {
		mEdittext.setTextColor(color);
	}

	public String getEditTextValue() {
		// Trimmed, so input made only of spaces comes back as an empty string.
		return mEdittext.getText().toString().trim();
	}

	public String getTextViewValue() {
		return mTitle.getText().toString().trim();
	}

}
