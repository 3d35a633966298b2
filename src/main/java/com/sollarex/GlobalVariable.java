/*
 * Holds one process-wide store for the logged-in user's details, UI flags, a shared HttpRequest
 * object, the app name and version, the current activity name, and a table of error codes mapped
 * to messages. getInstance hands every caller the same object. Building that object fills the
 * error table, so GetErrorDescriptionForErrCode works as soon as the instance exists. All fields
 * are plain, unsynchronized getters and setters.
 */
package com.sollarex;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sollarex.info.DataPacket;
import com.sollarex.util.HttpRequest;
import com.sollarex.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

 /**
  * 说明：《 全局变量 》
  */
@SuppressLint("UseSparseArrays")
public class GlobalVariable extends DataPacket
{
	public static final long serialVersionUID = -230188856975252008L;

	/**
	 * Keyed by numeric error code. It is replaced wholesale each time LoadErrorInfo runs.
	 */
	private Map<Integer, String> errorMap; //收集错误码描述的map
	private String sex; // 用户的性别
	private String userId; // 用户的ID
	private String userName; // 用户的名字
	private String loginDate; // 登录日期
	private String lastVersion; // 判断更新版本
	private boolean isCategoryXML = false;  // 分类解析成功否
	private boolean isPullToRefreshListView = false;  // 是否是滑动ListView
	private HttpRequest httpRequest; // 网络请求类
	private String StrCurAppName; // 记录软件名
	private String strCurAppVersion; //软件版本号
	private String strCurrentActivityName;  // 当前的Activity class 名称

	/**
	 * Only the nested holder calls this constructor. It loads the error table first, so lookups
	 * never see a null map.
	 */
	private GlobalVariable()
	{
		LoadErrorInfo();
	}
    
	public String getSex()
	{
		return sex;
	}
	
	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getUserId()
	{
		return userId;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getLoginDate()
	{
		return loginDate;
	}

	public void setLoginDate(String loginDate)
	{
		this.loginDate = loginDate;
	}

	public String getLastVersion()
	{
		return lastVersion;
	}

	public void setLastVersion(String lastVersion)
	{
		this.lastVersion = lastVersion;
	}

	public boolean isCategoryXML()
	{
		return isCategoryXML;
	}
	
	public void setCategoryXML(boolean isCategoryXML)
 	{
		this.isCategoryXML = isCategoryXML;
	}
	
	public boolean isPullToRefreshListView()
	{
		return isPullToRefreshListView;
	}
	
	public void setPullToRefreshListView(boolean isPullToRefreshListView)
	{
		this.isPullToRefreshListView = isPullToRefreshListView;
	}
	
	public HttpRequest getHttpRequest()
	{
		return httpRequest;
	}
	
	public void setHttpRequest(HttpRequest httpRequest)
	{
		this.httpRequest = httpRequest;
	}

	public String GetCurAppName()
	{
		return StrCurAppName;
	}

	public void SetCurAppName(String strCurAppName)
	{
		this.StrCurAppName = strCurAppName;
	}

	/**
	 * The JVM initializes GlobalVariableHolder once, on the first call here. That creates the
	 * single instance without explicit locking, and every later call returns that same object.
	 */
	public static GlobalVariable getInstance()
	{
		return GlobalVariableHolder.instance;
	}

	public String getCurrentActivityName()
	{
		return strCurrentActivityName;
	}

	public void setCurrentActivityName(String _strCurrentActivityName)
	{
		this.strCurrentActivityName = _strCurrentActivityName;
	}

	public String GetcurAppVersion() {
		return strCurAppVersion;
	}

	public void SetCurAppVersion(String curAppVersion) {
		this.strCurAppVersion = curAppVersion;
	}

	private static class GlobalVariableHolder
	{
		static GlobalVariable instance = new GlobalVariable();
    }

	/**
     * (传入自定义错误码返回对应的报错描述)
     * 
     * (Operating：调用该方法的所属操作; nErrCode：自定义对应的错误码)
     */
	public String GetErrorDescriptionForErrCode(Context context, String strOperating, int nErrCode)
	{
		String strRet = null;
		// The int code is autoboxed to an Integer key. Codes outside the table, such as 999,
		// return null here.
		strRet = errorMap.get(nErrCode);
		
		// The fallback is built only when the code is unknown and an operation name was given.
		// With a null operation, an unknown code yields null.
		if (strRet == null
				&& strOperating != null)
		{
			// For example, operation "登录失败" with code 99 gives "登录失败[99]", while "登录" with code 99
			// gives "登录[操作失败 ：99]".
			strRet = strOperating + (strOperating.endsWith("失败") ? "[" + nErrCode + "]" : "[操作失败 ：" + nErrCode + "]");	
		}
		LogHelper.i("TddPay", "--- Leave GlobalVariable => GetErrorDescriptionForErrCode() ---");
		return strRet;
	}

	/**
     * (加载错误码数据)
     */
	public void LoadErrorInfo() {
		// A new map is made on each call, so calling this again drops any entries added since.
		errorMap = new HashMap<Integer, String>();
		
		errorMap.put(0, "成功");
		errorMap.put(210000, "系统异常");
		errorMap.put(210001, "参数校验失败");
		errorMap.put(210002, "用户名或密码错误");
		errorMap.put(210003, "用户不存在");
		errorMap.put(210004, "此商品不存在");
		errorMap.put(210005, "签名验证失败");
		errorMap.put(210006, "此账号已被占用");
		errorMap.put(210007, "您已收藏过了，不能重复收藏");
	}
}
