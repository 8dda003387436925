package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient, which Maven Central doesn't serve: the
 * device's advertising id is a random UUID made once per process. Only what the library reaches by
 * reflection is here.
 */
public class AdvertisingIdClient {
	private static final String ID = UUID.randomUUID().toString();

	/**
	 * Ignores its context and never throws; the Play services version throws when those services
	 * are unavailable.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		return new Info();
	}

	public static class Info {
		public String getId() {
			return ID;
		}
	}
}
