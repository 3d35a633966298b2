package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: a change of the map's status.
 */
public class MapStatusUpdate
{
	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus)
	{
		this.mapStatus = mapStatus;
	}
}
