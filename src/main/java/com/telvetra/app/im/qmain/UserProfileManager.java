/*
 * Stores the nick name and the avatar string in the private preferences file em_profile. It
 * mirrors the nick into EMApplication.currentUserNick, and both setCurrentUserNick and
 * asyncGetCurrentUserInfo keep that field in step.
 */
package com.telvetra.app.im.qmain;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's chat profile: nick name and avatar. */
public class UserProfileManager {

	private final SharedPreferences prefs;

	UserProfileManager(Context context) {
		prefs = context.getSharedPreferences("em_profile", Context.MODE_PRIVATE);
	}

	/** Loads the stored profile into the app's current nick name. */
	public void asyncGetCurrentUserInfo() {
		// Reads preferences on the calling thread; an unset nick gives an empty string.
		EMApplication.currentUserNick = getCurrentUserNick();
	}

	public void setCurrentUserNick(String nick) {
		prefs.edit().putString("nick", nick).commit();
		// Putting null removes the key, so getCurrentUserNick then returns an empty string; the
		// mirror is set to the empty string directly.
		EMApplication.currentUserNick = nick == null ? "" : nick;
	}

	public String getCurrentUserNick() {
		return prefs.getString("nick", "");
	}

	public void setCurrentUserAvatar(String avatar) {
		prefs.edit().putString("avatar", avatar).commit();
	}

	public String getCurrentUserAvatar() {
		return prefs.getString("avatar", "");
	}
}
