package com.telvetra.app.qlearn.teacher.ui;

/**
 * The invitation screen that TabMine opens: the same screen as InvitationFriendActivity (code,
 * copy, share, share points), under the name that TabMine starts.
 */
public class CopyInvitationFriendActivity extends InvitationFriendActivity {
}
