/*
 * Serializable wrapper holding a single ConnectItem so it can be serialized.
 */
package com.solrovia.commonlib.data.extra;

import com.solrovia.commonlib.data.ConnectItem;

import java.io.Serializable;

public class SupplicantExtra implements Serializable {
	public ConnectItem connectItem;

}
