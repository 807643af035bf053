package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK's MapBuilder: builds a hit's parameters. Null values
 * are left out.
 */
public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set(Fields.HIT_TYPE, "event").set(Fields.EVENT_CATEGORY, category)
				.set(Fields.EVENT_ACTION, action).set(Fields.EVENT_LABEL, label)
				.set(Fields.EVENT_VALUE, value == null ? null : value.toString());
	}

	public MapBuilder set(String name, String value) {
		if (value != null) {
			map.put(name, value);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
