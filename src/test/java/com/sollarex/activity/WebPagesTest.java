/*
 * Drives NewWebActivity and LoadWebActivtiy under Robolectric: each test starts one through
 * Screens.start with an intent built by web or loadWeb, then reads what it did through the
 * ShadowWebView of its WebView (last loaded URL or data, registered clients, goBack and reload
 * counts). The tests fire the client callbacks by hand in the order a load would (started,
 * progress, finished or error) and check views, toasts and started intents after each step. The
 * history test reaches the private fields timer and timeout by reflection and holds the timeout
 * task through ShadowLog, so it depends on those field names and on that task logging a line
 * containing testTimeout.
 */
package com.sollarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sandsview.easylife.R;
import com.sollarex.Screens;
import com.sollarex.util.JavaScriptinterface;
import com.telsaren.shopping.activity.LoadWebActivtiy;
import com.telsaren.shopping.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * NewWebActivity, and LoadWebActivtiy's about and history pages. The host's WebView loads
 * nothing, so each test calls the clients that the activity set, as a page load would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest
{
	/**
	 * The same URL is both the page loaded and the one handed to every client callback, so
	 * assertions on getLastLoadedUrl can compare against it directly.
	 */
	private static final String URL = "http://www.shop.example/promo/1.html";

	private static NewWebActivity web(Intent intent)
	{
		// setClass overwrites any component on the intent, so callers pass an Intent carrying only
		// extras.
		return Screens.start(NewWebActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), NewWebActivity.class));
	}

	private static LoadWebActivtiy loadWeb(String loadType)
	{
		// loadType picks the page: the tests expect "1001" to load the about page and "1002" the
		// version history.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadWebActivtiy.class).putExtra("loadType", loadType);
		return Screens.start(LoadWebActivtiy.class, intent);
	}

	private static String text(android.app.Activity activity, int id)
	{
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void webPageLoadsUrlWithTitleRunsScriptsOpensMailAndGoesBack() throws Exception
	{
		NewWebActivity activity = web(new Intent().putExtra("url", URL).putExtra("title", "购买")
				.putExtra("javascript", "init()").putExtra("zoom", true));
		WebView webView = activity.findViewById(R.id.wv_web);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(URL, shadow.getLastLoadedUrl());
		assertEquals("购买", activity.tv_title.getText().toString());
		assertTrue(shadow.getJavascriptInterface("tddpay") instanceof JavaScriptinterface);
		assertTrue(webView.getSettings().getBuiltInZoomControls());
		// The JsResult is null, so this passes only while the alert handler shows the message as a
		// toast and returns true without touching the result.
		assertTrue(shadow.getWebChromeClient().onJsAlert(webView, URL, "已售完", null));
		assertEquals("已售完", ShadowToast.getTextOfLatestToast());

		shadow.getWebViewClient().onPageStarted(webView, URL, null);
		shadow.getWebViewClient().onPageFinished(webView, URL);
		// After onPageFinished the activity runs the javascript extra by loading "javascript:"
		// followed by it, here "javascript:init()", which replaces URL as the last loaded URL.
		assertEquals("javascript:init()", shadow.getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_load).getVisibility());

		// Request code 1 with RESULT_OK: a javascript extra in the result is run the same way,
		// giving "javascript:refresh()".
		activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra("javascript", "refresh()"));
		assertEquals("javascript:refresh()", shadow.getLastLoadedUrl());

		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:shop@shop.example");
		// A mailto link leaves the WebView and starts an ACTION_VIEW activity carrying the link as
		// its data.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:shop@shop.example", mail.getDataString());

		// While the WebView can go back, the left button only goes back (one goBack, activity
		// kept); once it cannot, the same click finishes the activity.
		shadow.setCanGoBack(true);
		activity.btn_left.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadow.setCanGoBack(false);
		activity.btn_left.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageErrorShowsTheTipAndATouchReloads()
	{
		NewWebActivity activity = web(new Intent().putExtra("url", URL).putExtra("title", "购买"));
		WebView webView = activity.findViewById(R.id.wv_web);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows both the tip and the loading area
		// that takes the retry touch.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "no host", URL);
		View tip = activity.findViewById(R.id.tv_tip);
		View errorArea = activity.findViewById(R.id.ll_load);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(View.VISIBLE, errorArea.getVisibility());

		long now = SystemClock.uptimeMillis();
		// A full DOWN then UP pair, 50 ms apart at (10, 10), so the area sees a complete tap; one
		// reload is expected and the tip is hidden again.
		errorArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		errorArea.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void webPageLoadsHtmlWithoutItsTitleBar()
	{
		// With htmlStr the page comes from loadDataWithBaseURL, so no URL is ever loaded;
		// isTitleShow false hides the title bar.
		NewWebActivity activity = web(new Intent().putExtra("htmlStr", "<p>促销</p>").putExtra("isTitleShow", false));
		WebView webView = activity.findViewById(R.id.wv_web);
		assertEquals("<p>促销</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertNull(shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
	}

	@Test
	public void aboutPageLogsItsLoadButtonsGoHomeAndBackWalksHistory() throws Exception
	{
		LoadWebActivtiy activity = loadWeb("1001");
		WebView webView = activity.findViewById(R.id.offito_loading);
		ShadowWebView shadow = shadowOf(webView);
		String about = "http://www.shop.example/bsm/phone/aboutus.jsp";
		assertEquals(about, shadow.getLastLoadedUrl());

		shadow.getWebViewClient().onPageStarted(webView, about, null);
		shadow.getWebChromeClient().onProgressChanged(webView, 50);
		// Progress is shown as a percentage; at 100 the progress bar is hidden.
		assertEquals("50%", text(activity, R.id.loadTextViewCount));
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		shadow.getWebViewClient().onPageFinished(webView, about);
		// tv1 is updated asynchronously, so waitFor polls until the start and finish log lines,
		// joined by a newline, are both there.
		Screens.waitFor(() -> text(activity, R.id.tv1).equals("开始加载网页:" + about + "\n加载完毕:" + about));

		// getNextStartedActivity removes the intent it returns, so on the second pass the check
		// sees the intent of the second click, not the first.
		for (int button : new int[] { R.id.bottom_left, R.id.bottom_right_btn })
		{
			activity.findViewById(button).performClick();
			assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		shadow.setCanGoBack(true);
		// With history to go back to, onKeyDown consumes the back key (returns true) and calls
		// goBack once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
	}

	@Test
	public void historyPageTimeoutAndErrorShowTheErrorImageWhichLoadsAgain() throws Exception
	{
		LoadWebActivtiy activity = loadWeb("1002");
		WebView webView = activity.findViewById(R.id.offito_loading);
		ShadowWebView shadow = shadowOf(webView);
		String history = "http://www.shop.example/version/historyversion!findIosHistoryVersions.action";
		assertEquals(history, shadow.getLastLoadedUrl());
		View errorImage = activity.findViewById(R.id.load_web_error_iamgeView);

		// A redirect starts the page again: the first start's timer is cancelled, or it would go on
		// running after the page has loaded.
		shadow.getWebViewClient().onPageStarted(webView, history, null);
		// The private field name "timer" is read by reflection; renaming it in the activity breaks
		// this test at runtime, not at compile time.
		Field timer = LoadWebActivtiy.class.getDeclaredField("timer");
		timer.setAccessible(true);
		Timer first = (Timer) timer.get(activity);
		shadow.getWebViewClient().onPageStarted(webView, history, null);
		// Timer.schedule throws IllegalStateException on a cancelled Timer, so this proves the
		// second start cancelled the first timer.
		assertThrows(IllegalStateException.class, () -> scheduleOn(first));

		// The 30 s timeout, shortened so that the test need not wait for it. Its task is held at its
		// log line while the page starts again: going on, it ends its own timer, not the new one.
		Field timeout = LoadWebActivtiy.class.getDeclaredField("timeout");
		timeout.setAccessible(true);
		// 100 ms instead of 30000 ms, so the timer started at the next onPageStarted fires almost
		// at once.
		timeout.setLong(activity, 100);
		CountDownLatch logged = new CountDownLatch(1);
		CountDownLatch goOn = new CountDownLatch(1);
		Thread[] timerThread = new Thread[1];
		PrintStream log = ShadowLog.stream;
		// Every log line goes through this stream; the first thread that logs testTimeout is
		// recorded and blocked on goOn, and all other lines are dropped.
		ShadowLog.stream = new PrintStream(new ByteArrayOutputStream())
		{
			@Override
			public void println(String line)
			{
				// The null check holds only the first such thread, so the timeout task of the
				// later start is not caught here as well.
				if (line.contains("testTimeout") && timerThread[0] == null)
				{
					timerThread[0] = Thread.currentThread();
					logged.countDown();
					try
					{
						goOn.await();
					}
					catch (InterruptedException e)
					{
						throw new IllegalStateException(e);
					}
				}
			}
		};
		try
		{
			shadow.getWebViewClient().onPageStarted(webView, history, null);
			// Fails if the shortened timeout does not reach its log line within 10 s.
			assertTrue(logged.await(10, TimeUnit.SECONDS));
			// Set back to 30 s before the next start, so the timer created at the following
			// onPageStarted cannot fire during the test.
			timeout.setLong(activity, 30000);
			shadow.getWebViewClient().onPageStarted(webView, history, null);
		}
		finally
		{
			// In finally so that the held task is released and the log restored even when an
			// assertion failed; otherwise the timer thread would wait forever.
			goOn.countDown();
			ShadowLog.stream = log;
		}
		// Waits for the released task to finish before its effects on the text and the error image
		// are checked.
		timerThread[0].join(10000);
		Screens.waitFor(() -> text(activity, R.id.loadTextViewCount).equals("加载失败，连接超时"));
		assertEquals(View.VISIBLE, errorImage.getVisibility());
		// Scheduling on the timer now in the field must succeed: the released task cancelled only
		// its own timer, not the one the last start made.
		scheduleOn((Timer) timer.get(activity));
		shadow.getWebViewClient().onPageFinished(webView, history);

		// Loads another URL first, so the next assertion shows that the click on the error image
		// loaded the history page again.
		webView.loadUrl("about:blank");
		errorImage.performClick();
		assertEquals(history, shadow.getLastLoadedUrl());
		assertEquals(View.GONE, errorImage.getVisibility());

		// After an error, later progress does not hide the error image; it stays visible at 60%.
		shadow.getWebViewClient().onReceivedError(webView, -2, "no host", history);
		shadow.getWebChromeClient().onProgressChanged(webView, 60);
		assertEquals(View.VISIBLE, errorImage.getVisibility());
	}

	/** Throws IllegalStateException when the timer has been cancelled. */
	private static void scheduleOn(Timer timer)
	{
		// The 60 s delay keeps the empty task from running during the test; only whether schedule
		// throws matters.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			}
		}, 60000);
	}

	@Test
	public void withoutNetworkNothingLoads() throws Exception
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity find no usable network: it loads nothing and
		// shows its message and the error image.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoadWebActivtiy activity = loadWeb("1001");
		Screens.waitFor(() -> text(activity, R.id.tv1).equals("没有可以使用的网络"));
		assertNull(shadowOf((WebView) activity.findViewById(R.id.offito_loading)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.load_web_error_iamgeView).getVisibility());
	}
}
