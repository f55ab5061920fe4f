package com.selvotec.promotd.configuration;

/**
 * Each config file, by its file name in the plugin data folder and in the jar.
 */
public enum ConfigType {
	MOTD_LIST("motds.yml"),
	IP_MAP("ips.yml");
	private String name;
	ConfigType(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
