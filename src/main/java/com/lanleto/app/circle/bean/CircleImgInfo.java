/*
 * Holds one image entry of a circle post as plain String fields with getters and setters,
 * including the id of the post it belongs to. It is Serializable but declares no serialVersionUID,
 * so Java derives one from the class shape. Adding, removing or renaming a field therefore changes
 * that id and breaks reading of objects serialized before the change.
 */
package com.lanleto.app.circle.bean;

import java.io.Serializable;

/**
 * The video flag is a String, not a boolean, so callers compare its text.
 */
public class CircleImgInfo implements Serializable {

    // 视频截取的图片,链接格式
    private String videoformat;
    // 图片格式
    private String picformat;
    private String wcworkinfodetailid;
    // 是否视频图片
    private String videoflag;
    // 泛圈信息id
    private String wcworkinfoid;

    public String getVideoformat() {
        return videoformat;
    }

    public void setVideoformat(String videoformat) {
        this.videoformat = videoformat;
    }

    public String getPicformat() {
        return picformat;
    }

    public void setPicformat(String picformat) {
        this.picformat = picformat;
    }

    public String getWcworkinfodetailid() {
        return wcworkinfodetailid;
    }

    public void setWcworkinfodetailid(String wcworkinfodetailid) {
        this.wcworkinfodetailid = wcworkinfodetailid;
    }

    public String getVideoflag() {
        return videoflag;
    }

    public void setVideoflag(String videoflag) {
        this.videoflag = videoflag;
    }

    public String getWcworkinfoid() {
        return wcworkinfoid;
    }

    public void setWcworkinfoid(String wcworkinfoid) {
        this.wcworkinfoid = wcworkinfoid;
    }
}
