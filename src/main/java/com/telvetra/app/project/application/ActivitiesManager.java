/*
 * A singleton list of open activities; push and pop are synchronized so that any thread may call
 * them.
 */
package com.telvetra.app.project.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens of the payment flow that are open. */
public class ActivitiesManager {

	private static final ActivitiesManager instance = new ActivitiesManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivitiesManager getInstance() {
		return instance;
	}

	public synchronized void push(Activity activity) {
		activities.add(activity);
	}

	public synchronized void pop(Activity activity) {
		// Removes one matching entry, so an activity pushed twice needs two pops.
		activities.remove(activity);
	}
}
