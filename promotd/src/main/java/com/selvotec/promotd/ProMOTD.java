/*
 * Loads PNG server icons and a YAML list of named MOTDs, groups of them and default groups into
 * static maps that the listeners read. Icons must load first, because a MOTD whose icon is not
 * loaded is skipped; groups keep only names already in the MOTD map, and a default is accepted
 * only if its group exists. The pmotd command changes a default group or a player's group,
 * updating the in-memory field and writing the YAML back. The constructor keeps the single
 * instance in a static field for getInstance.
 */
package com.selvotec.promotd;

import com.selvotec.promotd.configuration.ConfigType;
import com.selvotec.promotd.configuration.Configs;
import com.selvotec.promotd.server.Listeners;
import com.selvotec.promotd.server.MOTD;
import com.selvotec.promotd.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.CachedServerIcon;

public final class ProMOTD extends JavaPlugin {
	/**
	 * Set once by the constructor; until then getInstance returns null.
	 */
	protected static Plugin me = null;
	/**
	 * Keyed by file name including the ".png" suffix, such as "noob.png", which is why loadConfigs
	 * appends ".png" to the configured icon name.
	 */
	public static HashMap<String, CachedServerIcon> icons = new HashMap<String, CachedServerIcon>();
	public static HashMap<String, MOTD> motds = new HashMap<String, MOTD>();
	/**
	 * Maps a group name to the MOTD keys it holds; a group can end up empty if none of its names
	 * were loaded.
	 */
	public static HashMap<String, List<String>> presets = new HashMap<String, List<String>>();
	/**
	 * Hold group names, not MOTD keys, and stay null if the configured default group does not
	 * exist.
	 */
	public static String defaultKnownMOTD, defaultUnknownMOTD;
	public ProMOTD() {
		// A second construction throws, so the static reference always points at the first
		// instance.
		if (me != null) {
			throw new IllegalStateException();
		}
		me = this;
	}
	public static ProMOTD getInstance() {
		return (ProMOTD) me;
	}
	@Override
	public void onEnable() {
		File folder = new File(getDataFolder(), "icons");
		if (!folder.exists()) {
			folder.mkdir();
		}
		// Extracts the bundled icon on every enable, replacing any edited copy, before the folder
		// is scanned so it gets picked up.
		saveResource("icons/noob.png", true);
		for (File f : folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".png");
			}
		})) {
			try {
				// A file that fails to load, for example one of the wrong size, is logged and left
				// out, so MOTDs that use it are skipped later.
				icons.put(f.getName(), Bukkit.loadServerIcon(f));
			} catch (Exception e) {
				getLogger().severe("Could not load server icon " + f.getName() + ", make sure it is the correct size, 64x64");
			}
		}
		loadConfigs(false);
		Bukkit.getPluginManager().registerEvents(new Listeners(), this);
	}

	@Override
	public void onDisable() {
		Configs.saveConfigs(false);
		icons = null;
	}

	/**
	 * recursive marks the retry after a failed load; any exception, such as a null pointer from a
	 * missing "motds" or "groups" section, lands in the catch.
	 */
	public void loadConfigs(boolean recursive) {
		try {
			ConfigurationSection config = Configs.loadConfig(ConfigType.MOTD_LIST);
			for (String key : config.getConfigurationSection("motds").getKeys(false)) {
				// A missing icon becomes "null", which has no ".png" suffix, so it never matches a
				// loaded icon and that MOTD is skipped. A configured "spawn" looks up "spawn.png".
				String icon = config.getString("motds." + key + ".icon") == null ? "null" : config.getString("motds." + key + ".icon") + ".png";
				String motd = config.getString("motds." + key + ".motd") == null ? "null" : config.getString("motds." + key + ".motd");
				if (!icons.containsKey(icon)) {
					getLogger().severe("Could not find server icon " + icon + " in the icons folder");
					continue;
				}
				// The maps are not cleared first, so a key already loaded earlier is reported as a
				// duplicate and the old entry is kept.
				if (motds.containsKey(key)) {
					getLogger().severe("Duplicate motd " + key);
					continue;
				}
				motds.put(key, new MOTD(icon, motd));
			}
			// Groups are read after all MOTDs so each member can be checked against the finished
			// map; a group [a, b] with only a loaded becomes [a].
			for (String key : config.getConfigurationSection("groups").getKeys(false)) {
				List<String> list = config.getStringList("groups." + key);
				ArrayList<String> finalList = new ArrayList<String>();
				for (String pName : list) {
					if (!motds.containsKey(pName)) {
						getLogger().severe("Motd " + pName + " does not exist");
						continue;
					}
					finalList.add(pName);
				}
				presets.put(key, finalList);
			}
			String defK = config.getString("default.known");
			String defU = config.getString("default.unknown");
			// A default naming a missing group leaves the field as it was, which is null on the
			// first load.
			if (!presets.containsKey(defK)) {
				getLogger().severe("Default group " + defK + " does not exist");
			} else {
				defaultKnownMOTD = defK;
			}
			if (!presets.containsKey(defU)) {
				getLogger().severe("Default group " + defU + " does not exist");
			} else {
				defaultUnknownMOTD = defU;
			}
		} catch (Exception e) {
			// On the first failure missing configs are written, the MOTD list is replaced with the
			// bundled one and loading runs once more. A second failure disables the plugin.
			if (recursive) {
				getLogger().severe("The configs could not be overwritten. ProMOTD will now disable itself.");
				getPluginLoader().disablePlugin(this);
				return;
			}
			Configs.saveConfigs(false);
			saveResource(ConfigType.MOTD_LIST.getName(), true);
			loadConfigs(true);
		}
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returns true for pmotd whatever the arguments, so Bukkit prints no usage text; any other
		// command returns false.
		if (command.getName().equalsIgnoreCase("pmotd")) {
			// Both files are read from disk on each command, so edits made outside the plugin are
			// kept when a file is saved back.
			FileConfiguration motdConfig = Configs.loadConfig(ConfigType.MOTD_LIST);
			FileConfiguration ipConfig = Configs.loadConfig(ConfigType.IP_MAP);
			// One argument shows help lines, two set a default group, and three set a player's
			// group; any other count shows the banner with a help hint.
			switch (args.length) {
			case 1:
				switch (args[0].toLowerCase()) {
				case "help":
					sender.sendMessage(Utils.message(
							"&9 * &e/pmotd &6- Shows the plugin creator",
							"&9 * &e/pmotd help &6- Shows this",
							"&9 * &e/pmotd ud <motd> &6- Sets the unknown player motd",
							"&9 * &e/pmotd kd <motd> &6- Sets the known player motd",
							"&9 * &e/pmotd p <motd> &6- Sets a player's motd"
							));
					break;
				case "ud":
					sender.sendMessage(Utils.message("&9 * &e/pmotd ud <motd> &6- Sets the unknown player motd"));
					break;
				case "kd":
					sender.sendMessage(Utils.message("&9 * &e/pmotd kd <motd> &6- Sets the known player motd"));
					break;
				case "p":
					sender.sendMessage(Utils.message("&9 * &e/pmotd p <player> <motd> &6- Sets a player's motd"));
					break;
				default:
					sender.sendMessage(Utils.message(
							"&9 * &e/pmotd &6- Shows the plugin creator",
							"&9 * &e/pmotd help &6- Shows the help menu",
							"&9 * &e/pmotd ud <motd> &6- Sets the unknown player motd",
							"&9 * &e/pmotd kd <motd> &6- Sets the known player motd",
							"&9 * &e/pmotd p <motd> &6- Sets a player's motd"
							));
					break;
				}
				break;
			case 2:
				switch (args[0].toLowerCase()) {
				case "ud":
					// The name must be a group key in presets, not a single MOTD key. The field is
					// changed before saving, so it keeps the new value even if the save throws.
					if (presets.containsKey(args[1])) {
						defaultUnknownMOTD = args[1];
						motdConfig.set("default.unknown", args[1]);
						try {
							motdConfig.save(new File(getInstance().getDataFolder(), ConfigType.MOTD_LIST.getName()));
							sender.sendMessage(Utils.message("&aMotd set."));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						sender.sendMessage(Utils.message("&cMotd not found."));
					}
					break;
				case "kd":
					if (presets.containsKey(args[1])) {
						defaultKnownMOTD = args[1];
						motdConfig.set("default.known", args[1]);
						try {
							motdConfig.save(new File(getInstance().getDataFolder(), ConfigType.MOTD_LIST.getName()));
							sender.sendMessage(Utils.message("&aMotd set."));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						sender.sendMessage(Utils.message("&cMotd not found."));
					}
					break;
				default:
					sender.sendMessage(Utils.message("&4&k|||&9ProMOTD &8by plugindev&4&k|||", "&c/pmotd help"));
					break;
				}
				break;
			case 3:
				if (args[0].equalsIgnoreCase("p")) {
					// Only online players resolve here, because their connection address is needed
					// for the key.
					Player p = Bukkit.getPlayer(args[1]);
					if (p == null) {
						sender.sendMessage(Utils.message("&cPlayer not found."));
						break;
					}
					if (presets.containsKey(args[2])) {
						ipConfig.set(p.getAddress().getAddress().getHostAddress().replace(".", "-") + ".motd", args[2]);
						try {
							ipConfig.save(new File(getInstance().getDataFolder(), ConfigType.IP_MAP.getName()));
							sender.sendMessage(Utils.message("&aMotd set."));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						sender.sendMessage(Utils.message("&cMotd not found."));
					}
				} else {
					sender.sendMessage(Utils.message("&4&k|||&9ProMOTD &8by plugindev&4&k|||", "&c/pmotd help"));
				}
				break;
			default:
				sender.sendMessage(Utils.message("&4&k|||&9ProMOTD &8by plugindev&4&k|||", "&c/pmotd help"));
				break;
			}
			return true;
		}
		return false;
	}
}
