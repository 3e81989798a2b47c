/*
 * Process-wide registry of activities: getAppManager lazily creates the single instance, screens
 * register through addActivity, and AppExit finishes every registered one.
 */
package com.hr.e_business.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

// Activity 管理
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 退出应用程序
	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Already-finishing activities are skipped, then the stack is emptied.
		activityStack.clear();
	}
}
