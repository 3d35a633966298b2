/*
 * Drives the shop list against the geosearch replacement, which the counts below show serving
 * thirteen shops in pages of ten. It checks the rows, paging by scrolling and by pulling the
 * footer, recovery from a failed load, the footer count, and the JSON parsing of shops.
 */
package com.sollarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sandsview.easylife.R;
import com.sollarex.Screens;
import com.sollarex.info.ShopInfo;
import com.sollarex.util.MyJsonTest;
import com.sollarex.view.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shop list from the geosearch service, and loading more by pulling its footer up. The screen
 * is tall enough for the whole first page, so that only a pull loads more: out of touch mode the
 * list may keep its footer selected, which scrolls a shorter screen near the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopListTest
{
	@Test
	public void firstPageShowsTheTenNearestShopsWithTheirOwnRows() throws Exception
	{
		PullToRefreshListView list = Screens.openList().findViewById(R.id.lv_pulltorefreshlistview);
		// Ten shops plus the footer row.
		assertEquals(10 + 1, list.getCount());
		double last = 0;
		for (int i = 0; i < 10; i++)
		{
			ShopInfo shop = (ShopInfo) list.getItemAtPosition(i);
			View row = list.getAdapter().getView(i, null, list);
			double distance = Double.parseDouble(shop.getDistance());
			// Rows must come in ascending order of distance.
			assertTrue(distance >= last);
			last = distance;
			assertEquals(shop.getTitle(), text(row, R.id.tv_shopname));
			assertEquals(shop.getDistrict(), text(row, R.id.tv_district));
			// Distance is stored in metres and shown in kilometres with a "<" prefix.
			assertEquals("<" + distance / 1000 + "千米", text(row, R.id.tv_range));
			assertEquals("￥" + shop.getMoney(), text(row, R.id.tv_recommendprice));
			// A badge is visible exactly when its flag is "1".
			assertEquals(shop.getRcd_1().equals("1"), row.findViewById(R.id.img_cu).getVisibility() == View.VISIBLE);
			assertEquals(shop.getRcd_2().equals("1"), row.findViewById(R.id.img_tuan).getVisibility() == View.VISIBLE);
		}
		assertEquals("科技园咖啡馆", ((ShopInfo) list.getItemAtPosition(0)).getTitle());
		// The nearest shop is 1820 m away, and 1820 / 1000 = 1.82 gives "<1.82千米".
		assertEquals("<1.82千米", text(list.getAdapter().getView(0, null, list), R.id.tv_range));
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void scrollingNearTheEndLoadsTheNextPage() throws Exception
	{
		PullToRefreshListView list = Screens.openList().findViewById(R.id.lv_pulltorefreshlistview);
		// On this shorter screen, selecting the footer scrolls the list near its end, which by
		// itself loads the second page.
		list.setSelection(list.getCount() - 1);
		// The second page has three shops, fewer than ten, so the footer then reports that there
		// is no more data.
		Screens.waitFor(() -> list.getCount() == 13 + 1);
		assertEquals("没有更多的数据", ((TextView) list.findViewById(R.id.pull_to_load_text)).getText().toString());
	}

	@Test
	public void pullingTheFooterUpAppendsTheLastShorterPageAndStops() throws Exception
	{
		PullToRefreshListView list = Screens.openList().findViewById(R.id.lv_pulltorefreshlistview);
		TextView footer = list.findViewById(R.id.pull_to_load_text);
		// Before any pull, the footer shows the pull-up prompt.
		assertEquals("上拉加载更多", footer.getText().toString());

		pullUp(list);
		Screens.waitFor(() -> list.getCount() == 13 + 1);
		// Position 12 holds the last of the thirteen shops.
		assertEquals("汕头小公园", ((ShopInfo) list.getItemAtPosition(12)).getTitle());
		assertEquals("没有更多的数据", footer.getText().toString());

		// Once no more data has been reported, a further pull neither loads anything nor changes
		// the footer.
		pullUp(list);
		assertEquals("没有更多的数据", footer.getText().toString());
		assertEquals(13 + 1, list.getCount());
	}

	@Test
	public void aFailedLoadEndsTheRefreshAndTheNextPullAsksForThatPageAgain() throws Exception
	{
		PullToRefreshListView list = Screens.openList().findViewById(R.id.lv_pulltorefreshlistview);
		TextView footer = list.findViewById(R.id.pull_to_load_text);
		// The app reaches the geosearch replacement through the JVM proxy setting, so changing
		// this port redirects its requests. The old port is restored in the finally block.
		String geoSearchPort = System.getProperty("http.proxyPort");
		HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		errors.createContext("/", exchange ->
		{
			// A well-formed answer with an error status and no contents list.
			byte[] body = "{\"status\":2,\"message\":\"参数错误\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		errors.start();
		System.setProperty("http.proxyPort", String.valueOf(errors.getAddress().getPort()));
		try
		{
			// An answer without shops, then no answer at all.
			for (int attempt = 0; attempt < 2; attempt++)
			{
				// Each pull first shows the refreshing label; the failed load must then put the
				// footer back to the prompt without adding rows.
				pullUp(list);
				assertEquals(list.getContext().getString(R.string.pull_to_refresh_refreshing_label), footer.getText().toString());
				Screens.waitFor(() -> footer.getText().toString().equals("上拉加载更多"));
				assertEquals(10 + 1, list.getCount());
				// Stopping the server after the first attempt makes the second one get no answer
				// at all.
				errors.stop(0);
			}
		}
		finally
		{
			System.setProperty("http.proxyPort", geoSearchPort);
		}
		// With the original port back, the next pull loads the page that failed instead of
		// skipping it.
		pullUp(list);
		Screens.waitFor(() -> list.getCount() == 13 + 1);
		// Position 10 holds the first shop of the second page.
		assertEquals("广州天河城", ((ShopInfo) list.getItemAtPosition(10)).getTitle());
	}

	@Test
	public void noDataFalseLeavesOneFooter()
	{
		PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		// onRefreshNoData(false) must not add a second footer, even after a call with true.
		list.onRefreshNoData(false);
		assertEquals(1, list.getFooterViewsCount());
		list.onRefreshNoData(true);
		list.onRefreshNoData(false);
		assertEquals(1, list.getFooterViewsCount());
		// The util package has its own PullToRefreshListView, which must follow the same rule.
		com.sollarex.util.PullToRefreshListView utilList = new com.sollarex.util.PullToRefreshListView(RuntimeEnvironment.getApplication());
		utilList.onRefreshNoData(false);
		assertEquals(1, utilList.getFooterViewsCount());
	}

	@Test
	public void answerWithoutContentsGivesNoListAndABadPictureEndsIt() throws Exception
	{
		// An answer without contents yields null, not an empty list.
		assertNull(new MyJsonTest().getShopList("{\"status\":2,\"message\":\"参数错误\"}"));
		JSONArray shops = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/geosearch/shops.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < 2; i++)
		{
			// Setting distances of 0 and 1000 fixes the order of the first two shops.
			shops.getJSONObject(i).put("distance", 1000 * i);
		}
		// A pic that is not a JSON object; only the shops before it are expected in the result.
		shops.getJSONObject(1).put("pic", "坏");
		List<ShopInfo> parsed = new MyJsonTest().getShopList(new JSONObject().put("contents", shops).toString());
		assertEquals(1, parsed.size());
		// The test expects the first stub entry to be this shop.
		assertEquals("南山海岸城美食广场", parsed.get(0).getTitle());
	}

	/** A finger on the list's last row moves up and lets go. */
	private static void pullUp(PullToRefreshListView list) throws Exception
	{
		// Brings the footer into view and waits until it is laid out as the last visible row.
		list.setSelection(list.getCount() - 1);
		Screens.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long now = SystemClock.uptimeMillis();
		// The finger starts 10 px above the list's bottom edge.
		int y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int step = 1; step <= 5; step++)
		{
			// Five moves of 20 px each, 10 ms apart, so the finger rises 100 px in all.
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100, y - step * 20, 0));
		}
		// Lifting the finger 100 px above where it started ends the pull.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, y - 100, 0));
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
