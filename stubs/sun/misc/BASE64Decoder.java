/*
 * Zamena za sun.misc.BASE64Decoder, uklonjen iz JDK-a od Jave 9.
 * Stand-in for the class removed from the JDK: only the members ReadCSVFile calls,
 * handed on to java.util.Base64.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
