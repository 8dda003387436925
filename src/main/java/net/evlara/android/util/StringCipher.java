/*
 * decode is the identity, so callers get back exactly the text they pass, null included.
 */
package net.evlara.android.util;

/**
 * Stand-in: the real cipher isn't part of this project. decode returns its argument unchanged, so
 * the stored values stay hidden; the activation address comes from the system property
 * activate.url (see ServerUrls).
 */
public class StringCipher {
	public static String decode(String value) {
		return value;
	}
}
