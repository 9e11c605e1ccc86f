package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Returns the given group of the first match of regex in text, compiled with the Pattern
	 * flags given; null when nothing matches.
	 */
	public static String subString(String regex, String text, int group, int flags) {
		Matcher matcher = Pattern.compile(regex, flags).matcher(text);
		return matcher.find() ? matcher.group(group) : null;
	}
}
