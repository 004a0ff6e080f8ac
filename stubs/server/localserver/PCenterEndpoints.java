package localserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The library server's endpoints for the personal centre and the reader: the full text of a book
 * page by page (text, and page images), bookmarks and favourites.
 */
final class PCenterEndpoints {

	static void register(final LibraryServer s) {
		s.add("/app/viewFullText.json", r -> fullText(s, r));
		s.add("/app/fullTextPage/", r -> LibraryServer.png(r.path.hashCode() & 0x7f7f7f));
		s.add("/app/addBookMark.json", r -> addBookMark(s, r));
	}

	/** The activated reader whose authCode the request's auth holds, or null. */
	static JSONObject reader(LibraryServer s, LibraryServer.Request r) {
		return r.get("auth").isEmpty() ? null : s.find("readers", "authCode", r.get("auth"));
	}

	static String today() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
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
		s.data.getJSONArray("bookMarks").put(LibraryServer.json("userID", r.get("userID"), "dataID", r.get("id"),
				"typeID", r.get("typeid"), "title", r.get("title"), "dataURL", r.get("url"),
				"currentPage", r.get("p"), "totalPage", r.get("totalPage"), "createDate", today()));
		return LibraryServer.json("message", "添加书签成功");
	}
}
