/*
 * Application subclass whose onCreate publishes the instance and its application context through
 * static getters, initialises the map SDK and the Universal Image Loader, and installs
 * AppException as the default uncaught handler. It also holds shared image settings: a loading
 * listener and three display option sets that differ only in corner radius. Plain boolean flags
 * for chat connection state, dialog suppression and list refresh are set and read through getters
 * and setters with no synchronisation.
 */
package com.sollarex.control;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sandsview.easylife.R;

public class MyApplication extends Application  {
	/**
	 * Null until onCreate runs; getMyApplication returns it.
	 */
	private static MyApplication myApplication;
	/**
	 * Once an image arrives, clears the placeholder background and switches to FIT_CENTER; the
	 * cast assumes the listener is used only with ImageView targets.
	 */
	public static ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			view.setBackgroundDrawable(null);
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
	/**
	 * Uses the same placeholder for loading, empty URI and failure, caches in memory and on disk,
	 * and rounds corners with radius 30, against 15 and 3 in the two sets below.
	 */
	public static DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_category_65)
			.showImageForEmptyUri(R.drawable.ic_category_65)
			.showImageOnFail(R.drawable.ic_category_65).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(30))
			.build();

	public static DisplayImageOptions option15 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_category_65)
			.showImageForEmptyUri(R.drawable.ic_category_65)
			.showImageOnFail(R.drawable.ic_category_65).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
			.build();

	public static DisplayImageOptions option3 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_category_65)
			.showImageForEmptyUri(R.drawable.ic_category_65)
			.showImageOnFail(R.drawable.ic_category_65).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(3)).build();

	private static Context context;

	public static TabHost tabHost;

	// 用来标识聊天连接是否成功
	private boolean chatServerStaySuccess = false;
	private boolean needRefreshConfidant = false;

	private boolean isChatServerConnecting = false;

	public boolean isChatServerConnecting() {
		return isChatServerConnecting;
	}

	public void setChatServerConnecting(boolean isChatServerConnecting) {
		this.isChatServerConnecting = isChatServerConnecting;
	}

	//聊天保持连接，直到取消
	private boolean isStayConnect = false;
	public boolean isStayConnect() {
		return isStayConnect;
	}

	public void setStayConnect(boolean isStayConnect) {
		this.isStayConnect = isStayConnect;
	}

	public static MyApplication getMyApplication() {
		return myApplication;
	}

	public boolean isChatServerStaySuccess() {
		return chatServerStaySuccess;
	}

	public void setChatServerStaySuccess(boolean chatServerStaySuccess) {
		this.chatServerStaySuccess = chatServerStaySuccess;
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the static getters return values for the rest of onCreate and
		// afterwards.
		myApplication = this;
		context = this.getApplicationContext();

		/**
		 * 地图SDk的初始化
		 */
		SDKInitializer.initialize(myApplication);
		
		// Configures the ImageLoader singleton, which must be initialised before images are
		// displayed.
		initImageLoader(this);

		// Installed last; the handler captures the system default at this point, and that is the
		// handler it falls back to.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
	}

	/**
	 * Both flags start false and change only through setCloseDialogTip, which always sets the pair
	 * together.
	 */
	private boolean isCloseCurrentForNet = false;
	private boolean isCloseCurrentForRequest = false;

	/**
	 * 设置是否关闭当前的网络连接失败提示和请求失败提示
	 * 
	 * @param isCloseCurrentForNet
	 * @param isCloseCurrentForRequest
	 */
	public void setCloseDialogTip(boolean isCloseCurrentForNet,
			boolean isCloseCurrentForRequest) {
		this.isCloseCurrentForNet = isCloseCurrentForNet;
		this.isCloseCurrentForRequest = isCloseCurrentForRequest;
	}

	public boolean isCloseCurrentForNet() {
		return isCloseCurrentForNet;
	}
	
	public boolean isCloseCurrentForRequest() {
		return isCloseCurrentForRequest;
	}

	public boolean needRefreshConfidant() {
		return needRefreshConfidant;
	}

	/**
	 * 该参数用来控制是否需要刷新知己聊天列表
	 * 
	 * @param needRefreshConfidant
	 */
	public void setNeedRefreshConfidant(boolean needRefreshConfidant) {
		this.needRefreshConfidant = needRefreshConfidant;
	}

	public static void initImageLoader(Context context) {
		// The memory cache gets one eighth of the heap limit, e.g. a 64 MB maxMemory gives 8 MB.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		MemoryCache cacheMemory;
		// API 9 and above use LruMemoryCache, older versions LRULimitedMemoryCache, both bounded
		// by the same size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			cacheMemory = new LruMemoryCache(memoryCacheSize);
		else
			cacheMemory = new LRULimitedMemoryCache(memoryCacheSize);
		// Runs five loader threads below normal priority. new Handler() binds to the calling
		// thread's Looper, so this must run on a thread that has one, such as the main thread in
		// onCreate. The disk cache is capped at 50 MB (52,428,800 bytes) and 60 files with MD5
		// names. LIFO order loads the most recently requested images first, and only one decoded
		// size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(5)
				.memoryCache(cacheMemory)
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.ic_category_65)
								.showImageForEmptyUri(
										R.drawable.ic_category_65)
								.showImageOnFail(R.drawable.ic_category_65)
								.resetViewBeforeLoading(false)
								.cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(false)
								.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
								.bitmapConfig(Bitmap.Config.ARGB_8888)
								.displayer(new SimpleBitmapDisplayer())
								.handler(new Handler()).build())
				.denyCacheImageMultipleSizesInMemory().discCacheFileCount(60)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
