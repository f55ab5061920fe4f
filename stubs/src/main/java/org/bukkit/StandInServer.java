// Stand-in for a Bukkit server, not a real one: no network, no world; console lines feed the plug-ins.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class StandInServer {
	private static JavaPluginLoader loader;

	/** Starts in the working folder and reads console lines until stop or the end of input. */
	public static void main(String[] args) throws IOException {
		start(new File("."));
		CommandSender console = lines -> Arrays.stream(lines).forEach(System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				dispatch(line, console);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stop();
	}

	/** Reads server.properties, then loads and enables every jar in plugins/. */
	public static void start(File folder) throws IOException {
		Properties properties = new Properties();
		File file = new File(folder, "server.properties");
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				properties.load(reader);
			}
		}
		Bukkit.motd = properties.getProperty("motd", "A Minecraft Server");
		Bukkit.maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20"));
		Bukkit.ip = properties.getProperty("server-ip", "");
		Bukkit.players = new HashMap<>();
		Bukkit.pluginManager = new PluginManager();
		loader = new JavaPluginLoader();
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			loader.loadAndEnable(jar);
		}
	}

	/** join <name> <address>, ping <address>, or a plug-in's command; what comes back goes to the console. */
	public static void dispatch(String line, CommandSender console) throws IOException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			Player player = new Player(words[1], new InetSocketAddress(InetAddress.getByName(words[2]), 0));
			Bukkit.players.put(player.getName(), player);
			Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "ping":
			ServerListPingEvent event = new ServerListPingEvent(InetAddress.getByName(words[1]), Bukkit.motd);
			Bukkit.pluginManager.callEvent(event);
			console.sendMessage(new String[] {event.getMotd(), "icon: " + event.getServerIcon()});
			break;
		default:
			// Only names declared under commands are found here; Bukkit also registers each
			// command's aliases.
			JavaPlugin plugin = loader.commands.get(words[0].toLowerCase());
			if (plugin == null || !plugin.isEnabled()) {
				console.sendMessage(new String[] {"Unknown command: " + words[0]});
			} else {
				// The boolean from onCommand is ignored here, whereas a Bukkit server sends the
				// command's plugin.yml usage, if any, when it is false.
				plugin.onCommand(console, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}

	/** Disables every plug-in. */
	public static void stop() {
		for (JavaPlugin plugin : loader.plugins) {
			loader.disablePlugin(plugin);
		}
	}
}
