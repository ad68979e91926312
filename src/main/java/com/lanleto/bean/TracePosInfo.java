/*
 * Serializable pairing of a string map with an AMap LatLng; both public fields start as null.
 */
package com.lanleto.bean;

import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;

public class TracePosInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public HashMap<String, String> dataMap;

	public LatLng latLng;

}
