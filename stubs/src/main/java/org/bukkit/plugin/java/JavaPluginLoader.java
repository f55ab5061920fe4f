// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/** Loads plug-in jars by their plugin.yml and keeps them with the commands they declare. */
public final class JavaPluginLoader {
	public final List<JavaPlugin> plugins = new ArrayList<>();
	public final Map<String, JavaPlugin> commands = new HashMap<>();

	/** Creates the jar's main class with the data folder beside the jar and enables it; an error leaves it disabled. */
	public void loadAndEnable(File jar) {
		JavaPlugin plugin = null;
		try {
			URLClassLoader classLoader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
			Map<String, Object> description;
			try (InputStream in = classLoader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			String name = (String) description.get("name");
			plugin = (JavaPlugin) classLoader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.dataFolder = new File(jar.getParentFile(), name);
			plugin.logger = Logger.getLogger(name);
			plugin.loader = this;
			plugins.add(plugin);
			if (description.get("commands") instanceof Map<?, ?> declared) {
				for (Object command : declared.keySet()) {
					commands.put(command.toString().toLowerCase(), plugin);
				}
			}
			plugin.enabled = true;
			plugin.onEnable();
		} catch (Throwable e) {
			Logger.getLogger("Server").log(Level.SEVERE, "Could not load or enable " + jar.getName(), e);
			if (plugin != null) {
				plugin.enabled = false;
			}
		}
	}

	/** Runs onDisable; the plug-in gets no more events or commands. */
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			((JavaPlugin) plugin).enabled = false;
			((JavaPlugin) plugin).onDisable();
		}
	}
}
