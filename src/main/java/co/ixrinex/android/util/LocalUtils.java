/*
 * Holds a fixed table that maps 36 integer keys to the ranks 1 through 36, and checks whether a
 * string has an email-like shape using a case-insensitive regular expression.
 */
package co.ixrinex.android.util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalUtils {
	/**
	 * The ranks are not in ascending key order: 1576 maps to 3, 1662 to 4 and 1578 to 5. So
	 * ordering by rank differs from ordering by key.
	 */
	public static final HashMap<Integer, Integer> charactersMap = new HashMap<Integer, Integer>() {{
		put(1570, 1);
		put(1575, 2);
		put(1576, 3);
		put(1662, 4);
		put(1578, 5);
		put(1579, 6);
		put(1580, 7);
		put(1670, 8);
		put(1581, 9);
		put(1582, 10);
		put(1583, 11);
		put(1584, 12);
		put(1585, 13);
		put(1586, 14);
		put(1688, 15);
		put(1587, 16);
		put(1588, 17);
		put(1589, 18);
		put(1590, 19);
		put(1591, 20);
		put(1592, 21);
		put(1593, 22);
		put(1594, 23);
		put(1601, 24);
		put(1602, 25);
		put(1603, 26);
		put(1705, 27);
		put(1711, 28);
		put(1604, 29);
		put(1605, 30);
		put(1606, 31);
		put(1608, 32);
		put(1607, 33);
		put(1609, 34);
		put(1610, 35);
		put(1740, 36);
	}};

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		// The local part allows word characters, dots and hyphens. It is followed by one or more
		// domain labels, each ending in a dot, and then 2 to 4 letters. A final label of five
		// letters, or one containing a digit, fails.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		// matches() requires the whole string to fit, not just a substring.
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
}
