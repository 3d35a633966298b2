/*
 * Starts the app as the launcher would and checks what MyApplication sets up (image loader,
 * uncaught exception handler), then the home screen's texts and each of its three buttons. The
 * home screen is also drawn into a PNG, and its texts are printed, for inspection.
 */
package com.telsaren.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sandsview.easylife.R;
import com.sollarex.Screens;
import com.sollarex.activity.RecommendActivity;
import com.sollarex.control.AppException;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: MyApplication, then the launcher's home screen and its three entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest
{
	@Test
	public void launcherOpensTheHomeScreenAndEachOfItsEntries() throws Exception
	{
		Screens.startGeoSearch();
		Activity home = Screens.home();
		assertTrue(home instanceof MainActivity);
		assertTrue(ImageLoader.getInstance().isInited());
		// The application must have installed AppException as the JVM-wide handler for uncaught
		// exceptions by the time the home screen exists.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);

		View screen = home.getWindow().getDecorView();
		String texts = Screens.texts(screen);
		System.out.println("Home screen:\n" + texts);
		assertTrue(texts.contains("易生活\n") && texts.contains("商家列表\n") && texts.contains("关于我们\n") && texts.contains("版本历史\n"));
		// Drawing gives real pixels only because the class runs in GraphicsMode NATIVE; the bitmap
		// takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path: the target folder must exist under the working directory, or
		// FileOutputStream throws FileNotFoundException.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());

		home.findViewById(R.id.btn_shop_list).performClick();
		assertTrue(Screens.next(home) instanceof RecommendActivity);
		home.findViewById(R.id.btn_about).performClick();
		LoadWebActivtiy about = Screens.next(home);
		// The about and history buttons open LoadWebActivtiy with different pages, told apart here
		// by the URL its mWebView last loaded.
		assertEquals("http://www.shop.example/bsm/phone/aboutus.jsp", shadowOf(about.mWebView).getLastLoadedUrl());
		home.findViewById(R.id.btn_history).performClick();
		LoadWebActivtiy history = Screens.next(home);
		assertEquals("http://www.shop.example/version/historyversion!findIosHistoryVersions.action",
				shadowOf(history.mWebView).getLastLoadedUrl());
	}
}
