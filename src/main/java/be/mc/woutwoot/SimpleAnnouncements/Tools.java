/*
 * Static helpers used at enable time and by the command handler. They cover an update check
 * against a remote version number, the help text, metrics graphs and '&' colour translation.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Tools {
	
	public static void checkForUpdate(Logger log, Server server, int versionNumber){
		try{
	        log.info("Started update check.");
	        URL updateURL = new URL("http://updates.example:8989/mc/SimpleAnnouncements/version.ver");

	        BufferedReader reader = new BufferedReader(new InputStreamReader(updateURL.openStream()));

	        // Only the first line of the response is read, and it must be a plain integer; a read,
	        // network or parse failure goes to the catch and logs a warning instead.
	        int version = Integer.parseInt( reader.readLine() );

	        if (version > versionNumber){
	        	// Sent only to senders that hold the bukkit.broadcast.admin permission.
	        	Bukkit.broadcast("There is a new version of NoobResponse available! Download it at BukkitDev.", "bukkit.broadcast.admin");
	        	log.info("There is a new version of NoobResponse available! Download it at BukkitDev.");
	        } else {
	        	log.info("No updates available.");
	        }

	        reader.close();

	    } catch (Exception e) {
	    	log.warning("Unable to check for updates. Update server might be down.");
	    }
	}
	
	//Send information about available commands to the sender.
	
	public static void SendHelpMessage( CommandSender sender ){
		sender.sendMessage("Commands list:");
		sender.sendMessage("/sa list");
		sender.sendMessage("/sa find [search string]");
		sender.sendMessage("/sa add [Announcement]");
		sender.sendMessage("/sa rem [Start of announcement to remove]");
		sender.sendMessage("/sa tag [New chat tag]");
		sender.sendMessage("/sa interval [Interval in minutes or sconds]");
		sender.sendMessage("/sa save");
		sender.sendMessage("/sa reload");
		sender.sendMessage("/sa onlywhenplayersonline [on/off]");
	}
	
	//Register plugin metrics
	
	public static void InitializeMetrics(Plugin plugin, final int announcementCount){
		try{
			Metrics metrics = new Metrics(plugin);

			Metrics.Graph graph = metrics.createGraph("Total number of announcements");
			// The count is captured when this method runs, so the graph keeps reporting the number
			// of announcements at enable time, not later edits.
			graph.addPlotter(new Metrics.Plotter("Announcements") {
				@Override
				public int getValue() {
					return announcementCount;
				}
			});

			graph.addPlotter(new Metrics.Plotter("Servers") {
				@Override
				public int getValue() {
					return 1;
				}
			});

			metrics.start();
			
			// Failed to submit the stats :-(
		} catch (IOException e) {

		}
		
	}
	
	//Convert '&' codes to color codes.

	public static String Colorize(String msg){
		// Replaces '&' followed by a colour or format code with the section-sign code, so "&aHi"
		// becomes a green "Hi"; any other '&' is left as it is.
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

}
