package com.sollarex;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Makes the host behave like a device for an app that targets SDK 29 or lower: Toast.makeText
 * gives the toast a text view, which ToastUtil styles, and setText changes its text.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast
{
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration)
	{
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setTextColor(Color.WHITE);
		message.setText(text);
		toast.setView(message);
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration)
	{
		return makeText(context, context.getString(resId), duration);
	}

	@Implementation
	protected void setText(int resId)
	{
		setText(RuntimeEnvironment.getApplication().getString(resId));
	}

	@Implementation
	protected void setText(CharSequence text)
	{
		super.setText(text);
		((TextView) getView()).setText(text);
	}
}
