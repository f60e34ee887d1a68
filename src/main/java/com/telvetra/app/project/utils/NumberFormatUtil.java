/*
 * Parses loose numeric text and checks for text made only of digits.
 */
package com.telvetra.app.project.utils;

public class NumberFormatUtil {

	/** The number in the text, or 0 when there is none. */
	public static float getFloatFromString(String text) {
		try {
			// trim lets surrounding spaces through, so " 3.5 " gives 3.5; null, empty or
			// non-numeric text throws and the catch returns 0.
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/** Digits only, at least one. */
	public static boolean isNumeric(String text) {
		// The regex must match the whole text and \d is ASCII 0-9 here, so "-5", "1.5" and "" all
		// give false.
		return text != null && text.matches("\\d+");
	}
}
