/*
 * Shows a map centred on one shop. receiveDataFromPrevious picks the ShopInfo out of the packets
 * passed by the previous screen, and initUI then titles the screen and moves the map to the shop's
 * location. initUI reads the shop without a null check, so the shop must be received before initUI
 * runs.
 */
package com.sollarex.activity;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sollarex.Utils.Coordinate2D;
import com.sollarex.info.DataPacket;
import com.sollarex.info.ShopInfo;

import java.util.ArrayList;

/**
 * 说明：《 商家位置 》，地图以商家的坐标为中心
 */
public class LocationActivity extends BaseActivity
{
	private ShopInfo shopInfo;

	@Override
	protected void initUI()
	{
		super.initUI();
		setTopText(shopInfo.getTitle());
		MapView mapView = new MapView(this);
		setCenterView(mapView);
		// location 形如 "[经度,纬度]"
		String[] lngLat = shopInfo.getLocation().replaceAll("[\\[\\]\\s]", "").split(",");
		Coordinate2D coordinate = new Coordinate2D();
		coordinate.lng = Double.parseDouble(lngLat[0]);
		coordinate.lat = Double.parseDouble(lngLat[1]);
		// LatLng takes latitude first, so the parsed values swap places here: "[10.5,20.25]" gives
		// latitude 20.25 and longitude 10.5.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(coordinate.lat, coordinate.lng)));
	}

	@Override
	protected void receiveDataFromPrevious(ArrayList<DataPacket> dataLists)
	{
		for (DataPacket dataPacket : dataLists)
		{
			// Only a packet whose class is exactly ShopInfo matches, so a subclass is skipped.
			// When there are several, the last one wins.
			if (dataPacket.getClass().equals(ShopInfo.class))
			{
				shopInfo = (ShopInfo) dataPacket;
			}
		}
	}
}
