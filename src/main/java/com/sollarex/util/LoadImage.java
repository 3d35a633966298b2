/*
 * Configures image loading for the Universal Image Loader library. It offers three ready-made
 * DisplayImageOptions that differ only in corner radius, and a shared listener that clears a
 * view's background once its image arrives. initImageLoader builds the global loader configuration
 * and must run before any ImageLoader display call, because it initializes the library's
 * singleton. The static instance field is filled only when a LoadImage is constructed, so
 * getInstance returns null until then.
 */
package com.sollarex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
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

public class LoadImage {
	/**
	 * Set by the constructor; each new LoadImage replaces the one stored before.
	 */
	public static LoadImage loadImage;

	public LoadImage(){
		loadImage = this;
	}

	/**
	 * Shared by every caller that passes it; only the completion callback does any work, the other
	 * three are empty.
	 */
	public static ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}

		// Removes the placeholder background and switches to FIT_CENTER once the bitmap is set;
		// the view passed in must be an ImageView, or the cast throws ClassCastException.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			//background图片加载成功
			view.setBackgroundDrawable(null);		
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}		
		
	};
	
	
	/**
	 * Returns the most recently constructed LoadImage, or null if none has been constructed yet.
	 */
	public static LoadImage getInstance() {
    	return loadImage;
    }
	
	/**
	 * All three option sets use the same drawable while loading, for an empty URI and on failure,
	 * and cache both in memory and on disk. RoundedBitmapDisplayer takes the corner radius: 30
	 * here, 15 in option15 and 3 in option3.
	 */
	public static DisplayImageOptions option = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_category_65)
	.showImageForEmptyUri(R.drawable.ic_category_65)
	.showImageOnFail(R.drawable.ic_category_65)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(30))
	.build();
	
	public static DisplayImageOptions option15 = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_category_65)
	.showImageForEmptyUri(R.drawable.ic_category_65)
	.showImageOnFail(R.drawable.ic_category_65)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(15))
	.build();
	
	public static DisplayImageOptions option3 = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_category_65)
	.showImageForEmptyUri(R.drawable.ic_category_65)
	.showImageOnFail(R.drawable.ic_category_65)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(3))
	.build();
	
	
	/**
	 * The new Handler() inside binds to the calling thread's Looper, so this must be called from a
	 * thread that has one, normally the main thread.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config;
	    // One eighth of the heap limit, in bytes; a 256 MB maxMemory gives 33,554,432 bytes (32
	    // MB) for the memory cache.
	    final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The two branches differ only in the memory cache class: LruMemoryCache from API 9
		// (GINGERBREAD) up, LRULimitedMemoryCache below. All other settings match.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			LruMemoryCache cache = new LruMemoryCache(cacheSize);
			// Five loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), and LIFO starts the
			// most recently queued task first.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(5)
					.memoryCache(cache)
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ic_category_65)
							.showImageForEmptyUri(R.drawable.ic_category_65)
							.showImageOnFail(R.drawable.ic_category_65)
							.resetViewBeforeLoading(false)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(false)	
							// 设置为true时，从缓存读取时，会自动根据Exif参数对图片进行旋转。
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)	
							// 裁剪图片最佳大小 //
							.bitmapConfig(Bitmap.Config.ARGB_8888)	
							.displayer(new SimpleBitmapDisplayer())
							.handler(new Handler())	
							.build())
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileCount(60)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO);
			// The settings above keep one decoded size per URI in memory and name disk files by
			// the MD5 of the URI. The disk cache is limited to 60 files and 50 * 1024 * 1024 =
			// 52,428,800 bytes.
			config = builder.build();
		}
		else {
			LRULimitedMemoryCache cache1 = new LRULimitedMemoryCache(cacheSize);
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(5)
					.memoryCache(cache1)
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_category_65)
					.showImageForEmptyUri(R.drawable.ic_category_65)
					.showImageOnFail(R.drawable.ic_category_65)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)	
					// 设置为true时，从缓存读取时，会自动根据Exif参数对图片进行旋转。
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)	
					// 裁剪图片最佳大小 //
					.bitmapConfig(Bitmap.Config.ARGB_8888)	
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())	
					.build())
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileCount(60)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO);
			config = builder.build();
		}
			
		// Hands the built configuration to the library's singleton loader; only this step makes
		// the settings above take effect.
		ImageLoader.getInstance().init(config);
	} 
}
