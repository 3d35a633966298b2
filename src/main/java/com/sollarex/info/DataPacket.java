/*
 * Common serializable base for the data handed from one screen to the next.
 */
package com.sollarex.info;

import java.io.Serializable;

/**
 * 说明：《 数据包基类 》，在界面之间传递的数据都继承于此
 */
public class DataPacket implements Serializable
{
	private static final long serialVersionUID = 1L;
}
