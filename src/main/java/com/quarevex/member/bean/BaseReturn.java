/*
 * Base for return objects: each new instance stamps seqFlag from DatetimeUtil in YYYYMMDDHHMMSSS
 * format, which the String constructor or setSeqFlag then replaces.
 */
package com.quarevex.member.bean;

import com.taldevo.util.java.constant.DatetimeFormat;
import com.taldevo.util.java.type.DatetimeUtil;

public class BaseReturn {
	private String seqFlag = DatetimeUtil.datetimeToString(DatetimeFormat.YYYYMMDDHHMMSSS);

	public BaseReturn() {
	}

	public BaseReturn(String seqFlag) {
		this.seqFlag = seqFlag;
	}

	public String getSeqFlag() {
		return seqFlag;
	}

	public void setSeqFlag(String seqFlag) {
		this.seqFlag = seqFlag;
	}
}
