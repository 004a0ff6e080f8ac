package com.lorranix.ddlib.qinghua;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServers;

/**
 * The start runner (README): Robolectric is the host. DdlibMain is not in the build yet, so this
 * starts the application alone and says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() {
		LocalServers.startDocs();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("started " + app.getClass().getName() + " (DdlibMain is not in the build yet)");
	}
}
