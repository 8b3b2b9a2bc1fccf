/*
 * Zamena za sun.misc.BASE64Encoder, uklonjen iz JDK-a od Jave 9.
 * Stand-in for the class removed from the JDK: only the members ReadCSVFile calls,
 * handed on to java.util.Base64.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		// Unlike sun.misc's class, this never wraps output at 76 characters.
		return Base64.getEncoder().encodeToString(bytes);
	}
}
