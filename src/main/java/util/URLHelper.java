/*
 * Decodes percent-encoded URL text as UTF-8, so "a%20b+c" becomes "a b c"; if the encoding is
 * reported unsupported, the stack trace is printed and null is returned.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLHelper {
	private static final String ENCODING = "UTF-8";
	
	public static String decodeURIValue(String uri) {
		String finalQuery = null;
		try {
		finalQuery = URLDecoder.decode(uri, ENCODING);
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return finalQuery;
	}
}
