// Stand-in for a Bukkit player: what it is sent is printed as "[Name] message" and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	public final List<String> received = new ArrayList<>();

	public Player(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
