/*
 * Holds one bill group: a title and the name/value rows shown beneath it.
 */
package com.pridara.order;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGroup {
	public String Name;

	public List<OrderDetailGroupItem> orderDetailGroupItems = new ArrayList<OrderDetailGroupItem>();

}
