package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server: the registry of handlers by host and path. Each area class registers its own
 * paths; a host without a port matches any port, a path ending in "/*" matches everything below it.
 */
public class Routes {

	/** Answers one request: a Reply, or any object sent as a JSON body. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** A group of endpoints; one class per area of the app's servers. */
	public interface Area {
		void register(Routes routes, Store store);
	}

	private static class Route {
		String host;
		String path;
		Handler handler;
	}

	private final List<Route> routes = new ArrayList<>();

	public void on(String host, String path, Handler handler) {
		Route route = new Route();
		route.host = host;
		route.path = path;
		route.handler = handler;
		routes.add(route);
	}

	/** The handler for host and path: exact paths first, then the longest prefix; null if none. */
	Handler find(String host, String path) {
		Route best = null;
		for (Route route : routes) {
			if (!host.equals(route.host) && !host.split(":")[0].equals(route.host)) {
				continue;
			}
			if (route.path.equals(path)) {
				return route.handler;
			}
			if (route.path.endsWith("*") && path.startsWith(route.path.substring(0, route.path.length() - 1))
					&& (best == null || route.path.length() > best.path.length())) {
				best = route;
			}
		}
		return best == null ? null : best.handler;
	}

	/** The host names (without port) that have routes, for the TLS certificate. */
	Set<String> hostNames() {
		Set<String> names = new LinkedHashSet<>();
		for (Route route : routes) {
			names.add(route.host.split(":")[0]);
		}
		return names;
	}
}
