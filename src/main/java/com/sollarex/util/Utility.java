package com.sollarex.util;

/**
 * 该类提供一些通用的easylife方法
 *
 */
public class Utility {
	/**
	 * add the end string of images
	 */
	private static String endString = "-small";
	
	/**
	 * add the bigImg end String
	 */
	private static String bigImage = "-bigimage";
	/**
	 * 最近一次点击的时间
	 */
    private static long lastClickTime = 0;
	 /**
     *
     * @return 距上次点击不足500毫秒时为true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        boolean result = false;

        // lastClickTime moves only on accepted clicks, so taps keep returning true until 500 ms
        // after the last accepted one. A zero or negative gap counts as accepted.
        if ( 0 < timeD  && timeD < 500 ) {
            result = true;
        }
        else {
        	lastClickTime = time;
        }
        return result;
    }
}
