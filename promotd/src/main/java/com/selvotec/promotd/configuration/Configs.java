/*
 * Reads a config type's YAML file from the plugin data folder, and copies every type's bundled
 * resource into that folder. Both calls need the plugin instance to exist already.
 */
package com.selvotec.promotd.configuration;

import com.selvotec.promotd.ProMOTD;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Configs {
	public static FileConfiguration loadConfig(ConfigType config) {
		return YamlConfiguration.loadConfiguration(new File(ProMOTD.getInstance().getDataFolder(), config.getName()));
	}
	public static void saveConfigs(boolean overwrite) {
		for (ConfigType config : ConfigType.values()){
			ProMOTD.getInstance().saveResource(config.getName(), overwrite);
		}
	}
}
