// Stand-in for the B4A runtime's Regex keyword (java.util.regex).
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
	public static String[] Split(String pattern, String text) {
		return Pattern.compile(pattern).split(text);
	}

	public static boolean IsMatch(String pattern, String text) {
		return Pattern.compile(pattern).matcher(text).matches();
	}

	public static String Replace(String pattern, String text, String template) {
		return Pattern.compile(pattern).matcher(text).replaceAll(template);
	}
}
