package com.sollarex.info;

import java.io.Serializable;

/**
 * 说明：《 商家图片 》，由 "pic" 字段的 JSON 字符串解析而来
 */
public class ImagePic implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String mid; // 中等尺寸图片地址

	public String getMid()
	{
		return mid;
	}
}
