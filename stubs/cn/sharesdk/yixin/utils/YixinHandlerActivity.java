package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's Yixin handler activity, which no registry serves: it hands the message
 * of the intent that started it (extra "message") to onReceiveMessageFromYX, then finishes.
 */
public class YixinHandlerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		onReceiveMessageFromYX((YXMessage) getIntent().getSerializableExtra("message"));
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message)
	{
	}
}
