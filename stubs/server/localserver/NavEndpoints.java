package localserver;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library server's endpoints for the start, activation and the home functions: units and
 * their search modules, the reader's login check, phone verification, registration and
 * activation, the cloud-docs account, the function list, and the logo and icon images.
 */
final class NavEndpoints {

	static void register(final LibraryServer s) {
		s.add("/app/unitList.json", r -> s.data.getJSONArray("units"));
		s.add("/app/unit.json", r -> s.find("units", "unitID", r.get("unitid")));
		s.add("/app/opac.json", r -> opac(s, r));
		s.add("/app/verifiUser.json", r -> verify(s, r));
		s.add("/app/certlink.json", r -> certlink(s, r));
		s.add("/app/serviceLogin.json", r -> docsAccount(s.reader(r, "YOUR_SERVICE_LOGIN_KEY")));
		s.add("/portal/login.json", r -> docsAccount(s.reader(r, "YOUR_PARAM_KEY")));
		s.add("/functionpub/index_json.jsp", r -> functions(s));
		// unit logos and function icons
		s.add("/ddlib/images/", r -> LibraryServer.png(r.path.hashCode()));
		s.add("/functionpub/icons/", r -> LibraryServer.png(r.path.hashCode()));
	}

	/** t=94: "true" when the param's account and password fit; t=98: registers the phone. */
	private static Object opac(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.reader(r, LibraryServer.KEY);
		if ("98".equals(r.get("t"))) {
			if (reader == null) {
				return LibraryServer.json("authorityCode", "false", "authorityMessage", "借阅帐号或密码不正确");
			}
			reader.put("phone", r.get("phone"));
			return verified(reader, "注册成功");
		}
		return String.valueOf(reader != null);
	}

	private static Object verify(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.find("readers", "unitID", r.get("unitid"), "uid", r.get("uid"));
		String message = null;
		if (reader == null) {
			message = "读者不存在";
		} else if (reader.optString("phone").isEmpty()) {
			message = "手机号码不存在，请先注册";
		} else if (!reader.getString("phone").equals(r.get("phone"))) {
			if ("1".equals(r.get("isEditPhone"))) {
				reader.put("phone", r.get("phone"));
			} else {
				message = "手机号码与登记的不一致，是否替换为新号码？";
			}
		}
		if (message != null) {
			return LibraryServer.json("authorityCode", "false", "authorityMessage", message);
		}
		return verified(reader, "验证成功");
	}

	/** Sends a new certificate, which certlink.json must be given back to activate the reader. */
	private static JSONObject verified(JSONObject reader, String message) throws Exception {
		reader.put("lastSendCert", UUID.randomUUID().toString());
		return LibraryServer.json("authorityCode", "true", "authorityMessage", message, "user",
				LibraryServer.pick(reader, "unitID", "userID", "uid", "userName", "lastSendCert"));
	}

	private static Object certlink(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.find("readers", "unitID", r.get("unitid"), "userID", r.get("userid"));
		if (reader == null || r.get("cert").isEmpty() || !r.get("cert").equals(reader.optString("lastSendCert"))) {
			return LibraryServer.json("authorityCode", "false", "authorityMessage", "激活失败，请重新验证");
		}
		reader.put("authCode", UUID.randomUUID().toString());
		reader.put("mac", r.get("mac"));
		JSONObject reply = verified(reader, "激活成功");
		reply.put("authCode", reader.getString("authCode"));
		return reply;
	}

	private static Object docsAccount(JSONObject reader) throws Exception {
		if (reader == null) {
			return LibraryServer.json("message", "借阅帐号或密码不正确");
		}
		return LibraryServer.pick(reader, "surdocEmail", "surdocPassword");
	}

	/** id#name#icon#url#type#-#description per function, the text fields URL-encoded. */
	private static String functions(LibraryServer s) throws Exception {
		JSONArray functions = s.data.getJSONArray("functions");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < functions.length(); i++) {
			JSONObject f = functions.getJSONObject(i);
			text.append(i == 0 ? "" : ",").append(f.getInt("id"));
			text.append('#').append(URLEncoder.encode(f.getString("name"), "utf-8"));
			text.append('#').append(URLEncoder.encode(f.getString("icon"), "utf-8"));
			text.append('#').append(URLEncoder.encode(f.getString("url"), "utf-8"));
			text.append('#').append(f.getString("type")).append("#-#");
			text.append(URLEncoder.encode(f.getString("description"), "utf-8"));
		}
		return text.toString();
	}
}
