/*
 * Integer comparator that sorts descending only when tag equals DOWN and ascending for any other
 * tag, including null. It uses < and > rather than subtraction, so extreme values cannot overflow;
 * null elements throw on unboxing.
 */
package com.taldevo.util.java.collection.util;

import java.util.Comparator;

public class SortByInteger implements Comparator<Integer> {

	public static final String UP = "up";
	
	public static final String DOWN = "down";
	
	private String tag;

	public SortByInteger(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public int compare(Integer n01, Integer n02) {
		return DOWN.equals(tag) ? sortDown(n01, n02) : sortUp(n01, n02);
	}
	
	private int sortUp(Integer n01, Integer n02) {
		return n01 < n02 ? -1 : (n01 > n02 ? 1 : 0);
	}
	
	private int sortDown(Integer n01, Integer n02) {
		return n01 > n02 ? -1 : (n01 < n02 ? 1 : 0);
	}
	
}
