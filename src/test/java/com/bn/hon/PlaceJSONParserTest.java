package com.bn.hon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class PlaceJSONParserTest extends AppTestCase {

	/** As the map screens' ParserTask reads a nearby-search reply. */
	private static List<HashMap<String, String>> parse(String reply) throws Exception {
		return new PlaceJSONParser().parse(new JSONObject(reply));
	}

	@Test
	public void readsEachPlaceAndAnEmptyReply() throws Exception {
		List<HashMap<String, String>> places = parse("{\"html_attributions\":[],\"status\":\"OK\",\"results\":["
				+ "{\"name\":\"大安醫院\",\"vicinity\":\"台北市大安區仁愛路四段50號\",\"types\":[\"hospital\"],"
				+ "\"geometry\":{\"location\":{\"lat\":25.0375,\"lng\":121.545}}},"
				+ "{\"name\":\"大安派出所\",\"vicinity\":\"台北市大安區敦化南路一段10號\",\"types\":[\"police\"],"
				+ "\"geometry\":{\"location\":{\"lat\":25.044,\"lng\":121.549}}}]}");
		assertEquals(2, places.size());
		HashMap<String, String> first = places.get(0);
		assertEquals("大安醫院", first.get("place_name"));
		assertEquals("台北市大安區仁愛路四段50號", first.get("vicinity"));
		assertEquals(25.0375, Double.parseDouble(first.get("lat")), 0);
		assertEquals(121.545, Double.parseDouble(first.get("lng")), 0);
		assertEquals("大安派出所", places.get(1).get("place_name"));

		assertTrue(parse("{\"html_attributions\":[],\"results\":[],\"status\":\"ZERO_RESULTS\"}").isEmpty());
	}
}
