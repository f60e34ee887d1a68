package com.telvetra.app.qlearn.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvetra.app.im.widget.TabChatWindow;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;

/** The chat tab: its "+" button opens the chat menu (find friends, scan, new group). */
public class TabGroup extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_group, container, false);
		view.findViewById(R.id.open_club_menu_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.open_club_menu_btn) {
			new TabChatWindow(getActivity()).showPopupWindow(v);
		}
	}
}
