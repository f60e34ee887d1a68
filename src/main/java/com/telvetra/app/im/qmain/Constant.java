/*
 * Collects string constants on top of those inherited from the EaseUI constant class: broadcast
 * action names, reserved usernames for special contact-list rows, the key of the robot
 * message-type attribute, and account-status markers.
 */
package com.telvetra.app.im.qmain;

import com.easemob.easeui.EaseConstant;

/**
 * 常量类
 *
 */
public class Constant extends EaseConstant {

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_AGREED = "action_contact_agreed";

    /**
     * These four reserved usernames stand for special list rows, not real contacts, and the group
     * contact picker drops all four before it shows the contact list.
     */
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
    public final static String GROUP_USERNAME = "item_groups";
    public final static String CHAT_ROOM = "item_chatroom";
    public final static String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACCOUNT_REMOVED = "account_removed";  // 帐号被移除
    public static final String ACCOUNT_CONFLICT = "conflict"; // 帐号在其他设备登录

}
