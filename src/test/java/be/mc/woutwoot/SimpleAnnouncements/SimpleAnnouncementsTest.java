/*
 * Runs the plugin on the Server from the stubs: enable writes config.yml with a one-second
 * interval and the test's YAML, adds players and loads the compiled classes, which calls onEnable.
 * run dispatches a command line with sent as the sender and returns that list, tick advances the
 * scheduler, and a logger filter copies each message into log.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

//Each test enables the plugin in the stand-in server, as a server loads its jar

public class SimpleAnnouncementsTest {

	private final Server server = new Server();
	private final Logger logger = Logger.getLogger("SimpleAnnouncements");
	private final List<String> log = new ArrayList<>();
	private final List<String> sent = new ArrayList<>();
	private final File config = new File("plugins/SimpleAnnouncements/config.yml");
	private SimpleAnnouncements plugin;

	private void enable(String yaml, String... players) throws Exception {
		// Deleting first lets enable(null) start with no file, so the plugin has to write its
		// defaults.
		config.delete();
		if (yaml != null){
			config.getParentFile().mkdirs();
			// 1s is 20 ticks by getInterval (30s gives 600 below), so every 20 ticks run the
			// announcer once.
			Files.write(config.toPath(), Arrays.asList("settings:", "  interval: 1s", yaml));
		}
		for (String name : players){
			server.players.add(new Player(name));
		}
		// ArrayList.add always returns true, so the filter records each message and never blocks
		// it.
		logger.setFilter(record -> log.add(record.getMessage()));
		plugin = (SimpleAnnouncements) server.load(new File("classes"));
	}

	private List<String> run(String line){
		sent.clear();
		server.dispatch(sent::add, line);
		// The same list is reused and the next run clears it, so read results before calling run
		// again.
		return sent;
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	@Test
	public void startWritesDefaultsAndListsThem() throws Exception {
		enable(null);
		assertTrue(saved().contains("interval: 5m\n  onlywhenplayersonline: true\n  chat_tag: '[Announcer]: '"));
		assertEquals(Arrays.asList("---===*===*===*===---", "Welcome to the server!", "Type /help for the commands.", "---===*===*===*===---"), run("sa list"));
		assertTrue(log.contains("Unable to check for updates. Update server might be down."));
	}

	@Test
	public void announcesInTurnToPlayersAndLog() throws Exception {
		enable("announcements: [One, Two]", "Alice", "Bob");
		// 60 ticks at one run per 20 give three runs, and the third wraps back to One.
		server.tick(60);
		for (Player player : server.getOnlinePlayers()){
			assertEquals(Arrays.asList("[Announcer]: One", "[Announcer]: Two", "[Announcer]: One"), player.received);
		}
		assertTrue(log.containsAll(Arrays.asList("[Announcer]: One", "[Announcer]: Two")));
	}

	@Test
	public void onlyWhenPlayersOnline() throws Exception {
		enable("announcements: [One]");
		server.tick(20);
		assertFalse(log.contains("[Announcer]: One"));
		assertEquals(Arrays.asList("Onlywhenplayersonline was turned off."), run("sa onlywhenplayersonline off"));
		server.tick(20);
		assertTrue(log.contains("[Announcer]: One"));
		run("sa onlywhenplayersonline on");
		assertTrue(plugin.onlywhenplayersonline);
	}

	@Test
	public void stopAnnouncing() throws Exception {
		enable("announcements: [One]", "Alice");
		plugin.stopAnnouncing();
		server.tick(40);
		assertTrue(server.getOnlinePlayers()[0].received.isEmpty());
	}

	@Test
	public void findAddAndRemove() throws Exception {
		enable("announcements: [Vote now, Hello there, Read the rules]");
		assertEquals(Arrays.asList("I found this:", "Vote now"), run("sa find Vote"));
		run("sa add Hello &aall");
		// &a becomes the colour sign and each argument is followed by a space, hence the trailing
		// one.
		assertTrue(plugin.announcements.contains("Hello \u00a7aall "));
		assertTrue(saved().contains("Hello \u00a7aall "));
		// dispatch strips the leading slash; both entries containing Hello are removed.
		run("/sa rem Hello");
		assertEquals(Arrays.asList("Vote now", "Read the rules"), plugin.announcements);
	}

	@Test
	public void tagAndInterval() throws Exception {
		enable("announcements: [One]", "Alice");
		run("sa tag [News]:");
		server.tick(20);
		assertEquals("[News]: One", server.getOnlinePlayers()[0].received.get(0));
		run("sa interval 2h");
		// An interval that can't be parsed is refused and leaves 2h in place.
		run("sa interval often");
		assertTrue(saved().contains("interval: 2h"));
		// 2h is 2 × 60 × 60 × 20 = 144000 ticks.
		assertEquals(144000, plugin.getInterval());
		assertEquals(600, ticks("30s"));
		assertEquals(6000, ticks("5m"));
		// A bare number is taken as seconds: 10 × 20 = 200.
		assertEquals(200, ticks("10"));
		assertThrows(NumberFormatException.class, () -> ticks("often"));
	}

	private long ticks(String interval){
		// Setting the field directly skips the command, so nothing is saved.
		plugin.interval = interval;
		return plugin.getInterval();
	}

	@Test
	public void saveReloadAndStop() throws Exception {
		enable("announcements: [One]");
		run("sa onlywhenplayersonline off");
		run("sa save");
		assertTrue(saved().contains("onlywhenplayersonline: false"));
		// Rewriting the file with only an announcement shows that reload reads the file again.
		Files.write(config.toPath(), Arrays.asList("announcements: [Edited]"));
		run("sa reload");
		assertEquals("Edited", run("sa list").get(1));
		run("sa onlywhenplayersonline off");
		// stop calls onDisable, which saves the setting changed after the last save.
		server.stop();
		assertTrue(saved().contains("onlywhenplayersonline: false"));
	}

	@Test
	public void helpAndCommandLog() throws Exception {
		enable(null);
		assertEquals("Commands list:", run("sa bogus").get(0));
		assertEquals(10, run("sa").size());
		assertTrue(log.containsAll(Arrays.asList("[PLAYER_COMMAND] /sa bogus", "[PLAYER_COMMAND] /sa")));
	}

	@Test
	public void metricsAndUpdateCheck() throws Exception {
		enable("announcements: [One, Two, Three]");
		assertTrue(log.contains("Total number of announcements: Announcements=3, Servers=1"));
		// Serves version 102 on port 8989 of the loopback address; the test fails if that port is
		// in use.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8989), 0);
		http.createContext("/mc/SimpleAnnouncements/version.ver", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("102".getBytes());
			exchange.close();
		});
		http.start();
		server.console = sent::add;
		// Version 101 is below the served 102, so the news goes to the console and the log; at 102
		// nothing is newer.
		Tools.checkForUpdate(logger, server, 101);
		String news = "There is a new version of NoobResponse available! Download it at BukkitDev.";
		assertEquals(Arrays.asList(news), sent);
		assertTrue(log.contains(news));
		Tools.checkForUpdate(logger, server, 102);
		assertTrue(log.contains("No updates available."));
		http.stop(0);
	}
}
