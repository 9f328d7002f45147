// Stand-in for the push SDK's obfuscated holder class; only its nested checked exception is used.
package com.umeng.message.proguard;

public class aD {
	/** Thrown by the push agent for an alias it cannot handle. */
	public static class e extends Exception {
		public e(String message) {
			super(message);
		}
	}
}
