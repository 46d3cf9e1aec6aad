/*
 * Stand-in for the news feed host and the stations' stream hosts, which can't be reached here. Once
 * installed, http and https addresses are answered from the file stubs/hosts/<host><path>, or from
 * the folder that the system property stubs.hosts names. For tests and runs; the app does not call it.
 */
package stubhosts;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class StubHosts extends URLStreamHandler implements URLStreamHandlerFactory {

	/** Can be set once per JVM; a later call leaves the first in place. */
	public static void install() {
		try {
			URL.setURLStreamHandlerFactory(new StubHosts());
		} catch (Error alreadySet) {
		}
	}

	public URLStreamHandler createURLStreamHandler(String protocol) {
		return protocol.startsWith("http") ? this : null;
	}

	protected URLConnection openConnection(URL url) throws IOException {
		File file = new File(System.getProperty("stubs.hosts", "stubs/hosts"), url.getHost() + url.getPath());
		return file.toURI().toURL().openConnection();
	}
}
