package stubserver;

/**
 * Stand-in server, log and statistics collectors: LCA logs (LOLManager via CommonApi.requestLCALog),
 * NELO error logs, ACE statistics, NClick click counts and NDS page views. Each is accepted and kept
 * with every other request (StandInServer.received), nothing more.
 */
class LogApi implements Routes.Area {

	@Override
	public void register(Routes routes, Store store) {
		routes.on(Hosts.LCA, "/log/app", r -> Json.ok(null));
		routes.on(Hosts.NELO, "*", r -> Json.ok(null));
		routes.on(Hosts.ACE, "*", r -> Reply.text(200, "ok"));
		routes.on(Hosts.NCLICK, "/cc", r -> Reply.text(200, "ok"));
		routes.on(Hosts.NDS, "/m", r -> Reply.text(200, "ok"));
	}
}
