/*
 * Walks the results array in order and builds one new map per entry, so the list keeps the reply's
 * order. Any JSONException stops the whole parse.
 */
package com.bn.hon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a places nearby-search reply into one map per place, with keys place_name, vicinity, lat
 * and lng.
 */
public class PlaceJSONParser {

	public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
		JSONArray jPlaces = jObject.getJSONArray("results");
		List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < jPlaces.length(); i++) {
			JSONObject jPlace = jPlaces.getJSONObject(i);
			// A place lacking geometry.location throws here and drops every place already parsed.
			JSONObject jLocation = jPlace.getJSONObject("geometry").getJSONObject("location");
			HashMap<String, String> place = new HashMap<String, String>();
			// optString gives "" for a missing name, unlike the get calls below.
			place.put("place_name", jPlace.optString("name"));
			place.put("vicinity", jPlace.optString("vicinity"));
			place.put("lat", jLocation.getString("lat"));
			place.put("lng", jLocation.getString("lng"));
			places.add(place);
		}
		return places;
	}
}
