package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in server: the TLS side of CONNECT tunnels. Makes one self-signed key pair and certificate
 * per JVM with the JDK's keytool, naming every routed host, and a trust store holding just that
 * certificate.
 */
final class Tls {

	static final String PASSWORD = "stand-in";
	static SSLContext server;
	static SSLContext client;
	static Path trustStore;

	private Tls() {
	}

	static synchronized void init(Set<String> hosts) throws Exception {
		if (server != null) {
			return;
		}
		// Robolectric puts Conscrypt first among the JVM's security providers; beside it the JDK's TLS
		// classes, which set themselves up once per JVM, fail to. They are set up here with it put aside.
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		try {
			Class.forName("sun.security.ssl.SSLSessionImpl");
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
		Path dir = Files.createTempDirectory("stand-in-tls");
		Path keys = dir.resolve("server.p12");
		trustStore = dir.resolve("trust.p12");
		for (Path path : new Path[] {dir, keys, trustStore}) {
			path.toFile().deleteOnExit();
		}
		StringBuilder names = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
		for (String host : hosts) {
			names.append(host.matches("[0-9.]+") ? ",ip:" : ",dns:").append(host);
		}
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
				"-dname", "CN=stand-in server", "-ext", names.toString(), "-keystore", keys.toString(),
				"-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed: " + output);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keys)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
		keyManagers.init(keyStore, PASSWORD.toCharArray());
		// The JDK's own provider: the server side needs createSocket(Socket, InputStream, boolean),
		// which an Android provider installed in the same JVM (Robolectric's) does not offer.
		server = SSLContext.getInstance("TLS", "SunJSSE");
		server.init(keyManagers.getKeyManagers(), null, null);

		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("stand-in", keyStore.getCertificate("stand-in"));
		try (OutputStream out = Files.newOutputStream(trustStore)) {
			trusted.store(out, PASSWORD.toCharArray());
		}
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		client = SSLContext.getInstance("TLS");
		client.init(null, trustManagers.getTrustManagers(), null);
	}
}
