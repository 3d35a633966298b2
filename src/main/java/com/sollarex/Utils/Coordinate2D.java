package com.sollarex.Utils;

/**
 * 说明：《 二维坐标 Java 模型 》
 */
public class Coordinate2D  {

	/**
	 * Both fields are public and start at 0.0 until assigned.
	 */
	public double lat; //纬度
	public double lng; //经度
}
