package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK: the map's centre.
 */
public class MapStatus
{
	public final LatLng target;

	MapStatus(LatLng target)
	{
		this.target = target;
	}
}
