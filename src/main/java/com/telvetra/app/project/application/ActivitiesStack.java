/*
 * Keeps a synchronized singleton list of activities, filled by push and emptied by remove or
 * popAll.
 */
package com.telvetra.app.project.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities, so that a log-out or an expired session can close them all. */
public class ActivitiesStack {

	private static final ActivitiesStack instance = new ActivitiesStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivitiesStack getInstance() {
		return instance;
	}

	public synchronized void push(Activity activity) {
		activities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every tracked activity; with clear, forgets them too. */
	public void popAll(boolean clear) {
		final List<Activity> all;
		synchronized (this) {
			// The copy is taken under the lock and the finishing runs outside it, so activities
			// that remove themselves while finishing change the list, not this loop.
			all = new ArrayList<Activity>(activities);
			if (clear) {
				activities.clear();
			}
		}
		for (final Activity activity : all) {
			// runOnUiThread lets popAll be called from any thread, such as a chat connection
			// callback.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.finish();
				}
			});
		}
	}
}
