package com.lanleto.app.apply.leave;

/**
 * One leave application of the notified list (LeaveListResponse.items), by the field names the
 * server answers.
 */
public class LeaveApplyItem {
	/**
	 * Every field is kept as the raw server string. Times and status are not parsed here.
	 */
	public String leaveapplyid;
	public String leavetypename;
	public String sendopername;
	public String starttime;
	public String endtime;
	public String status;
	public String leavereason;
}
