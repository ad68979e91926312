// Stand-in for AMap's search SDK com.amap.api.services.poisearch.PoiItemDetail: the detail of one
// place, which this stand-in never looks up.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
