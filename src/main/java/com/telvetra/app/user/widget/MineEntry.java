/*
 * A plain RelativeLayout subclass with the three standard view constructors and no behaviour of
 * its own, so layouts can use it under its own class name.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A row of the Mine tab: its label and arrow are its children in the layout; the row is clicked. */
public class MineEntry extends RelativeLayout {

	public MineEntry(Context context) {
		super(context);
	}

	public MineEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MineEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
