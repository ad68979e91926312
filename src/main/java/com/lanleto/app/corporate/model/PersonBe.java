/*
 * One person under a department: id, name, owning department id and a checked flag for selection
 * lists.
 */
package com.lanleto.app.corporate.model;

/**
 * 部门下的一个人员：编号、姓名、所属部门和是否选中
 */
public class PersonBe {
	private String operId;
	private String operName;
	private String belongDeptId;
	private boolean isCheck;

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	/**
	 * The department id only has a setter, so this class never hands it back out.
	 */
	public void setBelongDeptId(String belongDeptId) {
		this.belongDeptId = belongDeptId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
