package be.mc.woutwoot.SimpleAnnouncements;

//Repeating task: sends the next announcement each run, back to the first after the last

public class AnnouncerScheduler implements Runnable {

	private SimpleAnnouncements plugin;
	private int line = 0;

	public AnnouncerScheduler(SimpleAnnouncements plugin){
		this.plugin = plugin;
	}

	@Override
	public void run(){
		// The list is read here, since /sa add and /sa rem change it.
		if (line >= plugin.announcements.size()){
			line = 0;
		}
		plugin.announce(line);
		line++;
	}

}
