/*
 * Splits the pay SDK's result string into its resultStatus and result fields; memo is not kept.
 */
package com.veldaria.severrOreceiver;

/**
 * Result string of the pay SDK, in the form {@code resultStatus={..};memo={..};result={..}}.
 * "9000" in resultStatus means paid. A null or empty string gives empty fields.
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		resultStatus = getValue(raw, "resultStatus");
		result = getValue(raw, "result");
	}

	/** The text between "key={" and the "}" that ends the field ("};" or the end of raw). */
	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		int start;
		if (raw.startsWith(prefix)) {
			start = 0;
		} else {
			// Searching for ";key={" matches only where a later field starts, and start++ then
			// skips the semicolon.
			start = raw.indexOf(";" + prefix);
			if (start < 0) {
				return "";
			}
			start++;
		}
		start += prefix.length();
		// For "resultStatus={9000};result={ok}", resultStatus starts at 14 and ends at 18, giving
		// "9000". The result field has no "};" after it, so the last "}" ends it, giving "ok".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end >= start ? raw.substring(start, end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
