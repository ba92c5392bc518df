// Stand-in for Bukkit's static entry point, over the stand-in server that was created last.
package org.bukkit;

public class Bukkit {

	static Server server;

	// Players in the stand-in hold no permissions; the console holds them all.
	public static void broadcast(String message, String permission) {
		server.console.sendMessage(message);
	}
}
