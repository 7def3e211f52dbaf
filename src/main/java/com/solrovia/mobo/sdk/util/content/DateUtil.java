package com.solrovia.mobo.sdk.util.content;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 日期戳，如 2016-05-20，同一天得到同一个值
	 */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
	}
}
