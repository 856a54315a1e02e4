package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in server, the web pages the app's screens open (help, terms, privacy, rules, the point
 * and answer-tool pages): every host named by a web address constant of those screens answers
 * any path with a small HTML page saying its host and path. The addresses are read from the app's
 * classes, so they stay as the code names them.
 */
class WebApi implements Routes.Area {

	/** The classes whose String constants hold the addresses of the pages their screens open. */
	private static final String[] PAGE_OWNERS = {"com.nhncorp.lineq.etc.notice.HelpWebViewActivity",
			"com.nhncorp.lineq.etc.PrivacyPolicyWebViewActivity", "com.nhncorp.lineq.etc.LineqWebViewActivity",
			"com.nhncorp.lineq.etc.point.AnswerToolWebViewActivity", "com.nhncorp.lineq.etc.EtcActivity",
			"com.nhncorp.lineq.etc.point.PointConstants", "com.nhncorp.lineq.auth.LineqAgreeActivity"};

	@Override
	public void register(Routes routes, Store store) {
		for (String host : hosts()) {
			routes.on(host, "*", r -> {
				String html = "<html><head><title>" + r.host + r.path + "</title></head><body><h1>" + r.path + "</h1><p>A page of "
						+ r.host + ".</p></body></html>";
				return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			});
		}
	}

	/** The hosts (with a port when not the default) of the http(s) addresses the page owners hold. */
	static Set<String> hosts() {
		Set<String> hosts = new LinkedHashSet<>();
		for (String owner : PAGE_OWNERS) {
			try {
				for (Field field : Class.forName(owner).getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
						field.setAccessible(true);
						String value = (String) field.get(null);
						if (value != null && value.matches("https?://[^/?{]+.*")) {
							URI uri = URI.create(value.split("\\?")[0]);
							hosts.add(uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()));
						}
					}
				}
			} catch (ReflectiveOperationException | LinkageError e) {
				// a class that cannot be read here (outside an Android runtime) names no pages
			}
		}
		return hosts;
	}
}
