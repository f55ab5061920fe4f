// Stand-in for the Bukkit API, not the real one.
package org.bukkit.util;

/** A loaded icon, known by its file name. */
public final class CachedServerIcon {
	private final String name;

	public CachedServerIcon(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
