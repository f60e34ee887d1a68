/*
 * Shows the contact list with a checkbox on each row and returns or uses the checked usernames.
 * The PICKTYPE extra sets the mode. In "NewGroup" mode, save opens SetGroupInfoActivity for a
 * name, and onActivityResult then creates a public group on a background thread with the members
 * kept in newMember. The other modes return the newly checked usernames as the "newmembers"
 * result. The existing members of a group stay checked and are never returned, and in
 * "SelectVcards" mode checking one row clears the rest.
 */
package com.telvetra.app.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.adapter.EaseContactAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseSidebar;
import com.easemob.exceptions.EaseMobException;
import com.telvetra.app.im.qmain.Constant;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.SetGroupInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择联系人或者发起群聊界面
 *
 */

public class GroupPickContactsActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys: the id of the group whose members are preset, and the mode string.
     */
    public static final String GroupId = "groupId";
    public static final String PICKTYPE = "pick_members_type";
    /**
     * 是否为创建新群组
     */
    protected boolean isCreatingNewGroup = false;
    private TextView picker_title, picker_btn;
    private ListView listView;
    private PickContactAdapter contactAdapter;
    /**
     * Set only for "SelectVcards". In that mode, checking a row clears every other row's flag.
     */
    private boolean isSignleChecked;

    // 已有成员数据
    private List<String> exitingMembers;

    //新加成员
    private String[] newMember;

    private String pickType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
    }

    @Override
    protected void onInit() {
        picker_title = (TextView) findViewById(R.id.picker_title);
        picker_btn = (TextView) findViewById(R.id.picker_btn);
        listView = (ListView) findViewById(R.id.list);
        pickType = getIntent().getStringExtra(PICKTYPE);
        String groupId = getIntent().getStringExtra(GroupId);
        // finish() does not stop this method. With a null type none of the branches below match,
        // and only the empty member list is set.
        if (pickType == null) finish();
        if ("NewGroup".equals(pickType)) {
            isCreatingNewGroup = true;
            picker_title.setText("发起群聊");
            picker_btn.setText("发起");
        } else if ("AddClubMembers".equals(pickType)) {
            if (groupId != null) {
                picker_title.setText("邀请新成员");
                picker_btn.setText("保存");
                EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
                exitingMembers = group.getMembers();
            }
        } else if ("SelectCircles".equals(pickType)) {
            picker_title.setText("选择联系人");
            picker_btn.setText("确定");
        } else if ("SelectVcards".equals(pickType)) {
            picker_title.setText("选择联系人");
            picker_btn.setText("确定");
            isSignleChecked = true;
        }

        if (exitingMembers == null)
            exitingMembers = new ArrayList<String>();
    }

    @Override
    protected void onData() {
        // 获取联系人列表
        List<EaseUser> alluserList = new ArrayList<EaseUser>();
        for (EaseUser user : EMHelper.getInstance().getContactList().values()) {
            // Leaves out rows whose username is one of the four reserved item names. The
            // non-short-circuit & evaluates every comparison but gives the same result as &&.
            if (!user.getUsername().equals(Constant.NEW_FRIENDS_USERNAME)
                    & !user.getUsername().equals(Constant.GROUP_USERNAME)
                    & !user.getUsername().equals(Constant.CHAT_ROOM)
                    & !user.getUsername().equals(Constant.CHAT_ROBOT))
                alluserList.add(user);
        }

        // 对list进行排序
        Collections.sort(alluserList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Rows sort by initial letter, and rows with the same initial sort by nick. "#"
                // always sorts after any other letter: ("#", "B") returns 1, so "#" goes last,
                // while ("A", "B") compares the strings and "A" comes first.
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNick().compareTo(rhs.getNick());
                }else{
                    if("#".equals(lhs.getInitialLetter())){
                        return 1;
                    }else if("#".equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
        // The adapter is built after sorting, so isCheckedArray indexes follow the sorted order
        // that getToBeAddMembers walks later.
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
        listView.setAdapter(contactAdapter);
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
        // Tapping anywhere on a row toggles its checkbox, and the checkbox listener set in getView
        // records the new state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
                checkBox.toggle();
            }
        });
    }

    public void save(final View v) {
        // Repeated fast taps are ignored.
        if (NetWorkUtils.isFastDoubleClick()) {
            return;
        }
        if (isCreatingNewGroup) {
            //创建群组
            // Kept in a field because onActivityResult reads it again once the name is chosen.
            newMember = getToBeAddMembers().toArray(new String[0]);
            if (newMember.length == 0) {
                ShowToast.showShort(this, "请选择好友");
                return;
            } else {
                // The button stays disabled until onActivityResult sees request 101 come back,
                // either to create the group or to re-enable the button.
                v.setEnabled(false);
                Intent intent = new Intent(this, SetGroupInfoActivity.class);
                startActivityForResult(intent, 101);
            }
        } else {
            //邀请新成员
            setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
            finish();
        }

    }

    /**
     * The group gets the chosen name, a fixed description and the picked members. On success this
     * screen finishes with RESULT_OK. Only EaseMobException is caught; in that case an error state
     * is shown and the button is enabled again for a retry.
     */
    private void notifyServiceCreateGroup(final String groupName, final String[] members, final View view) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            view.setEnabled(false);
            showProgressWithState("正在创建群聊...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMGroupManager.getInstance().createPublicGroup(groupName, "素养营聊天群", members, true, 200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupPickContactsActivity.this.showSuccessWithState();
                                GroupPickContactsActivity.this.setResult(RESULT_OK);
                                GroupPickContactsActivity.this.finish();
                            }
                        });
                    } catch (EaseMobException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupPickContactsActivity.this.showErrorWithState();
                                view.setEnabled(true);
                            }
                        });
                    }
                }
            }).start();
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }

    }

    /**
     * adapter
     */
    private class PickContactAdapter extends EaseContactAdapter {
        /**
         * One flag per row in adapter order, sized once from the initial user list. It keeps check
         * state apart from the row views, which the list reuses.
         */
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
            super(context, resource, users);
            isCheckedArray = new boolean[users.size()];
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A reused view may still carry an older row's listener, so a new one is attached for
            // this position before the checkbox state is set.
            View view = super.getView(position, convertView, parent);

            final String username = getItem(position).getUsername();
            final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
            if (checkBox != null) {
                // 选择框checkbox
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // An existing member cannot be unchecked: the listener forces the box back
                        // on and records true.
                        if (exitingMembers.contains(username)) {
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                        // Example in single-check mode with four rows where row 2 was checked:
                        // checking row 0 leaves [true,false,false,false], and notifyDataSetChanged
                        // redraws so the visible boxes follow the array.
                        if (isSignleChecked && isChecked) {
                            for (int i = 0; i < isCheckedArray.length; i++) {
                                if (!(i == position)) {
                                    isCheckedArray[i] = false;
                                }
                            }
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // A gray checkbox style marks rows that are already group members.
                if (exitingMembers != null && exitingMembers.contains(username)) {
                    checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
                } else {
                    checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
                }
                // 设置样式并让控件初始化，在用户拖动此条目时避免显示为未选中

                if (exitingMembers != null && exitingMembers.contains(username)) {
                    // Setting the state after the listener is attached restores each row's check
                    // mark when a view is reused during scrolling, and any listener call it causes
                    // only writes back the same value.
                    checkBox.setChecked(true);
                    isCheckedArray[position] = true;
                } else {
                    checkBox.setChecked(isCheckedArray[position]);
                }
            }
            return view;
        }
    }

    /**
     * 获取选中的members
     *
     * @return
     */
    private List<String> getToBeAddMembers() {
        List<String> members = new ArrayList<String>();
        int length = contactAdapter.isCheckedArray.length;

        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUsername();
            if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)) {
                members.add(username);
            }
        }
        return members;
    }

    public void back(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from SetGroupInfoActivity. With OK and data, the group is created from
        // the stored newMember array; a cancel or missing data only re-enables the button.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String groupName = data.getStringExtra("groupName");
            notifyServiceCreateGroup(groupName, this.newMember, picker_btn);
        } else if (requestCode == 101) {
            picker_btn.setEnabled(true);
        }
    }
}
