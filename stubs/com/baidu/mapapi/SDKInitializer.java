package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK start-up, which no registry serves and which loads native code:
 * there is nothing to start here.
 */
public class SDKInitializer
{
	public static void initialize(Context context)
	{
	}
}
