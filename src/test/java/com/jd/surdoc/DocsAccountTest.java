/*
 * Robolectric tests that run the cloud-docs account requests against the local docs server; each
 * test starts from DocsTestSupport.start. Requests go through DocsTestSupport.send, which waits
 * for the answer and exposes either its result or its error, so each assertion casts to the type
 * the server's answer should produce. The first test covers login, signup and reading settings
 * into app state. The second creates a folder under the root and then lists the root.
 */
package com.jd.surdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.ListResult;
import com.jd.surdoc.dmv.beans.SettingInfo;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.dmv.services.CreateFolderParameters;
import com.jd.surdoc.dmv.services.CreateFolderRequest;
import com.jd.surdoc.dmv.services.FetchFolderParameters;
import com.jd.surdoc.dmv.services.FetchFolderRequest;
import com.jd.surdoc.login.LoginException;
import com.jd.surdoc.login.LoginParameters;
import com.jd.surdoc.login.LoginRequest;
import com.jd.surdoc.login.LoginResult;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.settings.services.SettingsParameters;
import com.jd.surdoc.settings.services.SettingsRequest;
import com.jd.surdoc.signup.SignupException;
import com.jd.surdoc.signup.SignupParameters;
import com.jd.surdoc.signup.SignupRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.DocsServer;

@RunWith(RobolectricTestRunner.class)
public class DocsAccountTest {

	/**
	 * The Robolectric application, used as the context for requests and app state.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Starts the docs server and resets the app singletons before each test.
		DocsTestSupport.start();
	}

	@Test
	public void logInSignUpAndReadTheSettings() throws Exception {
		LoginParameters login = new LoginParameters();
		login.setAccount(DocsServer.ACCOUNT);
		login.setApwd("not-the-password");
		// A wrong password ends in onRequestError, so the answer's error, not its result, carries
		// the LoginException.
		LoginException wrong = (LoginException) DocsTestSupport.send(new LoginRequest(login, context)).error;
		assertEquals(R.string.login_wrong_password, wrong.getErrorMsgId());

		login.setApwd(DocsServer.PASSWORD);
		LoginResult right = (LoginResult) DocsTestSupport.send(new LoginRequest(login, context)).result;
		assertEquals(LoginResult.CODE_LOGIN_SUCCESS, right.getResultCode());
		// The server name returned here is the host that later requests are sent to.
		assertEquals("api.docs.example", right.getServername());

		SignupParameters signup = new SignupParameters();
		signup.setName("New");
		signup.setRegemail("new.reader@docs.example");
		signup.setRegpassword("Secret123");
		signup.setRegpassword2("Secret123");
		LoginResult signedUp = (LoginResult) DocsTestSupport.send(new SignupRequest(signup)).result;
		assertEquals(LoginResult.CODE_LOGIN_SUCCESS, signedUp.getResultCode());
		// Signing up the same address a second time fails, and the exception carries the
		// already-registered message id.
		SignupException again = (SignupException) DocsTestSupport.send(new SignupRequest(signup)).error;
		assertEquals(R.string.error_message_registered_text, again.getErrorMsgId());

		// the new account's space, kept as LoginActivity keeps it
		AppStateService state = ServiceContainer.getInstance().getAppStateService();
		state.setUserAccount(context, "new.reader@docs.example");
		state.setPassword(context, "Secret123");
		// Settings are requested from the host that signup returned, for the account just stored
		// in app state.
		SettingInfo settings = (SettingInfo) DocsTestSupport.send(
				new SettingsRequest(signedUp.getServername(), new SettingsParameters(context))).result;
		// persistent writes the settings into app state, which the next three assertions read
		// back.
		settings.persistent(context);
		assertEquals(settings.getRootDirID(), state.getRootDirId(context));
		assertTrue(state.isSignupComplete(context));
		// A new account reports zero bytes used of its quota, formatted as one string.
		assertEquals("0B - 0.0% of 5.00GB", state.getUserStorage(context));
	}

	@Test
	public void createAFolderAndListIt() throws Exception {
		// Stores the server's account and host directly instead of sending a LoginRequest.
		DocsTestSupport.signIn(context);
		SettingInfo settings = (SettingInfo) DocsTestSupport.send(
				new SettingsRequest("api.docs.example", new SettingsParameters(context))).result;
		CreateFolderParameters create = new CreateFolderParameters(context);
		create.setDirId(settings.getRootDirID());
		create.setDirName("Theses");
		FolderInfo created = (FolderInfo) DocsTestSupport.send(new CreateFolderRequest("api.docs.example", create)).result;
		assertEquals("Theses", created.getDirName());
		// The parent path lists 1 and then the root id, separated by a comma.
		assertEquals("1," + settings.getRootDirID(), created.getAllParentid());
		// the name is taken now
		assertFalse(((SuccessResult) DocsTestSupport.send(new CreateFolderRequest("api.docs.example", create)).result).getSuccess());

		FetchFolderParameters fetch = new FetchFolderParameters(context);
		fetch.setDirId(settings.getRootDirID());
		ListResult list = (ListResult) DocsTestSupport.send(new FetchFolderRequest("api.docs.example", fetch)).result;
		StringBuilder names = new StringBuilder();
		// Each listed entry is cast to FolderInfo, and its name is appended with a trailing ';'.
		for (Object folder : list.getInfos()) {
			names.append(((FolderInfo) folder).getDirName()).append(';');
		}
		// The names must include Papers and then Theses, with only Public and Received allowed
		// between them, in that order. "Papers;Public;Theses;" passes and "Theses;Papers;" fails.
		// The joined names also serve as the failure message.
		assertTrue(names.toString(), names.toString().matches(".*Papers;(Public;)?(Received;)?Theses;.*"));
	}
}
