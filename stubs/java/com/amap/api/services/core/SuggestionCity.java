// Stand-in for AMap's search SDK com.amap.api.services.core.SuggestionCity: a city where a search
// would have results. The platform Geocoder gives none, so lists of it stay empty.
package com.amap.api.services.core;

public class SuggestionCity {
}
