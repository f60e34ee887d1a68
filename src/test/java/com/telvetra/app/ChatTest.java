/*
 * Drives the chat features end to end. Each test seeds EMChatServer with contacts, messages or
 * requests, logs in as the teacher through the login screen, walks to a screen through the chat
 * tab or its popup menu, acts on it, and checks both what the screen shows and what EMChatServer
 * recorded. The private helpers at the end find screens, rows and texts: fromChatMenu and
 * contactPage reach a screen from the chat tab, search waits for a new result adapter, and row
 * lays a list out so its rows exist. ChatActivity's static instance is cleared after each test
 * alongside the base class's cleanup.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.obsessive.all.zxing.CaptureActivity;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.ui.AddFriendsActivity;
import com.telvetra.app.im.ui.ChatActivity;
import com.telvetra.app.im.ui.GroupPickContactsActivity;
import com.telvetra.app.im.ui.NewFriendsMsgActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.SetGroupInfoActivity;
import com.telvetra.app.qlearn.teacher.wxapi.WePayConstants;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Chat: the tab, friends, requests, a user's page, chats, groups, the scan entry, the receivers. */
public class ChatTest extends AppTestBase {

    @After
    public void forgetChat() {
        // The static reference would otherwise point at the previous test's activity.
        ChatActivity.activityInstance = null;
    }

    @Test
    public void chatTabListsConversationsAndContactsAndAChatShowsTheMessagesSent() throws Exception {
        EMChatServer.makeContacts("im101", "im102");
        EMChatServer.sendTextMessage("im102", "im101", "王老师好");
        MenuActivity menu = loginAsTeacher();
        ListView list = chatTab(menu);
        // The first row's label carries the sender, the last text and the unread count (1) for the
        // one message seeded above.
        assertEquals("im102：王老师好 (1)", labels(list).get(0));
        assertTrue(labels(list).contains("im102"));
        list.performItemClick(null, 0, 0);
        EaseChatFragment chat = next(menu, ChatActivity.class).getChatFragment();
        chat.getInputView().setText("李老师好");
        chat.getSendButton().performClick();
        // Two messages: the one received before login and the one just sent.
        assertEquals(2, chat.getMessageListView().getAdapter().getCount());
        // Index 1 is the second message stored for the pair, the one sent from the screen.
        assertEquals("李老师好", ((TextMessageBody) EMChatServer.getMessages("im102", "im101").get(1).getBody()).getMessage());
    }

    @Test
    public void findAUserAndSendAFriendRequest() throws Exception {
        AddFriendsActivity add = fromChatMenu(loginAsTeacher(), R.id.pop_find_friends, AddFriendsActivity.class);
        ListView results = search(add, "李老师");
        assertEquals(1, results.getAdapter().getCount());
        // The result row has to be laid out before its add button can be found.
        row(results, 0).findViewById(R.id.btn_add_friend).performClick();
        waitForToast("好友申请已发送成功");
        // The invitation is recorded under im102 with im101 as key and the default reason text as
        // value.
        assertEquals("加个好友呗", EMChatServer.getPendingInvitations("im102").get("im101"));
    }

    @Test
    public void addFriendRefusesEmptyTextOneselfAndAFriend() throws Exception {
        EMChatServer.makeContacts("im101", "im102");
        AddFriendsActivity add = fromChatMenu(loginAsTeacher(), R.id.pop_find_friends, AddFriendsActivity.class);
        clickText(add, "搜索");
        // Searching with an empty input sets an error on the field instead of searching.
        assertEquals("内容不能为空", ((TextView) add.findViewById(R.id.find_friends_input)).getError().toString());
        // Searching the teacher's own mobile finds the teacher, and adding oneself is refused with
        // an alert.
        row(search(add, "13800000000"), 0).findViewById(R.id.btn_add_friend).performClick();
        assertEquals("不能添加自己", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        row(search(add, "李老师"), 0).findViewById(R.id.btn_add_friend).performClick();
        // For a user who is already a contact, a different dialog type is shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EaseAlertDialog);
    }

    @Test
    public void scanEntryOpensTheCaptureScreen() throws Exception {
        CaptureActivity scan = fromChatMenu(loginAsTeacher(), R.id.pop_qr_scan, CaptureActivity.class);
        assertTrue(scan.getInputView().isShown());
    }

    @Test
    public void groupChatIsCreatedFromPickedContactsAndANameThenOpenedFromTheTab() throws Exception {
        EMChatServer.makeContacts("im101", "im102");
        EMChatServer.makeContacts("im101", "im103");
        MenuActivity menu = loginAsTeacher();
        final GroupPickContactsActivity pick = fromChatMenu(menu, R.id.pop_nearby, GroupPickContactsActivity.class);
        click(pick, R.id.picker_btn);
        // With no contact picked, the button only shows a toast and stays enabled.
        waitForToast("请选择好友");
        assertTrue(pick.findViewById(R.id.picker_btn).isEnabled());
        ListView list = (ListView) pick.findViewById(R.id.list);
        for (int i = 0; i < 2; i++) {
            // Clicking the first two rows picks both contacts.
            list.performItemClick(row(list, i), i, i);
        }
        Thread.sleep(850); // the screen drops a second click within 800 ms
        click(pick, R.id.picker_btn);
        SetGroupInfoActivity info = next(pick, SetGroupInfoActivity.class);
        click(info, R.id.ping_lun_fa_song_post);
        waitForToast("请输入群聊的名称");
        type(info, R.id.ping_lun_shu_ru, "初一家校群");
        click(info, R.id.ping_lun_fa_song_post);
        // The two activities were built separately, so the name screen's result is handed back to
        // the picker by hand.
        shadowOf(pick).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> pick.isFinishing());
        // The group is read from im103's joined groups, so im103 must have been added to it.
        String group = EMChatServer.getJoinedGroups("im103").get(0).getGroupId();
        // Leaves the chat tab so that chatTab's click below switches back to it.
        click(menu, R.id.home_tab);
        ListView tab = chatTab(menu);
        tab.performItemClick(null, labels(tab).indexOf("初一家校群"), 0);
        EaseChatFragment chat = next(menu, ChatActivity.class).getChatFragment();
        chat.getInputView().setText("明天开家长会");
        chat.getSendButton().performClick();
        for (String member : new String[] {"im102", "im103"}) {
            // Each member received exactly the one message sent to the group.
            assertEquals(1, EMChatServer.getMessages(member, group).size());
        }
    }

    @Test
    public void friendsPageShowsTheUserAndOpensTheChat() throws Exception {
        EMChatServer.makeContacts("im101", "im102");
        final UserHomepagerActivity page = contactPage(loginAsTeacher(), "im102");
        // The button shows only once the user's details have loaded.
        waitFor(() -> page.findViewById(R.id.user_button).isShown());
        assertEquals("李老师", text(page, R.id.mine_name));
        assertEquals("老师", text(page, R.id.mine_info));
        assertEquals("发消息", text(page, R.id.user_button_text));
        click(page, R.id.user_button);
        // The button opens a chat with the contact shown.
        assertEquals("im102", next(page, ChatActivity.class).getToChatUsername());
    }

    @Test
    public void searchResultOpensTheStrangersPageWhichAddsThemShowsNoButtonForOneselfAndClosesWithoutId() throws Exception {
        AddFriendsActivity add = fromChatMenu(loginAsTeacher(), R.id.pop_find_friends, AddFriendsActivity.class);
        ListView results = search(add, "赵老师");
        results.performItemClick(row(results, 0), 0, 0);
        final UserHomepagerActivity page = next(add, UserHomepagerActivity.class);
        waitFor(() -> page.findViewById(R.id.user_button).isShown());
        assertEquals("加为好友", text(page, R.id.user_button_text));
        click(page, R.id.user_button);
        waitForToast("好友申请已发送成功");
        assertTrue(EMChatServer.getPendingInvitations("im103").containsKey("im101"));
        // The extra can carry a user id; "101" opens the teacher's own page.
        final UserHomepagerActivity self = userPage("101");
        waitFor(() -> "王老师".equals(text(self, R.id.mine_name)));
        // No action button is shown on one's own page.
        assertFalse(self.findViewById(R.id.user_button).isShown());
        // Without the extra, the page finishes at once.
        assertTrue(launch(UserHomepagerActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void friendsPageMenuBlacklistsAndUnblacklists() throws Exception {
        EMChatServer.makeContacts("im101", "im102");
        final UserHomepagerActivity page = contactPage(loginAsTeacher(), "im102");
        waitFor(() -> page.findViewById(R.id.iv_more).isShown());
        menuItem(page, "加入黑名单");
        waitForToast("已将该用户加入黑名单");
        assertTrue(EMChatServer.getBlackList("im101").contains("im102"));
        // A fresh launch with the same intent shows the state after the blacklisting.
        final UserHomepagerActivity again = launch(UserHomepagerActivity.class, page.getIntent());
        waitFor(() -> again.findViewById(R.id.iv_more).isShown());
        // While the user is blacklisted, the action button is hidden.
        assertFalse(again.findViewById(R.id.user_button).isShown());
        menuItem(again, "移出黑名单");
        waitForToast("已将该用户移出黑名单");
        assertTrue(EMChatServer.getBlackList("im101").isEmpty());
        // After removal, the user is offered as a friend again.
        assertEquals("加为好友", text(again, R.id.user_button_text));
    }

    @Test
    public void friendRequestsAreCountedListedAndAccepted() throws Exception {
        // A request from im102 to im101 is waiting before login, so the badge counts it.
        EMChatServer.addContact("im102", "im101", "加个好友呗");
        MenuActivity menu = loginAsTeacher();
        chatTab(menu);
        assertEquals("1", text(menu, R.id.message_unread));
        click(menu, R.id.message_btn);
        // A controller is kept so the screen can be paused and resumed later.
        ActivityController<NewFriendsMsgActivity> controller = Robolectric
                .buildActivity(NewFriendsMsgActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.list);
        assertEquals("im102", text(row(list, 0), R.id.name));
        row(list, 0).findViewById(R.id.user_state).performClick();
        // The row's state text changes once the acceptance is done.
        waitFor(() -> "已同意".equals(text(row(list, 0), R.id.user_state)));
        assertTrue(EMChatServer.getContacts("im101").contains("im102"));
        click(menu, R.id.home_tab);
        assertTrue(labels(chatTab(menu)).contains("im102"));
        // Accepting the request clears the unread badge.
        assertFalse(menu.findViewById(R.id.message_unread).isShown());
        EMChatServer.addContact("im103", "im101", "加个好友呗");
        // Resuming makes the screen read the requests again, so the new one joins the list.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void incomingCallIsHandledOnlyWhileLoggedIn() throws Exception {
        MenuActivity menu = loginAsTeacher();
        Intent call = new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction())
                .putExtra("from", "im102").putExtra("type", "video");
        menu.sendBroadcast(call);
        idle();
        // The call received while logged in adds one entry under the CallReceiver log tag.
        assertEquals(1, ShadowLog.getLogsForTag("CallReceiver").size());
        EMHelper.getInstance().logout(false, null);
        menu.sendBroadcast(call);
        idle();
        // After logout, the same broadcast adds no entry.
        assertEquals(1, ShadowLog.getLogsForTag("CallReceiver").size());
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheAppId() throws Exception {
        // Clears earlier registrations so only this broadcast can set the app id.
        WXAPIFactory.clearRegistrations();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertEquals(WePayConstants.APP_ID, WXAPIFactory.getRegisteredAppId());
    }

    private static ListView chatTab(MenuActivity menu) {
        click(menu, R.id.chat_tab);
        return (ListView) menu.findViewById(R.id.list);
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each label is the adapter item's toString; a null item gives "null".
            labels.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return labels;
    }

    private static <T extends Activity> T fromChatMenu(MenuActivity menu, int item, Class<T> cls) {
        click(menu, R.id.chat_tab);
        click(menu, R.id.open_club_menu_btn);
        // The menu appears as a popup window; its item is looked up in the latest popup's content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return next(menu, cls);
    }

    private static UserHomepagerActivity contactPage(MenuActivity menu, String name) {
        ListView list = chatTab(menu);
        // indexOf is -1 when no row has this label.
        list.performItemClick(null, labels(list).indexOf(name), 0);
        return next(menu, UserHomepagerActivity.class);
    }

    private static UserHomepagerActivity userPage(String user) {
        return launch(UserHomepagerActivity.class, new Intent().putExtra(UserHomepagerActivity.IM_OR_MOBILE_OR_USERID, user));
    }

    private static void menuItem(Activity page, String label) {
        click(page, R.id.iv_more);
        TextView item = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_select_item2);
        // The label is checked before the click, since the same slot shows either the blacklist
        // action or its reverse.
        assertEquals(label, item.getText().toString());
        item.performClick();
    }

    private static ListView search(final AddFriendsActivity add, final String text) {
        final ListView list = (ListView) add.findViewById(R.id.search_list_view);
        final Object before = list.getAdapter();
        type(add, R.id.find_friends_input, text);
        clickText(add, "搜索");
        // The search counts as done once the list has a different adapter object; a search that
        // reused the adapter would wait the full 30 seconds and fail.
        waitFor(() -> list.getAdapter() != before);
        return list;
    }

    private static View row(ListView list, int position) {
        // Measuring and laying out at 1000 by 2000 pixels makes the list create its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // getChildAt counts visible rows, which match adapter positions only while the list is at
        // its top.
        return list.getChildAt(position);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
