package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): it keeps the last message
 * sent to the engine and logs it.
 */
public class UnityPlayer
{
	/** gameObject, methodName and message of the last call */
	public static String[] lastMessage;

	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		lastMessage = new String[] { gameObject, methodName, message };
		Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
	}
}
