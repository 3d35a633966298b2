package com.sollarex.util;

/**
 * 说明：《 网络请求类 》，GlobalVariable 记录当前的请求；下拉列表据此显示“正在加载数据...”
 */
public class HttpRequest
{
}
