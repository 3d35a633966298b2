package com.sollarex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sandsview.easylife.R;
import com.sollarex.activity.RecommendActivity;
import com.sollarex.view.PullToRefreshListView;

import geosearch.GeoSearchServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs screens the way the app joins them: the next one from the intent the last one started. */
public class Screens
{
	private static boolean geoSearchRunning;

	/** The geosearch replacement, reached through the JVM's HTTP proxy settings. */
	public static void startGeoSearch() throws Exception
	{
		if (!geoSearchRunning)
		{
			GeoSearchServer.startAsProxy();
			geoSearchRunning = true;
		}
	}

	/** The screen the launcher opens, after MyApplication has started. */
	public static Activity home() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sandsview.easylife");
		return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent)
	{
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that {@code from} asked for last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The shop list with its first page loaded from the geosearch replacement. */
	public static RecommendActivity openList() throws Exception
	{
		startGeoSearch();
		Activity home = home();
		home.findViewById(R.id.btn_shop_list).performClick();
		RecommendActivity list = next(home);
		PullToRefreshListView listView = list.findViewById(R.id.lv_pulltorefreshlistview);
		waitFor(() -> listView.getCount() > 1);
		return list;
	}

	/** The visible texts of a view tree, one a line. */
	public static String texts(View view)
	{
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE)
		{
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
