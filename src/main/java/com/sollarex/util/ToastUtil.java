/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queuing another. The Toast is rebuilt, with the same background, only when a
 * different Context object is passed.
 */
package com.sollarex.util;

import android.content.Context;
import android.widget.Toast;

import com.sandsview.easylife.R;

public class ToastUtil {

	private static Toast toast;
	private static Context mcontext;

	public static void Show(String msg, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.getView().setBackgroundResource(R.drawable.title_arrow_down_pressed);
			mcontext = context;
		} else {
			// Contexts are compared by identity; with the same context only the text changes.
			if (mcontext != context) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.getView().setBackgroundResource(R.drawable.title_arrow_down_pressed);
				mcontext = context;
			}
			toast.setText(msg);
		}
		
		// Exceptions from show are swallowed, so a failed toast stays silent.
		try{
			toast.show();
		}catch(Exception e){
		}
	}

	public static void Show(int id, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
			toast.getView().setBackgroundResource(R.drawable.title_arrow_down_pressed);
			mcontext = context;
		} else {
			if (mcontext != context) {
				toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
				toast.getView().setBackgroundResource(R.drawable.title_arrow_down_pressed);
				mcontext = context;
			}
			toast.setText(id);
		}
		
		try
		{
			toast.show();
		}catch(Exception e){
		}
	}

	/**
	 * Dismiss the notification
	 */
	public static void cancel()
	{
		if (toast != null) {
			try{
				toast.cancel();
			}catch(Exception e){
			}
		}			
	}

}
