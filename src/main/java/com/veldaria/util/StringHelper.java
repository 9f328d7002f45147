/*
 * Static text checks with no shared state. IDCardValidate checks the format, then the birth date,
 * then the check character, and stops at the first failure.
 */
package com.veldaria.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelper {
	/** True for null, empty or blank text. */
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a resident ID number: 15 digits, or 17 digits and a check character (digit or X);
	 * a real birth date not in the future; for 18 characters the MOD 11-2 check character.
	 */
	public static boolean IDCardValidate(String id) throws ParseException {
		if (id == null || !(id.matches("\\d{15}") || id.matches("\\d{17}[0-9Xx]"))) {
			return false;
		}
		// The birth date is at characters 6 to 11 (yyMMdd, read as 19yy) in 15-digit numbers and
		// at 6 to 13 (yyyyMMdd) in 18-character ones.
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date date = format.parse(birth, new ParsePosition(0));
		// Strict parsing plus the round-trip comparison require all eight characters to form a
		// real calendar date.
		if (date == null || date.after(new Date()) || !format.format(date).equals(birth)) {
			return false;
		}
		if (id.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 indexes CHECK_CODES, so a remainder of 0 expects '1' and a remainder of 2
		// expects 'X'; a lowercase x is accepted through toUpperCase.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
