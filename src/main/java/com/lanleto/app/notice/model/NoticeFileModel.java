package com.lanleto.app.notice.model;

import java.io.Serializable;

/**
 * One file attached to a notice, as the detail reply lists it in filelist; downstatus is kept on
 * the phone only: 0 not started, 1 downloading, 2 paused, 3 done.
 */
public class NoticeFileModel implements Serializable {

	private String panoticefileid;

	private String filename;

	/**
	 * Kept as the text sent; no unit is assumed here.
	 */
	private String filesize;

	/**
	 * An int starts at 0, so a new file reads as not started until its status is set.
	 */
	private int downstatus;

	public String getPanoticefileid() {
		return panoticefileid;
	}

	public void setPanoticefileid(String panoticefileid) {
		this.panoticefileid = panoticefileid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getDownstatus() {
		return downstatus;
	}

	public void setDownstatus(int downstatus) {
		this.downstatus = downstatus;
	}
}
