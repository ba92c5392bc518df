/*
 * Plugin main class that holds the announcement list and settings, loads them from config.yml on
 * enable, registers the sa command and schedules the repeating announcer task. The delay and the
 * period are both the configured interval in ticks. reloadMyConfig fills the fields and
 * saveMyConfig writes them back, so changes made through commands persist in the config file.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class SimpleAnnouncements extends JavaPlugin {

	//Configuration variables

	Logger log;
	public String interval = "5m";
	public boolean onlywhenplayersonline = true;
	List<String> announcements;
	public String chat_tag = "[Announcer]: ";
	private AnnouncerScheduler announcerScheduler = new AnnouncerScheduler(this);
	private CommandExecutor myExecutor;
	

	//Start plugin

	@Override
	public void onEnable(){
		log = this.getLogger();
		// Must run first, because the metrics count and the scheduling below both read fields that
		// this call fills.
		this.reloadMyConfig();
		Tools.InitializeMetrics(this, announcements.size());
		Tools.checkForUpdate(log, this.getServer(), 101);	
		myExecutor = new CommandExecutor(this);
		this.getCommand("sa").setExecutor(myExecutor);

		BukkitScheduler scheduler = this.getServer().getScheduler();
		// Delay and period both come from getInterval, so "5m" waits 6000 ticks before the first
		// run and between runs.
		scheduler.scheduleSyncRepeatingTask(this, announcerScheduler, this.getInterval(), this.getInterval());
	}

	//Save the configuration file.
	
	@Override
	public void onDisable(){
		this.saveMyConfig();
	}

	
	//Configuration handling methods

	public void reloadMyConfig() {
		// Re-read config.yml, so an edit of the file is seen.
		this.reloadConfig();
		// With copyDefaults on, the save below writes any default keys that are missing from the
		// file into it.
		this.getConfig().options().copyDefaults(true);
		interval = this.getConfig().getString("settings.interval");
		onlywhenplayersonline = this.getConfig().getBoolean( "settings.onlywhenplayersonline" );
		chat_tag = this.getConfig().getString("settings.chat_tag");
		announcements = this.getConfig().getStringList("announcements");

		this.saveMyConfig();

	}

	public void saveMyConfig(){
		this.getConfig().set("settings.interval", interval);
		this.getConfig().set("settings.onlywhenplayersonline", onlywhenplayersonline);
		this.getConfig().set("settings.chat_tag", chat_tag);
		this.getConfig().set("announcements", announcements);
		this.saveConfig();

	}
	
	
	//Plugin methods
	
	public void stopAnnouncing(){
		this.getServer().getScheduler().cancelTasks(this);
	}
	
	public void announce( int line ){
		for( String ann : announcements ){
			// When the setting is on and nobody is online, nothing is sent for this call.
			if(!onlywhenplayersonline || (onlywhenplayersonline && (this.getServer().getOnlinePlayers().length != 0))){
				// Every entry equal to the text at index line is sent, so a text stored twice goes
				// out twice.
				if( announcements.get( line ).equals( ann ) ){
					sendAnnounce(ann);
				}	
			}

		}
	}
	
	//Send the actual announcement
	
	public void sendAnnounce(String announce){
		for( Player p : this.getServer().getOnlinePlayers() ){
			p.sendMessage(chat_tag + announce);
		}
		log.info(chat_tag + announce);	
	}
	
	//This will return the tick time between the interval setting
	
	public long getInterval(){
		// Uses twenty ticks per second: "30s" gives 600, "5m" gives 6000, and a bare number is
		// read as seconds.
		if (interval.contains("s")){
			return Integer.parseInt( interval.replace("s", "") ) * 20L;
		} else if (interval.contains("m")){
			return Integer.parseInt( interval.replace("m", "") ) * 60 * 20L;
		} else if (interval.contains("h")){
			return Integer.parseInt( interval.replace("h", "") ) * 60 * 60 * 20L;
		} else {
			return	Integer.parseInt( interval ) * 20L;
		}
	}
	
	//Remove an announcement from the announcements list

	public void removeAnnouncement(String announcement){
		try {
			// Loops over an array copy so entries can be removed from the list mid-loop; an
			// exception ends the removal without any message.
			for( String ann : announcements.toArray( new String[0] ) ){

				if (ann.startsWith(announcement)){
					announcements.remove(ann);
				}

			}
		} catch (Exception e){

		}
	}

}
