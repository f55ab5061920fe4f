package com.selvotec.promotd.server;

import com.selvotec.promotd.ProMOTD;

import java.util.Date;

import org.bukkit.Bukkit;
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
		// Colour codes are translated after all substitutions, so '&' codes inside the player name
		// or the server MOTD also become colours, and {ip} inside the server MOTD gets expanded.
		e.setMotd(ChatColor.translateAlternateColorCodes('&', motd.replace("{player}", player.getName())
				.replace("{date}", new Date().toString()).replace("{n}", "\n")
				.replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().length))
				.replace("{max}", String.valueOf(Bukkit.getMaxPlayers()))
				.replace("{motd}", Bukkit.getMotd())
				.replace("{ip}", Bukkit.getIp())
				));
		e.setServerIcon(ProMOTD.icons.get(icon));
	}
}
