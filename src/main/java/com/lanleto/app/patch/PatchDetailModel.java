/*
 * Holds the parsed detail reply. DetailCallback reads the package-private fields directly, shows
 * only the first entry of items and treats each element of replies as a key-value map; errorcode
 * "0" marks success.
 */
package com.lanleto.app.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * 补打卡信息及其审批流程集体数据体
 * 
 * @ClassName PatchDetailModel
 */
public class PatchDetailModel{
	/**
	 * 返回的数据集合
	 */
	List<PatchItem> items = new ArrayList<PatchItem>();
	
	/**
	 * 返回审批流程
	 */
	List<Object> replies = new ArrayList<Object>();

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

	public List<Object> getReplies() {
		return replies;
	}

	public void setReplies(List<Object> replies) {
		this.replies = replies;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
