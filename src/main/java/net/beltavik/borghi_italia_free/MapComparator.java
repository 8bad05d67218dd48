package net.beltavik.borghi_italia_free;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders list rows by the number that starts the value under the key, e.g. "95 Km" before "120 Km".
 */
public class MapComparator implements Comparator<Map<String, ?>> {

	private final String key;

	public MapComparator(String key) {
		this.key = key;
	}

	public int compare(Map<String, ?> first, Map<String, ?> second) {
		// Ascending order, so the smallest distance comes first.
		return Integer.compare(number(first), number(second));
	}

	private int number(Map<String, ?> map) {
		// The text before the first space must be a whole number, so "120 Km" gives 120. A missing
		// key throws NullPointerException, and other text throws NumberFormatException.
		return Integer.parseInt(map.get(key).toString().split(" ")[0]);
	}
}
