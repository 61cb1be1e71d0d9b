package es.evrator.puerkasparty.utils;

import java.util.Collection;

public class StringUtil {

	/**
	 * Adds to collection each of names that starts with token, ignoring case, and returns collection.
	 */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> names, T collection) {
		for(String name : names) {
			if(name.regionMatches(true, 0, token, 0, token.length())) collection.add(name);
		}
		return collection;
	}
}
