package com.selvotec.promotd.util;

import org.bukkit.ChatColor;

public final class Utils {
	/**
	 * One chat line for each argument, with & colour codes translated.
	 */
	public static String[] message(String... lines) {
		String[] result = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			result[i] = ChatColor.translateAlternateColorCodes('&', lines[i]);
		}
		return result;
	}
}
