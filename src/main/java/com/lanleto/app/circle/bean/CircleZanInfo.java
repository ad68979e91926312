package com.lanleto.app.circle.bean;

/**
 * A praise (赞) of a circle post: a comment record of type 1.
 */
public class CircleZanInfo extends CircleCommentInfo {
}
