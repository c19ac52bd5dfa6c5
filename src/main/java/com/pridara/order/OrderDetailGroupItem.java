/*
 * Holds one name/value row shown inside a bill group.
 */
package com.pridara.order;

public class OrderDetailGroupItem {
	public String Value;
	public String Name;

}
