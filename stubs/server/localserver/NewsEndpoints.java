package localserver;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;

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

	private static JSONArray news(LibraryServer s, String unit, String tid) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray("news");
		for (int i = 0; i < all.length(); i++) {
			JSONObject one = all.getJSONObject(i);
			if (one.getString("unitID").equals(unit) && one.getString("tid").equals(tid)) {
				list.put(one);
			}
		}
		return list;
	}

	private static JSONArray types(LibraryServer s, String unit) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray("newsTypes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject type = all.getJSONObject(i);
			if (type.getString("unitID").equals(unit)) {
				JSONObject one = LibraryServer.pick(type, "id", "typeName", "ifShow");
				list.put(one.put("totalNum", String.valueOf(news(s, unit, type.getString("id")).length())));
			}
		}
		return list;
	}

	/** Page p (from 0) of ps news of the type, newest first as seeded. */
	private static JSONObject page(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONArray all = news(s, unit(r), r.get("tid"));
		int size = Integer.parseInt(r.get("ps"));
		JSONArray page = new JSONArray();
		for (int i = Integer.parseInt(r.get("p")) * size; i < all.length() && page.length() < size; i++) {
			page.put(LibraryServer.pick(all.getJSONObject(i), "id", "title", "publishDate"));
		}
		return LibraryServer.json("recordCount", String.valueOf(all.length()), "publish", page);
	}

	private static JSONObject messages(LibraryServer s, String userId) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			JSONObject one = all.getJSONObject(i);
			if (one.getString("userID").equals(userId)) {
				list.put(LibraryServer.pick(one, "msgID", "typeName", "title", "publishDate").put("detailUrl",
						"http://news.example/service/messageDetail.json?msgID=" + one.getString("msgID")));
			}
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
