// Stand-in for the client of the plugin-statistics service, which can't be reached from here:
// start() writes each graph's plotter values to the plugin's log, one line a graph, as the service
// would receive them.
package be.mc.woutwoot.SimpleAnnouncements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<>();

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public void start() {
		for (Graph graph : graphs) {
			StringJoiner line = new StringJoiner(", ", graph.name + ": ", "");
			for (Plotter plotter : graph.plotters) {
				line.add(plotter.name + "=" + plotter.getValue());
			}
			plugin.getLogger().info(line.toString());
		}
	}

	public static class Graph {

		private final String name;
		private final List<Plotter> plotters = new ArrayList<>();

		Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public static abstract class Plotter {

		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
