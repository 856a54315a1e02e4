package stubserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (API, tag autocomplete, image upload, log and statistics
 * collectors). One HTTP proxy endpoint on 127.0.0.1: the app keeps its fixed addresses and reaches
 * this server through the JVM's proxy setting (useAsProxy). Plain http requests arrive in absolute
 * form; https hosts come through CONNECT and get TLS with a certificate this server makes. Requests
 * are answered by host and path from the areas' handlers, with data held in memory (Store).
 *
 * <pre>
 * StandInServer server = StandInServer.start();
 * server.useAsProxy();
 * ... run the app ...
 * server.received(Hosts.LCA, "/log/app");
 * server.stop();
 * </pre>
 */
public class StandInServer {

	/** The endpoint groups, one class per area; each server makes its own. */
	static final List<Supplier<Routes.Area>> AREAS = List.of(MemberApi::new, WordsApi::new, TagApi::new, UploadApi::new, LogApi::new, QuestionApi::new, AnswerApi::new, ReportApi::new, MapApi::new, SettingApi::new, BlockApi::new, PointApi::new, EventApi::new, NoticeApi::new, WebApi::new, AmaApi::new, EnqueteApi::new, CommentApi::new, NoteApi::new, HomeApi::new, LoungeApi::new, RankingApi::new, MessageApi::new, MyPageApi::new, FollowApi::new, PickupApi::new, HubApi::new, InviteApi::new, ProfileApi::new, TagPageApi::new, SearchApi::new);

	private final ServerSocket socket;
	private final Routes routes = new Routes();
	private final Store store;
	private final List<Request> received = new ArrayList<>();

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		for (Supplier<Routes.Area> area : AREAS) {
			area.get().register(routes, store);
		}
		try {
			Tls.init(routes.hostNames());
		} catch (Exception e) {
			throw new IOException("TLS setup failed", e);
		}
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "stand-in server " + port());
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts on any free loopback port with the seed file's data. */
	public static StandInServer start() throws IOException {
		return start(0);
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, Store.load());
	}

	public int port() {
		return socket.getLocalPort();
	}

	public Store store() {
		return store;
	}

	/** Closes the port and drops the proxy setting if it still points here. */
	public void stop() throws IOException {
		socket.close();
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			for (String name : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
				System.clearProperty(name);
			}
		}
	}

	/**
	 * Points the JVM's proxy setting at this server, for http and https alike with no host left out,
	 * and makes its certificate the one trusted.
	 */
	public void useAsProxy() {
		String port = String.valueOf(port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("javax.net.ssl.trustStore", Tls.trustStore.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// The default context may have been made already, before the properties were set.
		SSLContext.setDefault(Tls.client);
		HttpsURLConnection.setDefaultSSLSocketFactory(Tls.client.getSocketFactory());
	}

	/** The requests received so far for host (with or without its port) and path, oldest first. */
	public List<Request> received(String host, String path) {
		List<Request> found = new ArrayList<>();
		synchronized (received) {
			for (Request request : received) {
				if ((request.host.equals(host) || request.host.split(":")[0].equals(host)) && request.path.equals(path)) {
					found.add(request);
				}
			}
		}
		return found;
	}

	/** All requests received so far, oldest first. */
	public List<Request> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket connection = socket.accept();
				Thread thread = new Thread(() -> serve(connection), "stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket connection) {
		try (Socket s = connection) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Request request = Request.read(in, null);
			if (request != null && "CONNECT".equals(request.method)) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				Socket tls = Tls.server.getSocketFactory().createSocket(s, null, true);
				in = new BufferedInputStream(tls.getInputStream());
				out = tls.getOutputStream();
				request = Request.read(in, request.host);
			}
			if (request != null) {
				answer(request).write(out);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private Reply answer(Request request) {
		synchronized (received) {
			received.add(request);
		}
		Routes.Handler handler = routes.find(request.host, request.path);
		if (handler == null) {
			System.err.println("stand-in server: no route for " + request);
			return Reply.text(404, "no route for " + request);
		}
		try {
			Object result;
			synchronized (store) {
				result = handler.handle(request);
			}
			return result instanceof Reply ? (Reply) result : Reply.json(result);
		} catch (ApiError e) {
			return Reply.json(Json.error(e.code, e.getMessage(), e.returnValue));
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.text(500, String.valueOf(e));
		}
	}

	/** Starts the server (port from the first argument, default any free one) and prints its port. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.port());
		Thread.currentThread().join();
	}
}
