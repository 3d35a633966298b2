/*
 * Opens the shop list against the geosearch replacement, taps a shop's row, and checks the details
 * screen and the four rows that lead on from it: map, dialler, promotion page and showroom. One
 * test uses a shop with a showroom and a promotion, the other a shop with neither.
 */
package com.sollarex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sandsview.easylife.R;
import com.sollarex.Screens;
import com.sollarex.info.ShopInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop's details, opened by tapping its row, and the four rows that lead on. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest
{
	/**
	 * Kept so the tests can check whether the list screen finishes along with the details screen.
	 */
	private RecommendActivity list;

	/** Taps the row of the shop with this title. */
	private RecommendDetailsActivity open(String title) throws Exception
	{
		list = Screens.openList();
		com.sollarex.view.PullToRefreshListView rows = list.findViewById(R.id.lv_pulltorefreshlistview);
		// The last position is the footer row, which holds no ShopInfo.
		for (int i = 0; i < rows.getCount() - 1; i++)
		{
			if (((ShopInfo) rows.getItemAtPosition(i)).getTitle().equals(title))
			{
				// Clicks by position alone, passing no row view.
				rows.performItemClick(null, i, i);
				return Screens.next(list);
			}
		}
		// Fails with the title when no row matches.
		throw new AssertionError(title);
	}

	private static String text(RecommendDetailsActivity details, int id)
	{
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void showroomAndPromoShopShowsItsOwnDetailsAndEveryAction() throws Exception
	{
		RecommendDetailsActivity details = open("南山海岸城美食广场");
		assertEquals("南山海岸城美食广场", text(details, R.id.tv_shopname));
		assertEquals("文心五路33号", text(details, R.id.tv_shoplocation));
		assertEquals("0755-86001001", text(details, R.id.tv_shoptelphone));
		assertEquals("价格100元", text(details, R.id.tv_price));
		assertEquals("促销", text(details, R.id.tv_shopdetails));

		details.findViewById(R.id.lin_address).performClick();
		LocationActivity map = Screens.next(details);
		assertEquals("南山海岸城美食广场", map.tv_title.getText().toString());
		// The map is the centre layout's first child. Its target comes from the shop's "[lng,lat]"
		// text, so latitude and longitude are swapped relative to that text.
		LatLng centre = ((MapView) map.getCenterViewlayout().getChildAt(0)).getMap().getMapStatus().target;
		assertEquals(22.517, centre.latitude, 1e-9);
		assertEquals(113.937, centre.longitude, 1e-9);

		details.findViewById(R.id.lin_phone).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial number keeps only the digits of the shop's phone text, with the hyphen removed.
		assertEquals("tel:075586001001", dial.getDataString());

		details.findViewById(R.id.lin_details).performClick();
		NewWebActivity web = Screens.next(details);
		// The promotion page opens with the title 购买 and loads the shop's promo_url.
		assertEquals("购买", web.getIntent().getStringExtra("title"));
		assertEquals("http://www.shop.example/promo/1.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());

		// Backs out of the web and map screens before tapping the showroom row.
		web.onBackPressed();
		map.onBackPressed();
		details.findViewById(R.id.lin_exhibition).performClick();
		// A shop with a showroom sends Unity a load-scene message and then closes both the details
		// screen and the list screen.
		assertArrayEquals(new String[] { "UI Root", "LoadScene", "scene_1" }, UnityPlayer.lastMessage);
		assertTrue(details.isFinishing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void noShowroomNoPromoShopGreysTheRoomAndHidesTheDetails() throws Exception
	{
		// lastMessage is static and may still hold the other test's message, so it is cleared
		// first.
		UnityPlayer.lastMessage = null;
		RecommendDetailsActivity details = open("科技园咖啡馆");
		assertEquals(details.getResources().getColor(R.color.lightgrey2),
				((TextView) details.findViewById(R.id.tv_exhibitionroom)).getCurrentTextColor());
		// Without a promotion, the details row is removed from the layout, not just hidden.
		assertEquals(View.GONE, details.findViewById(R.id.lin_details).getVisibility());

		details.findViewById(R.id.lin_exhibition).performClick();
		// The greyed showroom row sends nothing and closes no screen.
		assertNull(UnityPlayer.lastMessage);
		assertFalse(details.isFinishing());
		assertFalse(list.isFinishing());
	}
}
