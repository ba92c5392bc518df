/*
 * Handles the sa command: every call is logged, then the first argument picks a subcommand that
 * reads or changes the list and settings held in the plugin's fields, and most changes are written
 * out through saveMyConfig. Calls that match no subcommand, or have the wrong argument count, get
 * the help text and still return true, so the server never prints its own usage line.
 */
package be.mc.woutwoot.SimpleAnnouncements;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CommandExecutor implements org.bukkit.command.CommandExecutor{

	private SimpleAnnouncements plugin;

	public CommandExecutor(SimpleAnnouncements plugin){
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		//Log executed commands to console
		String argumenten = "";
		for( String arg : args ){
			// Each argument is prefixed with a space, so args [add, Hi] are logged as "/sa add
			// Hi".
			argumenten = argumenten + " " + arg;
		}
		plugin.log.info( "[PLAYER_COMMAND] /" + cmd.getName() + argumenten );

		//====== Handle commands ======
		if (cmd.getName().equalsIgnoreCase("sa")) {


			//Multiple argument commands
			if (args.length >= 2) {

				//======COMMAND: Add an announcement======
				if (args[0].equals("add")){

					String fullann = "";
					// The words are joined with a space after each, then the first "add " is cut
					// out: args [add, Hello, &aworld] give "Hello &aworld ", with the trailing
					// space kept.
					for(String word : args){
						fullann = fullann + word + " ";

					} fullann = fullann.replaceFirst("add ", "");
					// Colour codes are turned into chat colours before storing, so both listed and
					// announced text is already coloured.
					plugin.announcements.add(Tools.Colorize(fullann));
					plugin.saveMyConfig();
					sender.sendMessage("Announcement succesfully added.");
					return true;

					//======COMMAND: Find an announcement======
				} else if (args[0].equals("find")){

					sender.sendMessage("I found this:");

					for (String ann : plugin.announcements){
						// Only args[1] is searched for, so /sa find big news matches every
						// announcement containing "big".
						if (ann.contains(args[1])){
							sender.sendMessage(ann);
						}
					}
					return true;
					//======COMMAND: Remove an announcement======
				} else if (args[0].equals("rem")){

					String fullrem = "";
					// Built the same way as the add text, so it ends with a space;
					// removeAnnouncement drops every announcement that starts with it.
					for(String word : args){
						fullrem = fullrem + word + " ";

					} fullrem = fullrem.replaceFirst("rem ", "");
					plugin.removeAnnouncement(fullrem);
					plugin.saveMyConfig();
					return true;


					//======COMMAND: Change chat tag======
				} else if (args[0].equals("tag")){

					String fulltag = "";
					for(String word : args){

						fulltag = fulltag + word + " ";
					} fulltag = fulltag.replaceFirst("tag ", "");
					plugin.chat_tag = Tools.Colorize(fulltag);
					sender.sendMessage("Tag was set to " + plugin.chat_tag + ".");
					plugin.saveMyConfig();
					return true;

					//======COMMAND: Handle interval======
				} else if (args[0].equals("interval") && args[1].matches("\\d{1,9}[smh]?")){	
					// The regex allows up to nine digits with an optional s, m or h, such as 30s
					// or 2h; the repeat period only changes when the plugin is enabled again,
					// since the task is scheduled there.
					plugin.interval = args[1];
					sender.sendMessage("Interval was set to " + plugin.interval + ". Do a /reload for changes to take effect.");
					plugin.saveMyConfig();
					return true;	
					//======COMMAND: Whether announcements should only be send when players are online======
				} else if (args[0].equals("onlywhenplayersonline")){
					if (args[1].equals("on")){
						plugin.onlywhenplayersonline = true;
						sender.sendMessage("Onlywhenplayersonline was turned on.");
						return true;
					} 
					// Any value other than "on", such as "off" or "yes", turns the setting off.
					plugin.onlywhenplayersonline = false;
					sender.sendMessage("Onlywhenplayersonline was turned off.");
					return true;
				}

			} else if (args.length == 1){


				//======COMMAND: List all announcement======
				if (args[0].equals("list")){
					sender.sendMessage("---===*===*===*===---");
					for (String an : plugin.announcements){
						sender.sendMessage(an);
					}
					sender.sendMessage("---===*===*===*===---");
					return true;


					//======COMMAND: Save config======
				} else if (args[0].equals("save")){

					plugin.saveMyConfig();
					return true;

					//======COMMAND: Reload config======
				} else if (args[0].equals("reload")){
					plugin.reloadMyConfig();
					return true;
				}

			}
			Tools.SendHelpMessage( sender );
			return true;


		}
		Tools.SendHelpMessage( sender );
		return true;
	}   
}
