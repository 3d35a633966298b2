/*
 * Robolectric tests of the screen base class and the shared helpers. They cover data passing
 * between screens, keyboard hiding and the exit toast, error and exception texts, the crash
 * handler, toast reuse, the long-click popup, double-click detection, JSON lists, image loader
 * setup and the share entry activity. Screens are started through the Screens helper, from the
 * launcher intent or from the intent the last screen started.
 */
package com.sollarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.yixin.utils.YXMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sandsview.easylife.R;
import com.sollarex.Utils.ItemLongClickedPopWindow;
import com.sollarex.activity.BaseActivity;
import com.sollarex.control.AppException;
import com.sollarex.info.DataPacket;
import com.sollarex.info.ShopInfo;
import com.sollarex.util.LoadImage;
import com.sollarex.util.ToastUtil;
import com.sollarex.util.Utility;
import com.sollarex.util.XmlUtil;
import com.sollarex.yxapi.YXEntryActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParserException;

/** The screen base and the app-wide helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest
{
	/** A screen that keeps what the previous one passed it. */
	public static class Receiver extends BaseActivity
	{
		/**
		 * Each receive overload fills only its own field, so the other field staying null shows
		 * which route the base class chose.
		 */
		ArrayList<DataPacket> packets;
		Object[] objects;

		@Override
		protected void receiveDataFromPrevious(ArrayList<DataPacket> dataLists)
		{
			packets = dataLists;
		}

		@Override
		protected void receiveDataFromPrevious(Object[] objects)
		{
			this.objects = objects;
		}
	}

	private static ShopInfo shop(String title)
	{
		ShopInfo shop = new ShopInfo();
		shop.setTitle(title);
		return shop;
	}

	@Test
	public void screenBasePassesDataHidesTheKeyboardAndHintsBeforeExit() throws Exception
	{
		BaseActivity home = (BaseActivity) Screens.home();
		// ShopInfo arguments are DataPackets, so they arrive in order as a list through the
		// DataPacket overload.
		home.startToNextActivity(Receiver.class, shop("甲"), shop("乙"));
		Receiver receiver = Screens.next(home);
		assertEquals(2, receiver.packets.size());
		assertEquals("乙", ((ShopInfo) receiver.packets.get(1)).getTitle());
		assertNull(receiver.objects);

		// A string and an int are not DataPackets, so they arrive through the Object[] overload,
		// and request code 7 must be kept on the started-for-result record.
		home.startToNextActivityForResult(Receiver.class, 7, "文本", 42);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		receiver = Screens.start(Receiver.class, started.intent);
		assertArrayEquals(new Object[] { "文本", 42 }, receiver.objects);
		assertNull(receiver.packets);

		// The first child of the centre layout holds the home screen's content; the field is added
		// there so the touch below lands inside the base activity's views.
		ViewGroup centre = (ViewGroup) home.getCenterViewlayout().getChildAt(0);
		EditText field = new EditText(home);
		centre.addView(field);
		shadowOf(home).setCurrentFocus(field);
		InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(field, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		long now = SystemClock.uptimeMillis();
		// A touch down at x 5, y 400, away from the field; the base activity is expected to hide
		// the soft keyboard in response.
		centre.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 400, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// Clears toasts counted by earlier steps, so the count below covers only these two
		// presses.
		ShadowToast.reset();
		home.toastPlayForExit();
		// The second press follows at once, inside the exit window, so no second toast is shown.
		home.toastPlayForExit();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorTextsComeFromTheTableOrFromTheOperation()
	{
		GlobalVariable global = GlobalVariable.getInstance();
		Context context = RuntimeEnvironment.getApplication();
		// 210002 has an entry in the error table, so the table text replaces the operation name.
		assertEquals("用户名或密码错误", global.GetErrorDescriptionForErrCode(context, "登录", 210002));
		// An operation text that already ends in 失败 just gets the code in brackets: "登录失败" with 5
		// gives "登录失败[5]".
		assertEquals("登录失败[5]", global.GetErrorDescriptionForErrCode(context, "登录失败", 5));
		// Other operation texts get the generic failure wording together with the code.
		assertEquals("登录[操作失败 ：5]", global.GetErrorDescriptionForErrCode(context, "登录", 5));
		// With no operation name and an unknown code, there is no text at all.
		assertNull(global.GetErrorDescriptionForErrCode(context, null, 5));
	}

	@Test
	public void exceptionsGetTheirTypeAndText()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Each row holds the thrown exception, the type AppException should record and the toast
		// text. IllegalAccessException falls into the XML-parse type, and a plain Exception gets
		// type 0.
		Object[][] cases = {
				{ new UnknownHostException(), AppException.EXCEPTION_NETWORK, "网络未连接，请检查网络设置" },
				{ new SocketTimeoutException(), AppException.EXCEPTION_TIMEOUT, "连接服务器超时，请稍后再试" },
				{ new IOException(), AppException.EXCEPTION_IO, "服务器异常，请稍后再试" },
				{ new XmlPullParserException("xml"), AppException.EXCEPTION_XMLPULL, "数据解析出错" },
				{ new NullPointerException(), AppException.EXCEPTION_NULL, "服务器异常，请稍后再试" },
				{ new ClassCastException(), AppException.EXCEPTION_CAST, "服务器异常，请稍后再试" },
				{ new IllegalStateException(), AppException.EXCEPTION_RUNTIME, "数据解析出错" },
				{ new IllegalAccessException(), AppException.EXCEPTION_XMLPULL, "数据解析出错" },
				{ new Exception(), (byte) 0, "请求服务器失败" } };
		for (Object[] c : cases)
		{
			AppException exception = AppException.exception((Exception) c[0]);
			// The expected type is stored boxed as a Byte; unboxing it before widening to int
			// matches the int that getType returns.
			assertEquals(c[0].toString(), (int) (byte) c[1], exception.getType());
			assertEquals(c[2], exception.makeToast(context));
		}
	}

	@Test
	public void defaultHandlerEndsTheProcessWhileAScreenIsOpen() throws Exception
	{
		Screens.home();
		// Starting the home screen installs the app's default handler, which must then kill this
		// process on an uncaught exception.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void toastIsReusedForTheSameContext()
	{
		Activity activity = Screens.start(Receiver.class, null);
		// The first Show builds the toast and gives its view a background.
		ToastUtil.Show("第一条", activity);
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull(toast.getView().getBackground());
		ToastUtil.Show(R.string.network_not_connected, activity);
		// The activity is the same, so the existing toast is reused and only its text changes,
		// here from a string resource.
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("网络未连接，请检查网络设置", ((TextView) toast.getView()).getText().toString());
		ToastUtil.cancel();
		assertTrue(shadowOf(toast).isCancelled());

		// A different context makes ToastUtil build a new toast.
		ToastUtil.Show("另一个界面", RuntimeEnvironment.getApplication());
		assertNotSame(toast, ShadowToast.getLatestToast());
	}

	@Test
	public void longClickPopupShowsFocusable()
	{
		Activity activity = Screens.start(Receiver.class, null);
		// 200 by 100 pixels; the popup must also report itself as focusable.
		ItemLongClickedPopWindow popup = new ItemLongClickedPopWindow(activity, 200, 100);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		assertTrue(popup.isShowing());
		assertTrue(popup.isFocusable());
		assertNotNull(popup.getContentView());
	}

	@Test
	public void fastDoubleClickWithinHalfASecond() throws Exception
	{
		// Waits long enough that any click recorded by an earlier test falls outside the 500 ms
		// window.
		Thread.sleep(600);
		assertFalse(Utility.isFastDoubleClick());
		Thread.sleep(100);
		// 100 ms after the previous call, so inside the window.
		assertTrue(Utility.isFastDoubleClick());
		// This call comes 550 ms after the first call but only 450 ms after the second, so the
		// test expects a call that returns true not to reset the reference time.
		Thread.sleep(450);
		assertFalse(Utility.isFastDoubleClick());
	}

	@Test
	public void jsonListsRoundTrip()
	{
		String json = XmlUtil.toJson(Arrays.asList("促", "团"));
		assertEquals("[\"促\",\"团\"]", json);
		assertEquals(Arrays.asList("促", "团"), XmlUtil.getGson(json, String.class));
		List<Integer> numbers = XmlUtil.getGson("[1,2,3]", Integer.class);
		assertEquals(Arrays.asList(1, 2, 3), numbers);
		// Gson turns untyped numbers into Double, so getGson must use the element class for them
		// to stay Integer.
		assertEquals(Integer.class, numbers.get(0).getClass());
		List<ShopInfo> shops = XmlUtil.getGson("[{\"title\":\"科技园咖啡馆\"},{\"title\":\"海岸城\"}]", ShopInfo.class);
		assertEquals("科技园咖啡馆", shops.get(0).getTitle());
		assertEquals("海岸城", shops.get(1).getTitle());
	}

	@Test
	public void imageLoaderSetUpAgain()
	{
		// destroy leaves the loader uninitialised, so initImageLoader must work when called again
		// after it.
		ImageLoader.getInstance().destroy();
		assertFalse(ImageLoader.getInstance().isInited());
		LoadImage.initImageLoader(RuntimeEnvironment.getApplication());
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void yixinStartsTheDeclaredEntryWhichTakesTheMessageAndCloses() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The test requires the entry activity to be declared exported.
		assertTrue(context.getPackageManager().getActivityInfo(new ComponentName(context, YXEntryActivity.class), 0).exported);
		Intent intent = new Intent(context, YXEntryActivity.class).putExtra("message", (Serializable) new YXMessage());
		// After taking the message extra, the entry activity finishes at once.
		assertTrue(Screens.start(YXEntryActivity.class, intent).isFinishing());
	}
}
