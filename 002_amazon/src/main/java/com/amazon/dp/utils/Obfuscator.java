/*
 * Returns a string's decimal hashCode in its place for logging, or "<NULL>" when the string is
 * null.
 */
package com.amazon.dp.utils;

public class Obfuscator {
	public static String obfuscate(String logable) {
		return  logable == null ? "<NULL>":String.valueOf(logable.hashCode());
	}
}
