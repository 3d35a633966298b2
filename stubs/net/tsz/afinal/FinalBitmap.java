package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for afinal's FinalBitmap, which no registry serves: it hands each image on to
 * Universal Image Loader, which MyApplication sets up.
 */
public class FinalBitmap
{
	public static FinalBitmap create(Context context)
	{
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String uri)
	{
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
