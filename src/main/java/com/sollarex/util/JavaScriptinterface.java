package com.sollarex.util;

import android.content.Context;

/**
 * 说明：《 网页 JavaScript 接口 》，以 "tddpay" 之名加到 NewWebActivity 的 WebView 上
 */
public class JavaScriptinterface
{
	private Context context;

	public JavaScriptinterface(Context context)
	{
		this.context = context;
	}
}
