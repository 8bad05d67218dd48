package net.beltavik.borghi_italia_free;

/**
 * Orders rows whose value under the key is a plain number, such as "95", nearest first.
 */
public class MapComparatorS extends MapComparator {

	/**
	 * Adds nothing: a value with no space splits to itself, so "95" gives 95.
	 */
	public MapComparatorS(String key) {
		super(key);
	}
}
