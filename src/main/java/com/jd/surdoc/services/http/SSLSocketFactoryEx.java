/*
 * Builds TLS sockets from an SSLContext whose only trust manager is
 * DownloadAsyncTask.TrustAnyTrustManager, and plugs them into Apache HttpClient's socket registry.
 * getNewHttpClient pairs this factory for "https" with the plain factory for "http" under a
 * BasicHttpClientConnectionManager. createSocket already returns an unconnected SSLSocket, so the
 * plain connect in connectSocket yields a TLS link; createLayeredSocket instead wraps a socket
 * that is already open, as HttpClient does when tunneling through a proxy.
 */
package com.jd.surdoc.services.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * An SSL socket factory that accepts any certificate and host name, and the HTTP client that uses
 * it for https.
 */
public class SSLSocketFactoryEx implements LayeredConnectionSocketFactory {

	private final SSLSocketFactory factory;

	public SSLSocketFactoryEx() throws GeneralSecurityException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers and a null random source leave those to the provider's defaults; the
		// given trust manager is the only one.
		context.init(null, new TrustManager[] { new DownloadAsyncTask.TrustAnyTrustManager(null) }, null);
		factory = context.getSocketFactory();
	}

	public static HttpClient getNewHttpClient() {
		try {
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", new SSLSocketFactoryEx()).build();
			// The basic connection manager holds one connection at a time, and every call builds a
			// new client.
			return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
		} catch (GeneralSecurityException e) {
			// Only the SSLContext setup can throw here; it is rethrown unchecked so callers need
			// no handler.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		// The manager may hand in a socket it already created; otherwise a fresh unconnected SSL
		// socket is made.
		Socket sock = socket != null ? socket : createSocket(context);
		if (localAddress != null) {
			// Binding only when a local address is given lets the system choose one otherwise.
			sock.bind(localAddress);
		}
		sock.connect(remoteAddress, connectTimeout);
		return sock;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		// true closes the wrapped socket along with the SSL one; target and port are given to the
		// SSL layer for its handshake.
		return factory.createSocket(socket, target, port, true);
	}
}
