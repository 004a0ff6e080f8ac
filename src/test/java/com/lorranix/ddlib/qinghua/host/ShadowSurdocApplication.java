package com.lorranix.ddlib.qinghua.host;

import com.jd.surdoc.SurdocApplication;

import java.lang.reflect.Field;
import java.util.Vector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric, the host, calls Application.onTerminate after every test, and the app's own exit
 * paths call it too; its System.exit would end the test JVM. This shadow does what onTerminate
 * does short of that exit (the activity stack is emptied) and records the exit instead.
 */
@Implements(SurdocApplication.class)
public class ShadowSurdocApplication extends ShadowApplication {

	public static boolean exitRequested;

	@RealObject
	private SurdocApplication realApplication;

	@Implementation
	protected void onTerminate() throws Exception {
		Field field = SurdocApplication.class.getDeclaredField("activities");
		field.setAccessible(true);
		((Vector) field.get(realApplication)).removeAllElements();
		exitRequested = true;
	}
}
