/*
 * A named profile property whose values map integer ids to labels, with a helper that joins
 * selected labels.
 */
package com.lanteria.models;

import java.util.List;
import java.util.Map;

public class ProfileProperty {
	public String name;
	public String key;
	public boolean multipleSelection;
	public Map<Integer, String> values;
	
	/**
	 * Maps each id to its label and joins them with ", ", skipping unknown ids; with values
	 * {1:"A", 2:"B"}, [1, 3, 2] gives "A, B" and [1, 3] gives "A, " trimmed to "A". An empty list
	 * gives "".
	 */
	public String constructMultiple(List<Integer> list) {
		StringBuilder builder = new StringBuilder();
		String result = "";
		if (list.size() > 0) {
			for (int i = 0; i < list.size() - 1; i++) {
				result = values.get(list.get(i));
				if (result != null) {
					builder.append(result).append(", ");
				}
			}
			// handling last and preventing another ", "
			result = values.get(list.get(list.size() - 1));
			if (result != null) {
				builder.append(result);
			} else if (builder.length() > 0) {
				// Drops the trailing ", " left by the loop when the last id has no label.
				builder.setLength(builder.length() - 2);
			}
		}
						
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return "Profile property: [name = " + name + ", key = " + key +  "]";
	}
}
