/*
 * Debug-only logging wrapper: each method checks Constant.DEBUG_MODEL before writing to logcat,
 * and the forms without a tag use the fixed TAG.
 */
package com.sollarex.util;

import android.util.Log;

import com.sollarex.constant.Constant;

/**
 * 说明：《 日志工具 》，只在调试模式 Constant.DEBUG_MODEL 下输出
 */
public class LogHelper
{
	private static final String TAG = "easylife";

	public static void i(String msg)
	{
		i(TAG, msg);
	}

	public static void i(String tag, String msg)
	{
		if (Constant.DEBUG_MODEL)
		{
			Log.i(tag, msg);
		}
	}

	public static void w(String msg)
	{
		if (Constant.DEBUG_MODEL)
		{
			Log.w(TAG, msg);
		}
	}

	/**
	 * 记录调用者的类名、方法名和行号
	 */
	public static void trace()
	{
		// Element 0 is trace itself, so element 1 is the method that called it.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		i(caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getLineNumber() + ")");
	}
}
