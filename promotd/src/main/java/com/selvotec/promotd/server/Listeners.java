/*
 * Tracks players by IP address in the IP map file and uses it to choose the server-list MOTD. On a
 * join, the address records the player's name and, if none is set, the default known group. On a
 * ping, a known address gets its stored group and name, and an unknown one gets the default
 * unknown group. A random MOTD of that group is then shown. Both handlers reload the file each
 * time.
 */
package com.selvotec.promotd.server;

import com.selvotec.promotd.ProMOTD;
import com.selvotec.promotd.configuration.ConfigType;
import com.selvotec.promotd.configuration.Configs;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;

public final class Listeners implements Listener {
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		FileConfiguration config = Configs.loadConfig(ConfigType.IP_MAP);
		config.set(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".player", e.getPlayer().getName());
		// An existing choice is kept, so a group set with the pmotd command survives later joins.
		if (config.get(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".motd") == null) {
			config.set(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".motd", ProMOTD.defaultKnownMOTD);
		}
		try {
			// Saved on every join, even when nothing changed.
			config.save(new File(ProMOTD.getInstance().getDataFolder(), ConfigType.IP_MAP.getName()));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	@EventHandler
	public void onServerListPing(ServerListPingEvent e) {
		FileConfiguration config = Configs.loadConfig(ConfigType.IP_MAP);
		// dots would split the address into nested config sections
		String ip = e.getAddress().getHostAddress().replace(".", "-");
		OfflinePlayer player;
		String motd;
		// Both keys are needed; an address with only one of them is treated as unknown.
		if (config.get(ip + ".player") != null && config.get(ip + ".motd") != null ) {
			player = Bukkit.getOfflinePlayer(config.getString(ip + ".player"));
			motd = config.getString(ip + ".motd");
			if (!ProMOTD.presets.containsKey(motd)) {
				// A stored group that no longer exists is swapped for the default known group for
				// this ping.
				config.set(ip + ".motd", ProMOTD.defaultKnownMOTD);
				motd = ProMOTD.defaultKnownMOTD;
			}
		} else {
			// Unknown addresses get an offline player named "Sir", so {player} shows as "Sir".
			player = Bukkit.getOfflinePlayer("Sir");
			motd = ProMOTD.defaultUnknownMOTD;
		}
		// A random entry of the group is picked; the shared list is left as it is. A missing or
		// empty group leaves the server's own MOTD.
		List<String> group = ProMOTD.presets.get(motd);
		if (group == null || group.isEmpty()) {
			return;
		}
		String m = group.get(ThreadLocalRandom.current().nextInt(group.size()));
		// Each group member was checked against the MOTD map when it was loaded, and entries are
		// never removed from that map, so this lookup finds one.
		ProMOTD.motds.get(m).show(e, player);
	}
}
