/*
 * String comparator that sorts descending only when tag equals DOWN and ascending otherwise.
 * Ordering follows String.compareTo, which is case-sensitive by UTF-16 code units, so "B" sorts
 * before "a"; descending swaps the operands.
 */
package com.taldevo.util.java.collection.util;

import java.util.Comparator;

public class SortByString implements Comparator<String> {

	public static final String UP = "up";
	
	public static final String DOWN = "down";
	
	private String tag;

	public SortByString(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public int compare(String str01, String str02) {
		return DOWN.equals(tag) ? sortDown(str01, str02) : sortUp(str01, str02);
	}
	
	private int sortUp(String str01, String str02) {
		return str01.compareTo(str02);
	}
	
	private int sortDown(String str01, String str02) {
		return str02.compareTo(str01);
	}
	
}
