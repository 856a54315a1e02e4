package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one HTTP request as the app sent it, parsed from the wire. Query, form and
 * multipart text fields all land in params; multipart files in files. Kept after answering so that
 * tests can read what was sent (StandInServer.received).
 */
public class Request {

	/** A multipart file part. */
	public static class Part {
		public String filename;
		public String contentType;
		public byte[] bytes;
	}

	public String method;
	/** host[:port], the port left out when it is the scheme's default. */
	public String host;
	public String path;
	public String query;
	public final Map<String, String> headers = new LinkedHashMap<>();
	public final Map<String, List<String>> params = new LinkedHashMap<>();
	public final Map<String, Part> files = new LinkedHashMap<>();
	public byte[] body = new byte[0];
	public final long time = System.currentTimeMillis();

	public String param(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public List<String> params(String name) {
		List<String> values = params.get(name);
		return values == null ? Collections.<String>emptyList() : values;
	}

	public String header(String name) {
		return headers.get(name.toLowerCase());
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return method + " " + host + path + (query == null ? "" : "?" + query);
	}

	/**
	 * Reads one request. tunnelHost is the host of a CONNECT tunnel the request came through
	 * (origin-form target), or null on a plain proxy connection. Returns null at end of stream.
	 */
	static Request read(InputStream in, String tunnelHost) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) {
			return null;
		}
		String[] first = line.split(" ");
		Request r = new Request();
		r.method = first[0];
		String target = first[1];
		for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
			int colon = h.indexOf(':');
			// A header sent twice keeps only its last value here, where HTTP lets repeated fields
			// combine into one comma-separated list.
			r.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
		}
		if ("CONNECT".equals(r.method)) {
			r.host = target.endsWith(":443") ? target.substring(0, target.length() - 4) : target;
			r.path = "";
			return r;
		}
		if (target.startsWith("http://") || target.startsWith("https://")) {
			URI uri = URI.create(target);
			int port = uri.getPort();
			boolean defaultPort = port == -1 || port == (target.startsWith("https") ? 443 : 80);
			r.host = uri.getHost() + (defaultPort ? "" : ":" + port);
			r.path = uri.getRawPath();
			r.query = uri.getRawQuery();
		} else {
			r.host = tunnelHost != null ? tunnelHost : r.header("host") != null ? r.header("host") : "";
			int q = target.indexOf('?');
			r.path = q < 0 ? target : target.substring(0, q);
			r.query = q < 0 ? null : target.substring(q + 1);
		}
		if (r.path == null || r.path.isEmpty()) {
			r.path = "/";
		}
		r.body = readBody(in, r);
		addForm(r, r.query);
		String type = r.header("content-type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			addForm(r, r.bodyText());
		} else if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(r, type.substring(type.indexOf("boundary=") + 9));
		}
		return r;
	}

	private static byte[] readBody(InputStream in, Request r) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
				out.write(in.readNBytes(size));
				readLine(in);
			}
			// Chunked trailer fields are read past and dropped, so they never reach headers.
			while (!readLine(in).isEmpty()) {
				// trailers
			}
		} else if (r.header("content-length") != null) {
			out.write(in.readNBytes(Integer.parseInt(r.header("content-length"))));
		}
		return out.toByteArray();
	}

	private static void addForm(Request r, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(r, URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void add(Request r, String name, String value) {
		r.params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	private static void readMultipart(Request r, String boundary) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] body = r.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			if (headersStart > body.length || body[start + delimiter.length] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
			String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			String name = attribute(partHeaders, "name");
			String filename = attribute(partHeaders, "filename");
			if (filename == null) {
				add(r, name, new String(content, StandardCharsets.UTF_8));
			} else {
				Part part = new Part();
				part.filename = filename;
				part.bytes = content;
				for (String h : partHeaders.split("\r\n")) {
					if (h.toLowerCase().startsWith("content-type:")) {
						part.contentType = h.substring(13).trim();
					}
				}
				r.files.put(name, part);
			}
			start = next + 2;
		}
	}

	private static String attribute(String headers, String name) {
		String key = "; " + name + "=\"";
		int i = headers.indexOf(key);
		return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c == -1) {
				return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}
}
