package com.solrovia.commonlib.requestor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 可以使用流的方式缓存数据。
 */
public interface IStreamSerializable
{
	/**
	 * 实现该方法所在的类，需要序列化的Field的内容。
	 */
	boolean writeStreamCache(OutputStream out);

	/**
	 * 填充所在的类的，需要序列化的Field的数据。
	 */
	boolean readStreamCache(InputStream in);
}
