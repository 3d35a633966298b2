package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: keeps the status it is told.
 */
public class BaiduMap
{
	private MapStatus mapStatus;

	public void setMapStatus(MapStatusUpdate update)
	{
		mapStatus = update.mapStatus;
	}

	public MapStatus getMapStatus()
	{
		return mapStatus;
	}
}
