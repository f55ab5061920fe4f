// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.server;

import java.net.InetAddress;
import org.bukkit.util.CachedServerIcon;

public class ServerListPingEvent {
	private final InetAddress address;
	private String motd;
	private CachedServerIcon icon;

	/**
	 * Holds no player counts, unlike Bukkit's event, which also has getNumPlayers and
	 * getMaxPlayers.
	 */
	public ServerListPingEvent(InetAddress address, String motd) {
		this.address = address;
		this.motd = motd;
	}

	public InetAddress getAddress() {
		return address;
	}

	public String getMotd() {
		return motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

	public CachedServerIcon getServerIcon() {
		return icon;
	}

	public void setServerIcon(CachedServerIcon icon) {
		this.icon = icon;
	}
}
