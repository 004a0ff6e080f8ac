package localserver;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library server's endpoints for news, the message centre, advice and RSS: a unit's news
 * types and their news by page, one news item, a reader's messages and one message, advice
 * received, and the feeds (images are the NavEndpoints' /ddlib/images/).
 */
final class NewsEndpoints {

	static void register(final LibraryServer s) {
		s.add("/service/publishTypeList.json", r -> types(s, unit(r)));
		s.add("/service/publishList.json", r -> page(s, r));
		s.add("/service/publish.json", r -> LibraryServer.pick(
				s.find("news", "unitID", unit(r), "id", r.get("id")), "title", "content"));
		s.add("/service/messageList.json", r -> messages(s, r.get("userID")));
		s.add("/service/messageDetail.json", r -> LibraryServer.json("messageCenter",
				LibraryServer.pick(s.find("messages", "msgID", r.get("msgID")), "title", "content")));
		s.add("/service/addAdvice.json", r -> advice(s, r));
		s.add("/rss/", r -> feed(s.find("feeds", "path", r.path)));
	}

	/** The news requests send the unit's id encrypted. */
	private static String unit(LibraryServer.Request r) {
		return CryptoUtil.decrypt(r.get("unitID"), LibraryServer.KEY);
	}

	private static JSONArray types(LibraryServer s, String unit) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject type : s.all("newsTypes", "unitID", unit)) {
			JSONObject one = LibraryServer.pick(type, "id", "typeName", "ifShow");
			list.put(one.put("totalNum", String.valueOf(s.all("news", "unitID", unit, "tid", type.getString("id")).size())));
		}
		return list;
	}

	/** Page p (from 0) of ps news of the type, newest first as seeded. */
	private static JSONObject page(LibraryServer s, LibraryServer.Request r) throws Exception {
		List<JSONObject> all = s.all("news", "unitID", unit(r), "tid", r.get("tid"));
		int size = Integer.parseInt(r.get("ps"));
		JSONArray page = new JSONArray();
		for (int i = Integer.parseInt(r.get("p")) * size; i < all.size() && page.length() < size; i++) {
			page.put(LibraryServer.pick(all.get(i), "id", "title", "publishDate"));
		}
		return LibraryServer.json("recordCount", String.valueOf(all.size()), "publish", page);
	}

	private static JSONObject messages(LibraryServer s, String userId) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject one : s.all("messages", "userID", userId)) {
			list.put(LibraryServer.pick(one, "msgID", "typeName", "title", "publishDate").put("detailUrl",
					"http://news.example/service/messageDetail.json?msgID=" + one.getString("msgID")));
		}
		return LibraryServer.json("list", list);
	}

	/** Kept when it comes from a reader of the unit; an empty message asks the reader to activate. */
	private static JSONObject advice(LibraryServer s, LibraryServer.Request r) throws Exception {
		if (s.find("readers", "unitID", r.get("unitid"), "uid", r.get("uid"), "userID", r.get("userID")) == null) {
			return LibraryServer.json("message", "");
		}
		s.data.getJSONArray("advice").put(LibraryServer.json("unitID", r.get("unitid"), "uid", r.get("uid"),
				"userID", r.get("userID"), "advice", r.get("advice")));
		return LibraryServer.json("message", "提交成功，感谢您的建议！");
	}

	/** An RSS 2.0 feed of the seeded items. */
	private static String feed(JSONObject feed) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
				.append(escape(feed.getString("title"))).append("</title>\n");
		JSONArray items = feed.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			xml.append("<item><title>").append(escape(item.getString("title"))).append("</title><author>")
					.append(escape(item.getString("author"))).append("</author><pubDate>")
					.append(item.getString("pubDate")).append("</pubDate>");
			if (!item.getString("img").isEmpty()) {
				xml.append("<enclosure url=\"").append(escape(item.getString("img"))).append("\" type=\"image/png\"/>");
			}
			xml.append("</item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
