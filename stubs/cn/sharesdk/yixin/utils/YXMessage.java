package cn.sharesdk.yixin.utils;

import java.io.Serializable;

/**
 * Stand-in for ShareSDK's Yixin message, which no registry serves.
 */
public class YXMessage implements Serializable
{
	private static final long serialVersionUID = 1L;
}
