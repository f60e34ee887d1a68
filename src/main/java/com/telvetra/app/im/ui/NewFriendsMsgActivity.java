/*
 * Shows the stored contact invitation messages in a list. When the screen's data is set up, the
 * stored unread count is reset to zero, and each resume reads the message list again from the DAO.
 */
package com.telvetra.app.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telvetra.app.im.adapter.NewFriendsMsgAdapter;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.domain.InviteMessage;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * 申请与通知
 *
 */
public class NewFriendsMsgActivity extends BaseFragmentActivity {

	private ListView listView;
	private InviteMessgeDao dao;
	private NewFriendsMsgAdapter adapter;
	private List<InviteMessage> msgs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
	}

	@Override
	protected void onInit() {
		listView = (ListView) findViewById(R.id.list);

	}

	@Override
	protected void onData() {
		dao = new InviteMessgeDao(this);
		// Opening this screen counts every invitation as read by storing an unread count of zero.
		dao.saveUnreadMessageCount(0);
	}

	@Override
	protected void onResume() {
		// Messages are re-read on every resume. The adapter is created only on the first one and
		// later refilled.
		msgs = dao.getMessagesList();
		if (adapter == null) {
			adapter = new NewFriendsMsgAdapter(this, 1, msgs);
			listView.setAdapter(adapter);
		} else {
			// Clearing and refilling keeps the same adapter attached, so the list view does not
			// need a new adapter on each resume.
			adapter.clear();
			adapter.addAll(msgs);
		}

		super.onResume();
	}

	/**
	 * Closes the screen from the layout's back button.
	 */
	public void back(View view) {
		finish();
	}

}
