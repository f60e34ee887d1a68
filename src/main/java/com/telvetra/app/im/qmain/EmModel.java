/*
 * Keeps three on/off chat settings in the private preferences file em_settings, one boolean key
 * each; EMHelper.init creates it.
 */
package com.telvetra.app.im.qmain;

import android.content.Context;
import android.content.SharedPreferences;

/** The chat settings: new-message notification, its sound and its vibration (all on at first). */
public class EmModel {

	private final SharedPreferences prefs;

	public EmModel(Context context) {
		prefs = context.getSharedPreferences("em_settings", Context.MODE_PRIVATE);
	}

	private boolean get(String key) {
		// Default true: a key that was never written reads as on.
		return prefs.getBoolean(key, true);
	}

	private void set(String key, boolean value) {
		// commit writes to disk before returning, on the calling thread.
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getSettingMsgNotification() { return get("msg_notification"); }
	public void setSettingMsgNotification(boolean on) { set("msg_notification", on); }
	public boolean getSettingMsgSound() { return get("msg_sound"); }
	public void setSettingMsgSound(boolean on) { set("msg_sound", on); }
	public boolean getSettingMsgVibrate() { return get("msg_vibrate"); }
	public void setSettingMsgVibrate(boolean on) { set("msg_vibrate", on); }
}
