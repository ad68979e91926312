/*
 * Holds the parsed list reply; PatchListCallback reads items and errorcode directly, and errorcode
 * "0" marks success.
 */
package com.lanleto.app.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * 补打卡列表数据体
 * 
 * @ClassName PatchListModel
 */
public class PatchListModel{
	/**
	 * 返回的数据集合
	 */
	List<PatchItem> items = new ArrayList<PatchItem>();

	/**
	 * 返回码，0为成功
	 */
	String errorcode;

	public List<PatchItem> getItems() {
		return items;
	}

	public void setItems(List<PatchItem> items) {
		this.items = items;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
