package com.nhncorp.lineq.common.data;

/**
 * One extra for a home-screen shortcut's intent: the name and its value (Integer, Boolean, Long,
 * Float, Double or String).
 */
public class ShortCutExtraDto {
	private String dataName;
	private Object data;

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
