package com.jd.surdoc;

import static org.junit.Assert.fail;

import android.content.Context;

import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.upload.UpdateTaskQueue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.DocsServer;
import localserver.LocalServers;

/**
 * For the cloud-docs tests: the local docs server, fresh app singletons for each test's
 * application, a signed-in account, and requests sent through the app's own handler.
 */
public class DocsTestSupport {

	public static void start() throws Exception {
		LocalServers.startDocs();
		for (Class<?> c : new Class<?>[] { ServiceContainer.class, UpdateTaskQueue.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** What LoginActivity keeps after signing in to the server's account. */
	public static void signIn(Context context) {
		AppStateService state = ServiceContainer.getInstance().getAppStateService();
		state.setUserAccount(context, DocsServer.ACCOUNT);
		state.setPassword(context, DocsServer.PASSWORD);
		state.setServerName(context, "api.docs.example");
	}

	public static Answer send(HttpRequest request) throws InterruptedException {
		Answer answer = new Answer();
		ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(request, answer);
		if (!answer.done.await(30, TimeUnit.SECONDS)) {
			fail("no answer to " + request.getRequestURL());
		}
		return answer;
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		if (!condition.getAsBoolean()) {
			fail("timed out waiting for " + what);
		}
	}

	public static class Answer extends IHttpListener.DefaultHttpListener {
		public HttpResult result;
		public Exception error;
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void onRequestResult(HttpResult result) {
			this.result = result;
		}

		@Override
		public void onRequestComplete() {
			done.countDown();
		}

		@Override
		public void onRequestError(Exception error) {
			this.error = error;
			done.countDown();
		}
	}
}
