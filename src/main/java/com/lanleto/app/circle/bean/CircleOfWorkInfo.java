/*
 * Holds one page of a circle work list response: an error code and description, the page's
 * NewThingsInfo items, and paging counters. Every field is a String, paging numbers included.
 * Callers must parse pagesize, curpageno and rcdcount themselves and cope with null or non-numeric
 * values.
 */
package com.lanleto.app.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleOfWorkInfo implements Serializable {
    /**
     * Fixed at 1, so the serialized form keeps the same id when fields are added.
     */
    private static final long serialVersionUID = 1L;
    // 错误码
    private String errorcode;
    // 错误描述
    private String errordesc;
    // 数据列表
    private List<NewThingsInfo> datalist = new ArrayList<NewThingsInfo>();
    // 每页数据总量
    private String pagesize;
    // 当前页数
    private String curpageno;
    // 数据总行数
    private String rcdcount;

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public List<NewThingsInfo> getDatalist() {
        return datalist;
    }

    /**
     * This replaces the list reference and accepts null. getDatalist returns the stored list
     * itself, so changes made through it alter this object.
     */
    public void setDatalist(List<NewThingsInfo> datalist) {
        this.datalist = datalist;
    }

    public String getErrordesc() {
        return errordesc;
    }

    public void setErrordesc(String errordesc) {
        this.errordesc = errordesc;
    }

    public String getCurpageno() {
        return curpageno;
    }

    public void setCurpageno(String curpageno) {
        this.curpageno = curpageno;
    }

    public String getRcdcount() {
        return rcdcount;
    }

    public void setRcdcount(String rcdcount) {
        this.rcdcount = rcdcount;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
