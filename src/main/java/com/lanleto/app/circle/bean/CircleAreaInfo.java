package com.lanleto.app.circle.bean;

import com.lanleto.bean.Option;

import java.io.Serializable;

/**
 * A work circle (group) the feed can be filtered by (id wcgroupid, name gname); id "0" stands for all circles.
 */
public class CircleAreaInfo extends Option implements Serializable {
}
