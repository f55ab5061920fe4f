// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.OfflinePlayer;

public class Player extends OfflinePlayer {
	private final InetSocketAddress address;

	public Player(String name, InetSocketAddress address) {
		super(name);
		this.address = address;
	}

	public InetSocketAddress getAddress() {
		return address;
	}
}
