package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK: makes a status change that centres the map.
 */
public class MapStatusUpdateFactory
{
	public static MapStatusUpdate newLatLng(LatLng latLng)
	{
		return new MapStatusUpdate(new MapStatus(latLng));
	}
}
