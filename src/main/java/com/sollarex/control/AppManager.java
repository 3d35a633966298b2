/*
 * Keeps a process-wide stack of open activities, filled by addActivity, so that code can find or
 * close the current screen. currentActivity pops finished screens off the top before it answers,
 * and finishActivity() depends on that pruning.
 */
package com.sollarex.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 说明：《 Activity 管理 》，BaseActivity 创建时入栈
 */
public class AppManager
{
	private static AppManager instance = new AppManager();
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager()
	{
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activityStack.add(activity);
	}

	/**
	 * 当前（最后入栈且未结束）的 Activity，没有时为 null
	 */
	public Activity currentActivity()
	{
		// 已经结束（如按了返回键）的 Activity 出栈
		while (!activityStack.isEmpty() && activityStack.lastElement().isFinishing())
		{
			activityStack.pop();
		}
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束当前的 Activity
	 */
	public void finishActivity()
	{
		if (currentActivity() != null)
		{
			// currentActivity has just popped any finishing screens, so the top popped here is one
			// that is still open.
			activityStack.pop().finish();
		}
	}

	/**
	 * 结束指定类的所有 Activity
	 */
	public void finishActivity(Class<?> cls)
	{
		// Loops over a copy because removing from the stack while iterating it directly would
		// throw ConcurrentModificationException. Only exact class matches are finished, and they
		// can sit anywhere in the stack.
		for (Activity activity : new ArrayList<Activity>(activityStack))
		{
			if (activity.getClass().equals(cls))
			{
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}
}
