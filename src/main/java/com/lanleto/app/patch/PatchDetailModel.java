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
}
