package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Baidu's MapView, which renders with native code: a plain grey area holding the map
 * state.
 */
public class MapView extends View
{
	private BaiduMap map = new BaiduMap();

	public MapView(Context context)
	{
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public BaiduMap getMap()
	{
		return map;
	}
}
