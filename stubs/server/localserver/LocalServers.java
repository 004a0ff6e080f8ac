package localserver;

/**
 * Starts the local replacement servers once per JVM (tests and the start runner call this; a
 * second call, from any class loader, does nothing).
 */
public class LocalServers {

	public static synchronized void startDocs() {
		if (System.getProperty("localserver.docs") == null) {
			try {
				DocsServer.start();
			} catch (Exception e) {
				throw new IllegalStateException("docs server did not start", e);
			}
			System.setProperty("localserver.docs", "started");
		}
	}
}
