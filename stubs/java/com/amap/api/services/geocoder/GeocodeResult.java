// Stand-in for AMap's search SDK com.amap.api.services.geocoder.GeocodeResult: the answer to an
// address-to-point query, which the callers here never make.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
