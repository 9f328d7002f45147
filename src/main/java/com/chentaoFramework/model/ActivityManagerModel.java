/*
 * Two static collections record the open screens and are filled and emptied by BaseActivity's
 * lifecycle; popAllActivityExceptOne finishes every stacked screen except those of one class.
 */
package com.chentaoFramework.model;

import android.app.Activity;

import com.chentaoFramework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens so that a flow can close them all and go back home.
 */
public class ActivityManagerModel {
	public static ArrayList<BaseActivity> liveActivityList = new ArrayList<BaseActivity>();
	public static Stack<Activity> activityStack = new Stack<Activity>();

	public static void addLiveActivity(BaseActivity activity) {
		liveActivityList.add(activity);
	}

	public static void removeLiveActivity(BaseActivity activity) {
		liveActivityList.remove(activity);
	}

	public static void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public static void popActivity(Activity activity) {
		// Uses remove, not pop, because a screen can close out of order, and removing one that is
		// already gone does nothing.
		activityStack.remove(activity);
	}

	/** Finishes and drops every stacked screen that is not of the given class. */
	public static void popAllActivityExceptOne(Class<?> cls) {
		// Iterates a copy because the loop removes from activityStack; iterating the stack itself
		// would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
}
