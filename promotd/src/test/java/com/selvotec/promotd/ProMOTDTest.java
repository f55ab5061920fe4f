/*
 * Builds the plug-in jar from target/classes into a temporary plugins folder, starts StandInServer
 * there and drives it with console lines: join adds an online player, ping answers with the MOTD
 * and icon name, and pmotd reaches the plug-in's command. Config files must be written before
 * start(), and start() before run(); each start resets the server's static state.
 */
package com.selvotec.promotd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.spi.ToolProvider;
import javax.imageio.ImageIO;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server in a new folder with the plug-in's jar and types console lines. */
class ProMOTDTest {
	/**
	 * An address with no record sees this: MOTD lines, then "icon: " and the icon file name; "A
	 * Minecraft Server" is the server MOTD when server.properties is absent.
	 */
	static final String STRANGER = "§eHello, Sir!\n§7A Minecraft Server\nicon: noob.png";
	/**
	 * 1/20 is one joined player out of the default max-players of 20.
	 */
	static final String STEVE = "§aWelcome back, §eSteve§a!\n§71/20 online\nicon: noob.png";
	@TempDir
	File dir;
	final Logger log = Logger.getLogger("ProMOTD");

	/**
	 * The data folder is the jar's folder plus the plugin.yml name, so file() finds the configs
	 * only if that name is ProMOTD; target/classes must already hold the built plug-in.
	 */
	void start() throws IOException {
		new File(dir, "plugins").mkdirs();
		ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", dir + "/plugins/ProMOTD.jar", "-C", "target/classes", ".");
		StandInServer.start(dir);
	}
	String run(String line) throws IOException {
		List<String> out = new ArrayList<>();
		StandInServer.dispatch(line, lines -> out.addAll(List.of(lines)));
		return String.join("\n", out);
	}
	File file(String path) {
		return new File(dir, "plugins/ProMOTD/" + path);
	}
	String read(String path) throws IOException {
		return Files.readString(file(path).toPath());
	}
	void write(String path, String text) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), text);
	}

	@Test
	void firstStartWritesTheConfigsAndLoadsTheDefaults() throws IOException {
		start();
		assertTrue(file("ips.yml").exists());
		assertTrue(file("icons/noob.png").exists());
		assertTrue(read("motds.yml").contains("unknown: unknown"));
		assertEquals(STRANGER, run("ping 203.0.113.7"));
	}
	@Test
	void motdListWithoutMotdsIsReplacedByTheBundledOne() throws IOException {
		write("motds.yml", "groups: {}\n");
		write("ips.yml", "10-1-2-3: {player: Steve}\n");
		start();
		assertTrue(read("motds.yml").contains("motds:"));
		assertTrue(read("ips.yml").contains("Steve"));
		assertEquals(STRANGER, run("ping 203.0.113.7"));
	}
	@Test
	void configThatCannotBeRestoredDisablesThePlugin() throws IOException {
		// The file inside makes motds.yml a folder the plug-in cannot replace, so it ends
		// disabled: its command is unknown and pings keep the server MOTD with no icon.
		write("motds.yml/keep", "");
		start();
		assertEquals("Unknown command: pmotd", run("pmotd"));
		assertEquals("A Minecraft Server\nicon: null", run("ping 203.0.113.7"));
	}
	@Test
	void brokenEntriesAreLoggedAndSkipped() throws IOException {
		// ghost has no image, small gets a 32x32 one that the 64x64 check rejects, only ok is
		// usable; group e holds just ghost and the unknown default names no group.
		write("motds.yml", "motds:\n  ghost: {icon: ghost, motd: x}\n  small: {icon: small, motd: x}\n  ok: {icon: noob, motd: fine}\n"
				+ "groups:\n  g: [ghost, small, ok]\n  e: [ghost]\ndefault: {known: e, unknown: nope}\n");
		file("icons").mkdirs();
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", file("icons/small.png"));
		List<String> logged = new ArrayList<>();
		// ArrayList.add returns true, so each message is recorded and still logged; sharing the
		// filter with the Server logger means load or event errors would land here too.
		log.setFilter(record -> logged.add(record.getMessage()));
		Logger.getLogger("Server").setFilter(log.getFilter());
		start();
		run("join Steve 10.1.2.3");
		// Neither default works: group e lost its only MOTD and nope is missing.
		assertEquals("A Minecraft Server\nicon: null", run("ping 10.1.2.3"));
		assertEquals("A Minecraft Server\nicon: null", run("ping 203.0.113.7"));
		// The expected order shows icons are checked first, then MOTDs, then groups, then the
		// defaults.
		assertEquals(List.of("Could not load server icon small.png, make sure it is the correct size, 64x64",
				"Could not find server icon ghost.png in the icons folder", "Could not find server icon small.png in the icons folder",
				"Motd ghost does not exist", "Motd small does not exist", "Motd ghost does not exist", "Default group nope does not exist"), logged);
		// g keeps ok after ghost and small are dropped, so ok's text and icon now show.
		run("pmotd ud g");
		assertEquals("fine\nicon: noob.png", run("ping 203.0.113.7"));
	}
	@Test
	void joinRecordsThePlayerAndKeepsAnAssignedGroup() throws IOException {
		start();
		run("join Steve 10.1.2.3");
		// Dots in the address become dashes in the key; a first join saves the name with the known
		// default group.
		assertTrue(read("ips.yml").contains("10-1-2-3:\n  player: Steve\n  motd: known\n"));
		assertEquals(STEVE, run("ping 10.1.2.3"));
		write("ips.yml", "10-1-2-4:\n  motd: unknown\n");
		run("join Alex 10.1.2.4");
		assertEquals("§eHello, Alex!\n§7A Minecraft Server\nicon: noob.png", run("ping 10.1.2.4"));
	}
	@Test
	void placeholdersComeFromOnlinePlayersAndServerProperties() throws IOException {
		Files.writeString(new File(dir, "server.properties").toPath(), "motd=&cAt {ip}\nmax-players=5\nserver-ip=127.0.0.2\n");
		start();
		run("join Steve 10.1.2.3");
		run("join Alex 10.1.2.4");
		assertEquals("§aWelcome back, §eSteve§a!\n§72/5 online\nicon: noob.png", run("ping 10.1.2.3"));
		assertEquals("§eHello, Sir!\n§7§cAt 127.0.0.2\nicon: noob.png", run("ping 203.0.113.7"));
	}
	@Test
	void defaultGroupCommandsSaveAndApplyAtOnce() throws IOException {
		start();
		assertEquals("§cMotd not found.", run("pmotd ud nope"));
		assertEquals("§cMotd not found.", run("pmotd kd nope"));
		// Swapping the two defaults lets the next pings prove both apply without a restart.
		assertEquals("§aMotd set.", run("pmotd ud known"));
		assertEquals("§aMotd set.", run("pmotd kd unknown"));
		assertTrue(read("motds.yml").contains("default:\n  known: unknown\n  unknown: known\n"));
		assertEquals("§aWelcome back, §eSir§a!\n§70/20 online\nicon: noob.png", run("ping 203.0.113.7"));
		run("join Steve 10.1.2.3");
		// Steve's first join takes the current known default, which is now the unknown group.
		assertEquals("§eHello, Steve!\n§7A Minecraft Server\nicon: noob.png", run("ping 10.1.2.3"));
	}
	@Test
	void playerCommandGivesTheirAddressAGroup() throws IOException {
		start();
		run("join Steve 10.1.2.3");
		assertEquals("§cPlayer not found.", run("pmotd p Alex unknown"));
		assertEquals("§cMotd not found.", run("pmotd p Steve nope"));
		assertEquals("§aMotd set.", run("pmotd p Steve unknown"));
		assertEquals("§eHello, Steve!\n§7A Minecraft Server\nicon: noob.png", run("ping 10.1.2.3"));
	}
	@Test
	void otherFormsAnswerWithBannerHelpOrUsage() throws IOException {
		start();
		for (String line : new String[] {"pmotd", "pmotd x y", "pmotd x y z", "pmotd p a b c"}) {
			assertEquals("§4§k|||§9ProMOTD §8by plugindev§4§k|||\n§c/pmotd help", run(line));
		}
		assertTrue(run("pmotd help").contains("help §6- Shows this\n"));
		assertTrue(run("pmotd x").contains("help §6- Shows the help menu\n"));
		// A subcommand name without its value gives that subcommand's usage line.
		assertEquals("§9 * §e/pmotd ud <motd> §6- Sets the unknown player motd", run("pmotd ud"));
		assertEquals("§9 * §e/pmotd kd <motd> §6- Sets the known player motd", run("pmotd kd"));
		assertEquals("§9 * §e/pmotd p <player> <motd> §6- Sets a player's motd", run("pmotd p"));
	}
	@Test
	void stopSavesMissingConfigs() throws IOException {
		start();
		file("ips.yml").delete();
		// Disabling the plug-in writes the deleted ips.yml again.
		StandInServer.stop();
		assertTrue(file("ips.yml").exists());
	}
}
