/*
 * Stand-in for the EaseUI library (com.easemob.easeui.EaseConstant): the extras a chat screen
 * (EaseChatFragment) reads. The app's im.qmain.Constant extends it.
 */
package com.easemob.easeui;

public class EaseConstant {

    /** Extra (String): the user name or group id to chat with. */
    public static final String EXTRA_USER_ID = "userId";
    /** Extra (int): CHATTYPE_SINGLE (default) or CHATTYPE_GROUP. */
    public static final String EXTRA_CHAT_TYPE = "chatType";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    public EaseConstant() {
    }
}
