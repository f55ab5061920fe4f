package com.selvotec.promotd.server;

import com.selvotec.promotd.ProMOTD;

import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.server.ServerListPingEvent;

/**
 * icon is a file name key into ProMOTD.icons.
 */
public final class MOTD {
	private String icon;
	private String motd;
	public MOTD(String icon, String motd) {
		this.icon = icon;
		this.motd = motd;
	}
	public void show (ServerListPingEvent e, OfflinePlayer player) {
		// Placeholders are replaced before & codes are translated. For example, "&aHi {player}"
		// becomes green "Hi Steve".
		e.setMotd(ChatColor.translateAlternateColorCodes('&', motd.replace("{player}", player.getName()).replace("{date}", new Date().toString())));
		e.setServerIcon(ProMOTD.icons.get(icon));
	}
}
