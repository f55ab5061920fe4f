// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.CachedServerIcon;

/** The server's state, set by the stand-in server. */
public final class Bukkit {
	static String motd, ip;
	static int maxPlayers;
	static Map<String, Player> players;
	static PluginManager pluginManager;

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only an exact name is found here; Bukkit's getPlayer also matches a case-insensitive prefix
	 * of an online player's name.
	 */
	public static Player getPlayer(String name) {
		return players.get(name);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name);
	}

	public static Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public static int getMaxPlayers() {
		return maxPlayers;
	}

	public static String getMotd() {
		return motd;
	}

	public static String getIp() {
		return ip;
	}

	public static CachedServerIcon loadServerIcon(File file) throws Exception {
		BufferedImage image = ImageIO.read(file);
		if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
			throw new IllegalArgumentException(file + " is not a 64x64 image");
		}
		return new CachedServerIcon(file.getName());
	}
}
