package net.evlara.android.request;

import net.evlara.android.util.StringCipher;

/**
 * 	获取对应的Activate地址
 *
 */
public class ServerUrls {
	/**
	 * Both values are stored encoded and decoded on every call. The system property activate.url,
	 * when set, takes the place of the stored address.
	 */
	public static String getActivateUrl() {
		return System.getProperty("activate.url", StringCipher
				.decode("omEjTstnz0qOGK57ce4uLdRbFqRu7euOspxKugNH3wKvH/sHpMAxq053vd4="));
	}

	public static String getLogTag() {
		return StringCipher.decode("d17UJdZK5MsmrcAu");
	}
}
