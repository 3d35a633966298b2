/*
 * Sorts exceptions into byte type codes and maps each code to a user-facing message, and also acts
 * as the process-wide uncaught exception handler. exception(e) wraps a caught exception with its
 * type, and makeToast turns that type into text through a Context. The handler instance comes only
 * from getAppExceptionHandler, which captures the previous default handler. uncaughtException
 * falls back to that handler when no activity is current; otherwise it waits three seconds and
 * kills the process.
 */
package com.sollarex.control;

import android.content.Context;
import android.os.Looper;

import com.sollarex.util.LogHelper;
import com.sandsview.easylife.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xmlpull.v1.XmlPullParserException;

public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {

	private static final long serialVersionUID = 5101941450396949821L;
	public static final byte EXCEPTION_NETWORK = 0x04;

	/** 运行时异常 **/
	public static final byte EXCEPTION_RUNTIME = 0x10;

	/** socket请求超时 **/
	public static final byte EXCEPTION_TIMEOUT = 0x06;
	/** 系统IO流 异常 **/
	public static final byte EXCEPTION_IO = 0x05;
	/** xmlpull异常 **/
	public static final byte EXCEPTION_XMLPULL = 0x07;
	/** 空 对象**/
	public static final byte EXCEPTION_NULL = 0x08;
	/** 类型转换异常**/
	public static final byte EXCEPTION_CAST = 0x09;

	/**
	 * Category code set by exception(); it stays 0 when no branch matches.
	 */
	private byte type;
	/**
	 * exception() always passes 0 here.
	 */
	private int code;
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Used only as the uncaught handler; it records whichever handler is the default at
	 * construction time, so it must be built before it is installed with
	 * setDefaultUncaughtExceptionHandler.
	 */
	private AppException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Several types share one string resource; type 0, from an unmatched exception, falls to the
	 * hardcoded default text.
	 */
	public String makeToast(Context ctx) {
		String outputString ;
		switch (this.getType()) {
		case EXCEPTION_TIMEOUT:
			outputString =ctx.getString(R.string.socket_exception_error);
			break;
		case EXCEPTION_IO:
			outputString =ctx.getString(R.string.service_exception_error);
			break;
		case EXCEPTION_NETWORK:
			outputString =ctx.getString(R.string.network_not_connected);
			break;
		case EXCEPTION_XMLPULL:
			outputString =ctx.getString(R.string.service_data_error);
			break;
		case EXCEPTION_RUNTIME:
			outputString =ctx.getString(R.string.service_data_error);
			break;
		case EXCEPTION_NULL:
			outputString =ctx.getString(R.string.service_exception_error);
			break;
		case EXCEPTION_CAST:
            outputString =ctx.getString(R.string.service_exception_error);
            break;
		default:
			outputString = "请求服务器失败";
			break;
		}
		return outputString;
	}

	public static AppException exception(Exception e) {
		byte exeptionType = 0;
		// Order matters because the tests use instanceof. ConnectException and
		// SocketTimeoutException are IOException subclasses, so they are tested before the
		// IOException branch; a SocketTimeoutException therefore yields EXCEPTION_TIMEOUT, not
		// EXCEPTION_IO. Likewise, NullPointerException and ClassCastException come before
		// RuntimeException.
		if ((e instanceof UnknownHostException)
				|| (e instanceof ConnectException)) {
			// 网络异常
			exeptionType = EXCEPTION_NETWORK;
		} else if (e instanceof SocketTimeoutException) { // 连接超时
			exeptionType = EXCEPTION_TIMEOUT;
		} else if (e instanceof IOException) {
			exeptionType = EXCEPTION_IO;
		} else if (e instanceof XmlPullParserException) {
			// xml解析异常
			exeptionType = EXCEPTION_XMLPULL;
		} else if (e instanceof NullPointerException) {
		    exeptionType = EXCEPTION_NULL;
		} else if (e instanceof ClassCastException) {
		    exeptionType = EXCEPTION_CAST;
        } else if (e instanceof RuntimeException) {
			// 运行时异常
			exeptionType = EXCEPTION_RUNTIME;
		} else if (e instanceof IllegalArgumentException) {
			exeptionType = EXCEPTION_XMLPULL;
		} else if (e instanceof IllegalAccessException) {
			exeptionType = EXCEPTION_XMLPULL;
		} else if (e instanceof InstantiationException) {
			exeptionType = EXCEPTION_XMLPULL;
		}
		// An exception matching no branch keeps type 0, which makeToast renders as the default
		// text.
		return new AppException(exeptionType, 0, e);
	}
	
	/**异常捕获初始化**/
    public static AppException getAppExceptionHandler() {
        return new AppException();
    }
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogHelper.trace();
		// Delegates only when no activity is current and a previous handler exists; in every other
		// case, including a null ex with no previous handler, the process is ended below.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Pauses three seconds before killProcess; the result of currentActivity() below
				// is not used.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppManager.getAppManager().currentActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
     * 自定义异常处理
     * 
     * @param ex
     * @return true:存在当前Activity时;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        LogHelper.trace();
        if (ex == null) {
            LogHelper.w("handleException --- ex==null");
            return false;
        }
        // True exactly when AppManager reports a current activity; the exception is not inspected
        // beyond the null check.
        final Context context = AppManager.getAppManager().currentActivity();
        return (context != null);
    }
    
    //====================异常捕获======================
    
    /**
     * 记录异常信息
     * 
     * @param e
     *            : 捕获的异常
     * @param errorCode
     *            : 错误码
     * @param errorInfo
     *            : 其他需要显示的信息
     */
    public static void throwException(Exception e, final int errorCode,
            final String errorInfo) {
        e.printStackTrace();
        LogHelper.i("throw DataBase Exception Error_Info:" + errorCode + "..."
                + errorInfo);
        
        // Logs on a new thread that prepares a Looper first; Looper.loop() then keeps that thread
        // running its message queue.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                LogHelper.i(errorInfo);
                Looper.loop();
            }
        }.start();

    }
}
