package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK's Tracker. Fields set on it go with every later hit;
 * each hit sent is kept in hits and printed instead of going to Google.
 */
public class Tracker {

	public static final List<Map<String, String>> hits =
			Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, String> fields = new HashMap<String, String>();

	public Tracker(String trackingId) {
		fields.put(Fields.TRACKING_ID, trackingId);
	}

	public void set(String name, String value) {
		fields.put(name, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		hits.add(hit);
		System.out.println("analytics hit: " + hit);
	}
}
