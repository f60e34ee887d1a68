/*
 * Rebuilds one list of labels and a parallel list of intents from the chat SDK and local stores.
 * This happens every time the tab resumes or is shown again. Conversations come first in the SDK's
 * recent order, then groups that have no conversation, then all contacts. The unread invite count
 * is read again on each rebuild, and tapping a row starts the intent at the same index.
 */
package com.telvetra.app.qlearn.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.domain.EaseUser;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.ui.ChatActivity;
import com.telvetra.app.im.ui.NewFriendsMsgActivity;
import com.telvetra.app.im.widget.TabChatWindow;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat tab: its "+" button opens the chat menu (find friends, scan, new group); "申请与通知"
 * shows the unread request count and opens the requests; below, the conversations (newest first,
 * opening the chat), the groups with no messages yet (opening the group chat) and then the
 * contacts (opening the user's page).
 */
public class TabGroup extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Hidden when there are no unread invites.
	 */
	private TextView unreadView;
	private ArrayAdapter<String> adapter;
	/**
	 * Runs parallel to the adapter's items: the intent at index i is what row i opens. add keeps
	 * the two lists in step.
	 */
	private final List<Intent> targets = new ArrayList<Intent>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_group, container, false);
		view.findViewById(R.id.open_club_menu_btn).setOnClickListener(this);
		view.findViewById(R.id.message_btn).setOnClickListener(this);
		unreadView = (TextView) view.findViewById(R.id.message_unread);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so new messages and groups appear after returning from a chat.
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// A tab switched by hide and show gets no onResume, so showing it again also rebuilds.
			refresh();
		}
	}

	private void refresh() {
		int unread = new InviteMessgeDao(getActivity()).getUnreadMessagesCount();
		unreadView.setText(String.valueOf(unread));
		unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		// Both lists are cleared together, so their indices stay aligned.
		adapter.clear();
		targets.clear();
		Set<String> talked = new HashSet<String>();
		for (EMConversation c : EMChatManager.getInstance().getConversationsByRecent()) {
			String name = c.getUserName();
			// The raw id is recorded before any renaming, because groups are matched by id below.
			talked.add(name);
			if (c.isGroup()) {
				EMGroup group = EMGroupManager.getInstance().getGroup(name);
				// A group the manager does not know keeps its id as the label.
				name = group == null ? name : group.getGroupName();
			}
			EMMessage last = c.getLastMessage();
			// Only text messages give a preview; any other message body shows an empty preview.
			String text = last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "";
			int count = c.getUnreadMsgCount();
			// The count is appended only when positive, so 3 unread gives "name：text (3)".
			add(name + "：" + text + (count > 0 ? " (" + count + ")" : ""), chat(c.getUserName(), c.isGroup()));
		}
		// Groups with no messages yet, so that a new group can be opened to write the first one.
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			// Groups already listed through a conversation are skipped, so no group appears twice.
			if (!talked.contains(group.getGroupId())) {
				add(group.getGroupName(), chat(group.getGroupId(), true));
			}
		}
		// Contacts are always listed, even those who also have a conversation row above.
		for (EaseUser user : EMHelper.getInstance().getContactList().values()) {
			add(user.getNick(), new Intent(getActivity(), UserHomepagerActivity.class)
					.putExtra(UserHomepagerActivity.IM_OR_MOBILE_OR_USERID, user.getUsername()));
		}
	}

	private Intent chat(String id, boolean group) {
		Intent intent = new Intent(getActivity(), ChatActivity.class).putExtra(EaseConstant.EXTRA_USER_ID, id);
		// One-to-one chats pass only the id; groups add the group chat type.
		return group ? intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP) : intent;
	}

	private void add(String label, Intent target) {
		adapter.add(label);
		targets.add(target);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.open_club_menu_btn) {
			new TabChatWindow(getActivity()).showPopupWindow(v);
		} else if (v.getId() == R.id.message_btn) {
			startActivity(NewFriendsMsgActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes targets directly, because no header is added to this list.
		startActivity(targets.get(position));
	}
}
