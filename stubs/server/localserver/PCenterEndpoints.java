package localserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library server's endpoints for the personal centre and the reader: the units to change to,
 * push settings, favourites (three to a page) and their bookmarks, deleting either, and the full
 * text of a book page by page (text, and page images).
 */
final class PCenterEndpoints {

	private static final String BASE = "http://mobile.library.example/ddlib/";

	static void register(final LibraryServer s) {
		s.add("/api/unitList.json", r -> s.data.getJSONArray("units"));
		s.add("/api/unit.json", r -> s.find("units", "unitID", r.get("unitid")));
		s.add("/api/messagePushDetail.json", r -> pushSetting(s, r.get("userID")));
		s.add("/api/messagePushStatus.json", r -> pushStatus(s, r));
		s.add("/ddlib/myFavorites.json", r -> favorites(s, r));
		s.add("/ddlib/myBookMarks.json", r -> bookMarks(s, r));
		s.add("/ddlib/deleteFavorites.json", r -> delete(s, r, "favorites", "dataID"));
		s.add("/ddlib/deleteBookMark.json", r -> delete(s, r, "bookMarks", "id"));
		s.add("/app/viewFullText.json", r -> fullText(s, r));
		s.add("/app/fullTextPage/", r -> LibraryServer.png(r.path.hashCode() & 0x7f7f7f));
		s.add("/app/addBookMark.json", r -> addBookMark(s, r));
	}

	/** The activated reader whose authCode the request's auth holds, or null. */
	private static JSONObject reader(LibraryServer s, LibraryServer.Request r) {
		return r.get("auth").isEmpty() ? null : s.find("readers", "authCode", r.get("auth"));
	}

	/** The reader's settings, made with app pushes on and SMS off when it has none yet. */
	private static JSONObject pushSetting(LibraryServer s, String userID) throws Exception {
		JSONObject setting = s.find("pushSettings", "userID", userID);
		if (setting == null) {
			setting = LibraryServer.json("userID", userID, "appPushStatus", "0", "smsStatus", "N");
			s.data.getJSONArray("pushSettings").put(setting);
		}
		return setting;
	}

	private static Object pushStatus(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject setting = pushSetting(s, r.get("userID"));
		if (r.params.containsKey("status")) {
			setting.put("appPushStatus", r.get("status"));
		}
		if (r.params.containsKey("smsStatus")) {
			setting.put("smsStatus", r.get("smsStatus"));
		}
		return LibraryServer.json("message", "设置成功");
	}

	/** Page p (from 0) of the reader's favourites, with the count of each one's bookmarks. */
	private static Object favorites(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = reader(s, r);
		JSONArray all = new JSONArray();
		JSONArray items = s.data.getJSONArray("favorites");
		for (int i = 0; reader != null && i < items.length(); i++) {
			JSONObject f = items.getJSONObject(i);
			if (f.getString("userID").equals(reader.getString("userID"))) {
				all.put(LibraryServer.pick(f, "title", "createDate", "typeID", "dataID", "detailURL")
						.put("fullTextURL", f.optString("fullTextURL"))
						.put("bookMarkCount", String.valueOf(marks(s, reader, f.getString("dataID")).length()))
						.put("deleteURL", BASE + "deleteFavorites.json?dataID=" + f.getString("dataID"))
						.put("bookMarkURL", BASE + "myBookMarks.json?dataID=" + f.getString("dataID")));
			}
		}
		int p = Integer.parseInt("0" + r.get("p"));
		JSONArray page = new JSONArray();
		for (int i = p * 3; i < all.length() && i < p * 3 + 3; i++) {
			page.put(all.get(i));
		}
		return LibraryServer.json("totalCount", String.valueOf(all.length()),
				"pageCount", String.valueOf((all.length() + 2) / 3), "favoritesList", page);
	}

	private static JSONArray marks(LibraryServer s, JSONObject reader, String dataID) throws Exception {
		JSONArray marks = new JSONArray();
		JSONArray items = s.data.getJSONArray("bookMarks");
		for (int i = 0; i < items.length(); i++) {
			JSONObject m = items.getJSONObject(i);
			if (m.getString("userID").equals(reader.getString("userID")) && m.getString("dataID").equals(dataID)) {
				marks.put(LibraryServer.pick(m, "title", "createDate", "dataURL", "currentPage", "totalPage", "dataID")
						.put("deleteURL", BASE + "deleteBookMark.json?id=" + m.getString("id")));
			}
		}
		return marks;
	}

	private static Object bookMarks(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = reader(s, r);
		JSONArray marks = reader == null ? new JSONArray() : marks(s, reader, r.get("dataID"));
		return LibraryServer.json("totalCount", String.valueOf(marks.length()), "pageCount", "1", "bookMarkList", marks);
	}

	/** Deletes the reader's own item of the section that the key names. */
	private static Object delete(LibraryServer s, LibraryServer.Request r, String section, String key) throws Exception {
		JSONObject reader = reader(s, r);
		JSONArray items = s.data.getJSONArray(section);
		for (int i = 0; reader != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString(key).equals(r.get(key)) && item.getString("userID").equals(reader.getString("userID"))) {
				items.remove(i);
				return LibraryServer.json("message", "删除成功");
			}
		}
		return LibraryServer.json("message", reader == null ? "请先认证" : "删除失败");
	}

	/** rt=txt gives page rp's text, another rt the address of its image. */
	private static Object fullText(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject book = s.find("fullTexts", "dataID", r.get("id"));
		if (book == null) {
			return LibraryServer.json("returnMessage", "此书不提供全文", "txt", "", "picURl", "", "totalPage", "0",
					"currentPage", "0");
		}
		int total = book.getInt("totalPage");
		int page = Math.max(1, Math.min(total, Integer.parseInt("0" + r.get("rp").replaceAll("\\D", ""))));
		boolean text = "txt".equals(r.get("rt"));
		return LibraryServer.json("returnMessage", "", "totalPage", String.valueOf(total),
				"currentPage", String.valueOf(page),
				"txt", text ? "<h3>" + book.getString("title") + " 第" + page + "页</h3><p>" + book.getString("text") + "</p>" : "",
				"picURl", text ? "" : "http://library.example/app/fullTextPage/" + book.getString("dataID") + "/" + page + ".png");
	}

	private static Object addBookMark(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = reader(s, r);
		if (reader == null || !reader.getString("userID").equals(r.get("userID"))) {
			return LibraryServer.json("message", "请先认证");
		}
		s.data.getJSONArray("bookMarks").put(LibraryServer.json("id", UUID.randomUUID().toString(),
				"userID", r.get("userID"), "dataID", r.get("id"), "typeID", r.get("typeid"), "title", r.get("title"),
				"dataURL", r.get("url"), "currentPage", r.get("p"), "totalPage", r.get("totalPage"), "createDate",
				new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
		return LibraryServer.json("message", "添加书签成功");
	}
}
