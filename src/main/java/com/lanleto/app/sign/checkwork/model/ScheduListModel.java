/*
 * Serializable holder of twenty-one string values, each with a plain getter and setter and nothing
 * computed between them. Values such as dyear, dmonth and ddate are stored separately as text, so
 * nothing keeps them consistent with one another, and a caller that sets ddate must update the
 * others itself. Accessors appear in a different order from the fields.
 */
package com.lanleto.app.sign.checkwork.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field changes it, and data serialized before such a change fails to
 * deserialize.
 */
public class ScheduListModel implements Serializable {
	/**
	 * endtime and starttime are separate strings; no check ensures the start comes before the end
	 * or that either parses as a time.
	 */
	private String endtime;
	private String datetype;
	private String dquarter;
	private String lastmodtime;
	private String createdate;
	/**
	 * daycount is text, not a number, and it is never derived from starttime and endtime or from
	 * any date here.
	 */
	private String daycount;
	private String dmonth;
	/**
	 * restflag is held as given, and any value, including null, is accepted.
	 */
	private String restflag;
	private String datelabel;
	private String dyear;
	private String companyid;
	private String pacalendarmodelid;
	private String dhalfyear;
	private String starttime;
	/**
	 * Shares its name with a field in DataListModel, but nothing here links the two objects.
	 */
	private String pacalendarmodelinfoid;
	private String createdatetime;
	private String dweekofyear;
	private String remark;
	private String ddateofweek;
	private String ddate;
	private String dmonthall;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getDweekofyear() {
		return dweekofyear;
	}

	public void setDweekofyear(String dweekofyear) {
		this.dweekofyear = dweekofyear;
	}

	public String getDquarter() {
		return dquarter;
	}

	public void setDquarter(String dquarter) {
		this.dquarter = dquarter;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLastmodtime() {
		return lastmodtime;
	}

	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getDaycount() {
		return daycount;
	}

	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getDmonth() {
		return dmonth;
	}

	public void setDmonth(String dmonth) {
		this.dmonth = dmonth;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getDhalfyear() {
		return dhalfyear;
	}

	public void setDhalfyear(String dhalfyear) {
		this.dhalfyear = dhalfyear;
	}

	public String getPacalendarmodelid() {
		return pacalendarmodelid;
	}

	public void setPacalendarmodelid(String pacalendarmodelid) {
		this.pacalendarmodelid = pacalendarmodelid;
	}

	public String getDdate() {
		return ddate;
	}

	public void setDdate(String ddate) {
		this.ddate = ddate;
	}

	public String getDmonthall() {
		return dmonthall;
	}

	public void setDmonthall(String dmonthall) {
		this.dmonthall = dmonthall;
	}

	public String getPacalendarmodelinfoid() {
		return pacalendarmodelinfoid;
	}

	public void setPacalendarmodelinfoid(String pacalendarmodelinfoid) {
		this.pacalendarmodelinfoid = pacalendarmodelinfoid;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getDdateofweek() {
		return ddateofweek;
	}

	public void setDdateofweek(String ddateofweek) {
		this.ddateofweek = ddateofweek;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public String getDatelabel() {
		return datelabel;
	}

	public void setDatelabel(String datelabel) {
		this.datelabel = datelabel;
	}

	public String getRestflag() {
		return restflag;
	}

	public void setRestflag(String restflag) {
		this.restflag = restflag;
	}
}
