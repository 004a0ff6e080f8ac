/*
 * Imitates, in memory, the docs service's account, folder and document endpoints over HTTPS on the
 * loopback interface, using a key pair that keytool generates into a temporary PKCS12 store at
 * start. Each request is logged by its path and its query, form or multipart parameters are
 * parsed. Then, under the class lock, it is either served as a file (the APK, a document download,
 * a share link or a viewer page) or dispatched by path in answer, which returns XML, JSON or a
 * bare code. Endpoints past the first switch need the account plus the MD5 hex of its password as
 * apwd, and failures can end a request early through Answer, whose body becomes the reply.
 * Accounts, folders and documents take ids from one shared counter; folders and documents are
 * marked deleted rather than removed, and each change bumps the containing folder's modified time
 * so the change-listing endpoints pick it up. Public static methods let tests seed accounts and
 * read back document contents, folders and request counts.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local replacement for the cloud-docs servers that com.jd calls (notes/docs-backend.md section 3):
 * the account server (AppConfig.HTTP_DOMAIN), the API server (HTTP_POST_DOMAIN) and the server
 * names that login hands out, which the hosts file maps to this machine. HTTPS on 127.0.0.1:443
 * with a key that keytool makes at start. Accounts, folders and files are held in memory; one
 * account (ACCOUNT / PASSWORD) is there from the start.
 */
public class DocsServer implements HttpHandler {

	public static final String ACCOUNT = "reader@docs.example";
	public static final String PASSWORD = "Reader123";
	static final String SERVER_NAME = "api.docs.example";
	static final String WEB_SERVER_NAME = "files.docs.example";
	/** The version offered; a client older than OLDEST_VERSION must upgrade. */
	static final String LATEST_VERSION = "1.1";
	static final String OLDEST_VERSION = "1.0";
	static final String APK = "surdoc-" + LATEST_VERSION + ".apk";
	static final long SPACE = 5L << 30;
	static final String[] CONVERTIBLE = { ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt", ".rtf", ".odt" };

	static class Account {
		String email, name, password, privateKey, question, answer, id;
		Folder root, publicDir, received, sync;
	}

	static class Folder {
		String id, name;
		Folder parent;
		Account owner;
		long created, modified;
		boolean deleted;
	}

	static class Doc {
		String id, name, digest, shareToken;
		Folder folder;
		byte[] content;
		long created, modified;
		boolean transferred, preview, deleted;
	}

	/** An answer that ends the request early, e.g. a bare error code. */
	static class Answer extends Exception {
		final String body;

		Answer(Object body) {
			this.body = String.valueOf(body);
		}
	}

	static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	static final List<Folder> folders = new ArrayList<Folder>();
	static final List<Doc> docs = new ArrayList<Doc>();
	/** What the clients sent that the server only records: feedback, referrers, reports, views. */
	static final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	static int nextId = 1000;
	public static byte[] apk;

	static void start() throws Exception {
		File dir = Files.createTempDirectory("docs-server").toFile();
		File keystore = new File(dir, "docs.p12");
		dir.deleteOnExit();
		keystore.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "docs-server", "-alias", "docs",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + SERVER_NAME)
				.redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, "docs-server".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "docs-server".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		seed();
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new DocsServer());
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "docs-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	static synchronized void seed() throws IOException {
		Account a = newAccount(ACCOUNT, "Reader", PASSWORD);
		Folder papers = newFolder(a.root, "Papers");
		newDoc(papers, "notes.txt", "Reading list: the library's new arrivals.".getBytes(StandardCharsets.UTF_8)).transferred = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(LATEST_VERSION.getBytes(StandardCharsets.UTF_8));
		}
		apk = bytes.toByteArray();
	}

	// ---- what the tests and the start read ----

	/** The content of the account's document at the remote path ("dir/sub/name.ext"), or null. */
	public static synchronized byte[] content(String account, String path) {
		Doc doc = findDoc(accounts.get(account), path);
		return doc != null ? doc.content : null;
	}

	/** Whether the account's document at that path has had its transfer added. */
	public static synchronized boolean transferred(String account, String path) {
		Doc doc = findDoc(accounts.get(account), path);
		return doc != null && doc.transferred;
	}

	/** The account (made when missing) with these documents: remote paths, each followed by its text. */
	public static synchronized void account(String email, String password, String... docs) {
		Account a = accounts.containsKey(email) ? accounts.get(email) : newAccount(email, "Reader", password);
		for (int i = 0; i < docs.length; i += 2) {
			newDoc(folderOf(a, docs[i], true), docs[i].substring(docs[i].lastIndexOf('/') + 1),
					docs[i + 1].getBytes(StandardCharsets.UTF_8)).transferred = true;
		}
	}

	/** Whether the account has a folder at that remote path ("dir/sub"). */
	public static synchronized boolean hasFolder(String account, String path) {
		return folderOf(accounts.get(account), path + "/-", false) != null;
	}

	/** How many requests reached this path ("createfile1.do", "protect/addDir.do", ...). */
	public static int requests(String path) {
		return Collections.frequency(requests, path);
	}

	// ---- the HTTP side ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			requests.add(path);
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			Map<String, String> p = params(ex, files);
			synchronized (DocsServer.class) {
				if (!serveFile(ex, path, p)) {
					send(ex, 200, "text/plain; charset=UTF-8", answer(path, p, files).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static String answer(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		try {
			switch (path) {
			case "checkAccountsGetServer.do":
				return loginXml(login(p));
			case "registerByOnce.do":
				return loginXml(signup(p));
			case "checkAndroidAppUpgrade.do":
				return checkUpgrade(p);
			case "surclient/AppAndroidAllVersion.xml":
				return "<root><version><version>" + LATEST_VERSION + "</version><updatefile>" + APK
						+ "</updatefile><updateinfo>surdoc</updateinfo></version></root>";
			case "ifFileExistExtral1.do":
				return fileExist(p);
			case "advertisinglog.do":
				record(path, p);
				return "<result><resultCode>1</resultCode></result>";
			case "updateReferrer.do":
			case "updateRegisterReferer.do":
			case "viewDMV.do":
				record(path, p);
				return "{\"success\":true}";
			}
			Account a = login(p);
			switch (path) {
			case "protect/getUserSpaceMessage.do":
				return settings(a).toString();
			case "protect/changePwdAction.do":
				return success(changePassword(a, p));
			case "protect/changePwdAndQuestionAction.do":
				if (empty(p.get("question")) || empty(p.get("answer")) || !changePassword(a, p)) {
					return success(false);
				}
				a.question = p.get("question");
				a.answer = p.get("answer");
				return success(true);
			case "saveFeedBack.do":
				record(path, p);
				return success(true);
			case "payment/is2013FirstActivity.do":
				return success(false);
			case "protect/getDirstoJSON.do":
				return folderList(a, p.get("dirId"), false, -1, false);
			case "protect/getUserAllDirByJSON.do":
				return folderList(a, p.get("dirId"), true, -1, false);
			case "protect/getNeedUpdateDirList.do":
				return folderList(a, p.get("dirId"), true, number(p.get("lmt")), false);
			case "protect/getNeedUpdateLeafDirList.do":
				return folderList(a, p.get("dirId"), true, number(p.get("lsmt")), true);
			case "protect/getDocstoJSON.do":
				return docList(a, p.get("dirId"), false);
			case "protect/getUserAllDocByJSON.do":
				return docList(a, p.get("dirId"), true);
			case "protect/addDir.do":
				return addDir(a, p);
			case "protect/renameDir.do":
				return renameDir(a, p);
			case "protect/logicDeleteDir.do":
				return deleteDir(a, p, false);
			case "protect/logicDeleteRecDir.do":
				return deleteDir(a, p, true);
			case "protect/renameDoc.do":
				return renameDoc(a, p);
			case "protect/logicDeleteDoc.do":
				return deleteDoc(a, p.get("docId"));
			case "protect/sendTo.do":
				return share(a, p);
			case "protect/printdocCheck.do": {
				Doc doc = doc(a, p.get("docId"));
				return "{\"success\":" + (doc != null && doc.transferred && convertible(doc.name) ? 1 : 0) + "}";
			}
			case "addTank.do":
			case "ajaxMakeImageSvg.do": {
				Doc doc = doc(a, p.get("docId"));
				if (doc == null || doc.content == null) {
					throw new Answer(2);
				}
				doc.preview = true;
				return "success";
			}
			case "createfile1.do":
				return createFile(a, p);
			case "backupupload.do":
				return store(a, p.get("id"), p.get("digest"), files.get("image"), false);
			case "ReplaceDocNew.do":
				return store(a, p.get("id"), p.get("digest"), files.get("image"), true);
			case "addtranstask.do":
				return addTrans(a, p);
			}
			throw new Answer("unknown request " + path);
		} catch (Answer answer) {
			return answer.body;
		}
	}

	/** GETs of files: the APK, downloads, the online viewer and share links. */
	static boolean serveFile(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		byte[] body = null;
		String type = "application/octet-stream";
		if (path.equals("surclient/" + APK)) {
			body = apk;
			type = "application/vnd.android.package-archive";
		} else if (path.equals("protect/downloadDoc.do")) {
			Doc doc = authorised(p) ? doc(accounts.get(p.get("account")), p.get("doc_id")) : null;
			body = doc != null ? doc.content : null;
		} else if (path.startsWith("s/")) {
			for (Doc doc : docs) {
				if (!doc.deleted && path.substring(2).equals(doc.shareToken)) {
					body = doc.content;
				}
			}
		} else if (path.matches("u[0-9a-z]+/d\\d+")) {
			Doc doc = authorised(p) ? doc(accounts.get(p.get("account")), path.substring(path.indexOf("/d") + 2)) : null;
			if (doc != null && doc.transferred) {
				String text = doc.name.endsWith(".txt") ? new String(doc.content, StandardCharsets.UTF_8) : "";
				body = ("<html><body><h1>" + escape(doc.name) + "</h1><pre>" + escape(text) + "</pre></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			}
		} else {
			return false;
		}
		if (body == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, body);
		}
		return true;
	}

	// ---- accounts ----

	static Account newAccount(String email, String name, String password) {
		Account a = new Account();
		a.email = email;
		a.name = name;
		a.password = password;
		a.privateKey = UUID.randomUUID().toString().replace("-", "");
		a.id = String.valueOf(nextId++);
		a.root = newFolder(null, "My Documents");
		a.root.owner = a;
		a.publicDir = newFolder(a.root, "Public");
		a.received = newFolder(a.root, "Received");
		a.sync = newFolder(a.root, "Mobile Devices via SurDoc");
		accounts.put(email, a);
		return a;
	}

	static boolean authorised(Map<String, String> p) {
		Account a = accounts.get(p.get("account"));
		return a != null && md5(a.password).equals(p.get("apwd"));
	}

	/** The account that account and apwd name; else the bare codes 0 (no account) or -1 (password). */
	static Account login(Map<String, String> p) throws Answer {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			throw new Answer(0);
		}
		if (!md5(a.password).equals(p.get("apwd"))) {
			throw new Answer(-1);
		}
		return a;
	}

	static String loginXml(Account a) {
		return "<result><resultCode>1</resultCode><dbservername>db.docs.example</dbservername><servername>" + SERVER_NAME
				+ "</servername><webservername>" + WEB_SERVER_NAME + "</webservername><privatekey>" + a.privateKey
				+ "</privatekey></result>";
	}

	/** registerByOnce.do; the bare codes are SignupException's. */
	static Account signup(Map<String, String> p) throws Answer {
		String email = p.get("regemail"), password = p.get("regpassword");
		if (empty(email) || empty(password) || empty(p.get("regpassword2"))) {
			throw new Answer(-1);
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
			throw new Answer(1);
		}
		if (!passwordLengthAllowed(password)) {
			throw new Answer(7);
		}
		if (!password.equals(p.get("regpassword2"))) {
			throw new Answer(8);
		}
		if (accounts.containsKey(email)) {
			throw new Answer(10);
		}
		if (!empty(p.get("coupon_code"))) {
			// there are no promotion codes here
			throw new Answer(36);
		}
		return newAccount(email, empty(p.get("name")) ? email.substring(0, email.indexOf('@')) : p.get("name"), password);
	}

	static JSONObject settings(Account a) throws JSONException {
		long used = 0;
		for (Doc doc : docs) {
			if (!doc.deleted && doc.folder.owner == a && doc.content != null) {
				used += doc.content.length;
			}
		}
		return new JSONObject().put("allSpace", SPACE).put("usedSpace", used).put("state", 1).put("DLDir", a.root.id)
				.put("rootDirID", a.root.id).put("publicDirID", a.publicDir.id).put("receivedID", a.received.id)
				.put("rootDirModifyTime", String.valueOf(a.root.modified)).put("userID", a.id)
				.put("userID36", Long.toString(Long.parseLong(a.id), 36)).put("syncDirId", a.sync.id);
	}

	/** The app's forms take 8 to 64 characters, at sign-up and at change. */
	static boolean passwordLengthAllowed(String password) {
		return password.length() >= 8 && password.length() <= 64;
	}

	static boolean changePassword(Account a, Map<String, String> p) {
		String password = p.get("newpwd");
		if (!a.password.equals(p.get("oldpwd")) || empty(password) || !passwordLengthAllowed(password)
				|| !password.equals(p.get("newpwd2"))) {
			return false;
		}
		a.password = password;
		return true;
	}

	/** 70 up to date, 71 upgrade offered, 72 upgrade needed; bare 60 (parameters) or 38 (not this app). */
	static String checkUpgrade(Map<String, String> p) throws Answer, JSONException {
		if (empty(p.get("type")) || empty(p.get("version"))) {
			throw new Answer(60);
		}
		if (!"surdoc".equals(p.get("type"))) {
			throw new Answer(38);
		}
		String version = p.get("version");
		int code = compareVersions(version, LATEST_VERSION) >= 0 ? 70 : compareVersions(version, OLDEST_VERSION) < 0 ? 72 : 71;
		return new JSONObject().put("code", code).put("file", APK).toString();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? (int) number(x[i]) : 0, i < y.length ? (int) number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static void record(String path, Map<String, String> p) {
		Map<String, String> r = new HashMap<String, String>(p);
		r.put("path", path);
		records.add(r);
	}

	// ---- folders ----

	static Folder newFolder(Folder parent, String name) {
		Folder f = new Folder();
		f.id = String.valueOf(nextId++);
		f.name = name;
		f.parent = parent;
		f.owner = parent != null ? parent.owner : null;
		f.created = f.modified = System.currentTimeMillis();
		folders.add(f);
		touch(parent);
		return f;
	}

	static Folder folder(Account a, String id) throws Answer {
		for (Folder f : folders) {
			if (!f.deleted && f.owner == a && f.id.equals(id)) {
				return f;
			}
		}
		throw new Answer(success(false));
	}

	static Folder child(Folder parent, String name) {
		for (Folder f : folders) {
			if (!f.deleted && f.parent == parent && f.name.equalsIgnoreCase(name)) {
				return f;
			}
		}
		return null;
	}

	static boolean under(Folder f, Folder ancestor) {
		for (Folder up = f.parent; up != null; up = up.parent) {
			if (up == ancestor) {
				return true;
			}
		}
		return false;
	}

	static void touch(Folder f) {
		if (f != null) {
			f.modified = Math.max(System.currentTimeMillis(), f.modified + 1);
		}
	}

	/** The newest change in the folder or below it. */
	static long lsmt(Folder f) {
		long t = f.modified;
		for (Folder g : folders) {
			if (under(g, f)) {
				t = Math.max(t, g.modified);
			}
		}
		for (Doc d : docs) {
			if (d.folder == f || under(d.folder, f)) {
				t = Math.max(t, d.modified);
			}
		}
		return t;
	}

	static String allParentid(Folder f) {
		return f.parent == null ? "1" : allParentid(f.parent) + "," + f.parent.id;
	}

	static JSONObject folderJson(Folder f) throws JSONException {
		int files = 0;
		for (Doc d : docs) {
			if (!d.deleted && d.folder == f) {
				files++;
			}
		}
		return new JSONObject().put("dirId", f.id).put("dirName", f.name).put("parentid", f.parent != null ? f.parent.id : "")
				.put("allParentid", allParentid(f)).put("lsmt", String.valueOf(lsmt(f)))
				.put("tmodifyTime", String.valueOf(f.modified)).put("hasSource", "0").put("gif", "").put("star", "0")
				.put("belongThird", "0").put("isThird", "0").put("canBeDownload", "1").put("canBeEmailed", true)
				.put("filesize", files).put("UTCCreateTimeStr", utc(f.created)).put("UTCModifyTimeStr", utc(f.modified));
	}

	/**
	 * The folder's subfolders (all of them below it with all), or with since >= 0 those changed
	 * after it (leaf: anything below them changed).
	 */
	static String folderList(Account a, String dirId, boolean all, long since, boolean leaf) throws Answer, JSONException {
		Folder top = folder(a, dirId);
		List<Folder> list = new ArrayList<Folder>();
		for (Folder f : folders) {
			if (!f.deleted && (all ? under(f, top) : f.parent == top) && (since < 0 || (leaf ? lsmt(f) : f.modified) > since)) {
				list.add(f);
			}
		}
		list.sort((x, y) -> x.name.compareToIgnoreCase(y.name));
		JSONArray array = new JSONArray();
		for (Folder f : list) {
			array.put(folderJson(f));
		}
		return array.toString();
	}

	static String addDir(Account a, Map<String, String> p) throws Answer, JSONException {
		Folder parent = folder(a, p.get("dirId"));
		String name = p.get("dirName");
		if (empty(name) || name.contains("/") || child(parent, name) != null) {
			return success(false);
		}
		return folderJson(newFolder(parent, name.trim())).put("success", true).toString();
	}

	static String renameDir(Account a, Map<String, String> p) throws Answer {
		Folder f = folder(a, p.get("dirId"));
		String name = p.get("dirName");
		if (f.parent == null || special(f) || empty(name) || name.contains("/") || child(f.parent, name) != null) {
			return success(false);
		}
		f.name = name.trim();
		touch(f);
		touch(f.parent);
		return success(true);
	}

	static boolean special(Folder f) {
		Account a = f.owner;
		return f == a.root || f == a.publicDir || f == a.received || f == a.sync;
	}

	/** logicDeleteDir.do deletes the folder, logicDeleteRecDir.do (clear) what is in it. */
	static String deleteDir(Account a, Map<String, String> p, boolean clear) throws Answer {
		Folder f = folder(a, p.get("dirId"));
		if (!clear && special(f)) {
			return success(false);
		}
		for (Folder g : folders) {
			if (under(g, f)) {
				g.deleted = true;
			}
		}
		for (Doc d : docs) {
			if (d.folder == f || under(d.folder, f)) {
				d.deleted = true;
			}
		}
		f.deleted = !clear;
		touch(clear ? f : f.parent);
		return success(true);
	}

	// ---- documents ----

	static Doc newDoc(Folder folder, String name, byte[] content) {
		Doc d = new Doc();
		d.id = String.valueOf(nextId++);
		d.name = name;
		d.folder = folder;
		d.content = content;
		d.digest = content != null ? digest(content) : null;
		d.created = d.modified = System.currentTimeMillis();
		docs.add(d);
		touch(folder);
		return d;
	}

	static Doc doc(Account a, String id) {
		for (Doc d : docs) {
			if (!d.deleted && d.folder.owner == a && d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	static Doc docIn(Folder folder, String name) {
		for (Doc d : docs) {
			if (!d.deleted && d.folder == folder && d.name.equalsIgnoreCase(name)) {
				return d;
			}
		}
		return null;
	}

	/** The folder of a remote path ("dir/sub/name"), made where missing when create is set. */
	static Folder folderOf(Account a, String path, boolean create) {
		Folder f = a.root;
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length - 1 && f != null; i++) {
			if (parts[i].isEmpty()) {
				continue;
			}
			Folder next = child(f, parts[i]);
			f = next != null ? next : create ? newFolder(f, parts[i]) : null;
		}
		return f;
	}

	static Doc findDoc(Account a, String path) {
		Folder f = a != null ? folderOf(a, path, false) : null;
		return f != null ? docIn(f, path.substring(path.lastIndexOf('/') + 1)) : null;
	}

	static JSONObject docJson(Doc d) throws JSONException {
		int dot = d.name.lastIndexOf('.');
		String base = dot > 0 ? d.name.substring(0, dot) : d.name;
		String extension = dot > 0 ? d.name.substring(dot) : "";
		long size = d.content != null ? d.content.length : 0;
		return new JSONObject().put("dirId", d.folder.id).put("docId", d.id).put("docName", base)
				.put("docNameCode", URLEncoder.encode(base, StandardCharsets.UTF_8)).put("canBeDownload", d.content != null)
				.put("hasSource", d.content != null).put("hasLayout", d.preview).put("pageCount", d.transferred ? 1 : 0)
				.put("creator", d.folder.owner.name).put("allParentid", allParentid(d.folder) + "," + d.folder.id)
				.put("belongThird", "0").put("docState", d.transferred ? "1" : "0").put("UTCCreateTimeStr", utc(d.created))
				.put("UTCModifyTimeStr", utc(d.modified)).put("gif", "").put("isCanceledState", "0")
				.put("mysize", String.valueOf(size)).put("metaV", convertible(d.name) ? "2" : "1").put("readState", "1").put("size", String.valueOf(size))
				.put("srcExtension", extension).put("srcHasType", extension.isEmpty() ? "0" : "1").put("star", "0");
	}

	static String docList(Account a, String dirId, boolean all) throws Answer, JSONException {
		Folder top = folder(a, dirId);
		List<Doc> list = new ArrayList<Doc>();
		for (Doc d : docs) {
			if (!d.deleted && (d.folder == top || all && under(d.folder, top))) {
				list.add(d);
			}
		}
		list.sort((x, y) -> x.name.compareToIgnoreCase(y.name));
		JSONArray array = new JSONArray();
		for (Doc d : list) {
			array.put(docJson(d));
		}
		return array.toString();
	}

	/** renameDoc.do: docName is the new name without the extension, which stays. */
	static String renameDoc(Account a, Map<String, String> p) {
		Doc d = doc(a, p.get("docId"));
		String name = p.get("docName");
		if (d == null || empty(name) || name.contains("/")) {
			return success(false);
		}
		int dot = d.name.lastIndexOf('.');
		String newName = name.trim() + (dot > 0 ? d.name.substring(dot) : "");
		Doc other = docIn(d.folder, newName);
		if (other != null && other != d) {
			return success(false);
		}
		d.name = newName;
		d.modified = System.currentTimeMillis();
		touch(d.folder);
		return success(true);
	}

	static String deleteDoc(Account a, String id) {
		Doc d = doc(a, id);
		if (d == null) {
			return success(false);
		}
		d.deleted = true;
		touch(d.folder);
		return success(true);
	}

	/** sendTo.do: docIds = "doc_<id>[,doc_<id>...]"; each document gets a share link. */
	static String share(Account a, Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : String.valueOf(p.get("docIds")).split(",")) {
			Doc d = doc(a, id.trim().replaceFirst("^doc_", ""));
			if (d != null && d.content != null) {
				if (d.shareToken == null) {
					d.shareToken = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				}
				String url = "https://" + WEB_SERVER_NAME + "/s/" + d.shareToken;
				list.put(new JSONObject().put("docId", d.id).put("docName", d.name)
						.put("docUrlLong", url + "?name=" + URLEncoder.encode(d.name, StandardCharsets.UTF_8)).put("docUrl", url));
			}
		}
		return new JSONObject().put("firstName", a.name).put("result", list.length() > 0).put("docs", list).toString();
	}

	// ---- the upload protocol: file exist, create, upload or replace, add transfer ----

	/**
	 * ifFileExistExtral1.do (account only, no password): 2 same file, 9 other or no content under
	 * that name (with its id), 3 the content is already here under another name, else 1 (a type
	 * that converts) or 4; bare 5 for an unknown account, 11 without a path.
	 */
	static String fileExist(Map<String, String> p) throws Answer {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			throw new Answer(5);
		}
		String path = p.get("dirPath");
		if (empty(path)) {
			throw new Answer(11);
		}
		Doc doc = findDoc(a, path);
		int code;
		if (doc != null) {
			code = doc.content != null && doc.digest.equals(p.get("digest")) ? 2 : 9;
		} else {
			code = sameContent(a, p.get("digest")) != null ? 3 : convertible(path) ? 1 : 4;
		}
		return "<result><resultCode>" + code + "</resultCode><id>" + (doc != null ? doc.id : "") + "</id><name>"
				+ escape(path.substring(path.lastIndexOf('/') + 1)) + "</name><canConvert>" + (convertible(path) ? 1 : 0)
				+ "</canConvert></result>";
	}

	static Doc sameContent(Account a, String digest) {
		for (Doc d : docs) {
			if (!d.deleted && d.folder.owner == a && d.content != null && d.digest.equals(digest)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * createfile1.do: the record at path (a name taken gets a number); it takes the content of a
	 * document with the same digest, else it waits for the upload.
	 */
	static String createFile(Account a, Map<String, String> p) {
		String path = p.get("path");
		if (empty(path) || empty(p.get("name"))) {
			return "-2";
		}
		Folder folder = folderOf(a, path, true);
		String name = p.get("name"), base = name, extension = "";
		if (name.lastIndexOf('.') > 0) {
			base = name.substring(0, name.lastIndexOf('.'));
			extension = name.substring(name.lastIndexOf('.'));
		}
		for (int i = 2; docIn(folder, name) != null; i++) {
			name = base + " (" + i + ")" + extension;
		}
		Doc same = sameContent(a, p.get("dataDigest"));
		Doc doc = newDoc(folder, name, same != null ? same.content : null);
		return "<result><id>" + doc.id + "</id><name>" + escape(doc.name) + "</name></result>";
	}

	/** backupupload.do and ReplaceDocNew.do: 1 stored, 2 no such record, 3 content and digest differ. */
	static String store(Account a, String id, String digest, byte[] content, boolean replace) {
		Doc doc = doc(a, id);
		if (doc == null || content == null || !replace && doc.content != null) {
			return "2";
		}
		if (!digest(content).equals(digest)) {
			return "3";
		}
		doc.content = content;
		doc.digest = digest;
		doc.modified = System.currentTimeMillis();
		doc.transferred = false;
		touch(doc.folder);
		return "1";
	}

	/** addtranstask.do: with docId the upload is done (1, or 2 when it has no content); type 2 deletes fileId. */
	static String addTrans(Account a, Map<String, String> p) {
		if ("2".equals(p.get("type"))) {
			return deleteDoc(a, p.get("fileId")).contains("true") ? "1" : "2";
		}
		Doc doc = doc(a, p.get("docId"));
		if (doc == null || doc.content == null) {
			return "2";
		}
		doc.transferred = true;
		return "1";
	}

	// ---- helpers ----

	static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(type);
		if (type.startsWith("multipart/") && boundary.find()) {
			multipart(body, boundary.group(1).trim(), files);
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
			}
		} else {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void multipart(byte[] body, String boundary, Map<String, byte[]> parts) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, blank, start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"")
					.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The client's file digest: MD5 and SHA-1 in hex, then the length in hex. */
	static String digest(byte[] content) {
		return hex("MD5", content) + hex("SHA-1", content) + Long.toHexString(content.length);
	}

	static String md5(String text) {
		return hex("MD5", text.getBytes(StandardCharsets.UTF_8));
	}

	static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String success(boolean success) {
		return "{\"success\":" + success + "}";
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static boolean convertible(String name) {
		for (String extension : CONVERTIBLE) {
			if (name.toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String utc(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
