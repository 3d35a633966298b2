/*
 * Fetches a URL with a blocking GET and returns the body as text, or null for a non-200 status or
 * any exception, logging the reason. The connection is released on every path.
 */
package com.sollarex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：《 HTTP 工具 》
 */
public class HttpUtil
{
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * GET 请求，返回响应的内容；请求失败时返回 null
	 */
	public static String sendGet(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request. Any code other than 200, including other 2xx
			// codes, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				LogHelper.w("sendGet " + url + " : " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			LogHelper.w("sendGet " + url + " : " + e);
			return null;
		}
		finally
		{
			// Runs after either return, so the connection is released on success and failure
			// alike.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
