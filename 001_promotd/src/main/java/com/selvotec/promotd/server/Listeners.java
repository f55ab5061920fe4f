package com.selvotec.promotd.server;

import com.selvotec.promotd.ProMOTD;
import com.selvotec.promotd.configuration.ConfigType;
import com.selvotec.promotd.configuration.Configs;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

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
		// Each join records the player name for the address. A MOTD group is only set when none
		// exists, so an assigned group survives later joins.
		config.set(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".player", e.getPlayer().getName());
		if (config.get(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".motd") == null) {
			config.set(e.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-") + ".motd", ProMOTD.defaultKnownMOTD);
		}
		try {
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
		// An address counts as known only when both the player and the motd entries exist.
		// Otherwise the unknown-player default is used.
		if (config.get(ip + ".player") != null && config.get(ip + ".motd") != null ) {
			OfflinePlayer player = Bukkit.getOfflinePlayer(config.getString(ip + ".player"));
			String motd = config.getString(ip + ".motd");
			if (!ProMOTD.presets.containsKey(motd)) {
				// An unknown group name is swapped for the known default in this loaded config
				// only. It is not saved here.
				config.set(ip + ".motd", ProMOTD.defaultKnownMOTD);
				motd = ProMOTD.defaultKnownMOTD;
			}
			// Shuffling the shared list in place and taking the first entry picks a random MOTD.
			// This reorders presets for every caller.
			Collections.shuffle(ProMOTD.presets.get(motd));
			String m = ProMOTD.presets.get(motd).get(0);
			ProMOTD.motds.get(m).show(e, player);
		} else {
			// {player} is filled from this fixed name for addresses with no recorded player.
			OfflinePlayer player = Bukkit.getOfflinePlayer("Sir");
			String motd = ProMOTD.defaultSecretMOTD;
			Collections.shuffle(ProMOTD.presets.get(motd));
			String m = ProMOTD.presets.get(motd).get(0);
			ProMOTD.motds.get(m).show(e, player);
		}
	}
}
