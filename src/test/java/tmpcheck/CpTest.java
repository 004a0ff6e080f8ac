package tmpcheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpTest {
	@Test
	public void where() throws Exception {
		for (String n : new String[] {"org.apache.http.params.HttpConnectionParams", "org.apache.http.conn.ssl.SSLSocketFactory", "org.apache.http.impl.client.DefaultHttpClient", "org.apache.http.conn.ssl.AllowAllHostnameVerifier"}) {
			Class<?> c = Class.forName(n);
			System.out.println("CPX " + n + " " + c.getProtectionDomain().getCodeSource() + " " + c.getClassLoader());
		}
		System.out.println("CPX providers " + java.util.Arrays.toString(java.security.Security.getProviders()));
	}
}
