package localserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library server's endpoints for the catalogue: the search of each search module (the
 * OPAC's opac.json, t=80, ten a page and paged by nextPageURL, with a record's holdings or its
 * volumes; the other resources' query.json?tid=, paged by p, with a Chinese and a foreign-language
 * search where the unit's module offers them), pre-reserve and reserve (t=84), a resource's
 * details, adding a favourite, and a reader's search and browse history.
 */
final class SearchEndpoints {

	static final int PAGE = 10;

	/** The OPAC's search fields, and those of the other resources; the fields that a key searches. */
	static final Map<String, String[]> OPAC_FIELDS = new HashMap<String, String[]>();
	static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();
	static {
		OPAC_FIELDS.put("keyword", new String[] { "bookName", "author", "subject", "isbn", "callNo" });
		OPAC_FIELDS.put("title", new String[] { "bookName" });
		OPAC_FIELDS.put("author", new String[] { "author" });
		OPAC_FIELDS.put("topic", new String[] { "subject" });
		OPAC_FIELDS.put("index", new String[] { "callNo" });
		OPAC_FIELDS.put("isbn/issn", new String[] { "isbn" });
		FIELDS.put("all", new String[] { "title", "author", "subject", "summary" });
		FIELDS.put("title", new String[] { "title" });
		FIELDS.put("author", new String[] { "author" });
		FIELDS.put("keyword", new String[] { "subject" });
		FIELDS.put("summary", new String[] { "summary" });
		FIELDS.put("parent_name", new String[] { "journal" });
		FIELDS.put("isbn_issn", new String[] { "isbn" });
	}

	static void register(final LibraryServer s) {
		s.add("/ddlib/opac.json", r -> opac(s, r));
		s.add("/ddlib/query.json", r -> query(s, r));
		s.add("/ddlib/detail.json", r -> details(s.find("resources", "id", r.get("id"))));
		s.add("/ddlib/mySearch.json", r -> history(s, r, "searchHistory", "searchHistoryList",
				"keyword", "createDate", "returnNum", "typeID", "typeName"));
		s.add("/ddlib/myBrowseInfo.json", r -> history(s, r, "browseHistory", "browseHistoryList",
				"title", "typeName", "typeID", "dataID", "detailURL"));
		s.add("/library/addFavorites.json", r -> addFavorite(s, r));
	}

	/** Whether one of the fields that the key searches (all of them for an unknown key) holds k. */
	private static boolean matches(JSONObject item, Map<String, String[]> fields, String field, String k) {
		String[] names = fields.containsKey(field) ? fields.get(field) : fields.get(fields == FIELDS ? "all" : "keyword");
		for (String name : names) {
			if (item.optString(name).toLowerCase().contains(k.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** t=80: a search's page, the holdings of a record (or of a search's only hit), or its volumes (c > 1). */
	private static Object opac(LibraryServer s, LibraryServer.Request r) throws Exception {
		if ("84".equals(r.get("t"))) {
			return r.params.containsKey("preReserveURL") ? preReserve(s, r) : reserve(s, r);
		}
		String detailUrl = r.get("detailURL");
		if (detailUrl.contains("%")) {
			// a volume's screen sends it encoded once more
			detailUrl = URLDecoder.decode(detailUrl, "UTF-8");
		}
		if (!detailUrl.isEmpty()) {
			JSONObject record = record(s, "detailURL", detailUrl);
			return Integer.parseInt("0" + r.get("c")) > 1 ? volumes(record) : holdings(record);
		}
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject record : s.all("opac")) {
			if (matches(record, OPAC_FIELDS, r.get("f"), r.get("k"))) {
				hits.add(record);
			}
		}
		if (!r.params.containsKey("p") && !r.params.containsKey("nextPageURL")) {
			return holdings(hits.get(0));
		}
		int page = r.params.containsKey("nextPageURL") ? Integer.parseInt(r.get("nextPageURL").replaceAll(".*page=", "")) : 0;
		JSONArray search = new JSONArray();
		for (int i = page * PAGE; i < Math.min(hits.size(), (page + 1) * PAGE); i++) {
			search.put(row(hits.get(i)));
		}
		String next = (page + 1) * PAGE < hits.size() ? "http://opac.library.example/search?page=" + (page + 1) : "";
		// a single hit without volumes goes straight to its holdings
		return LibraryServer.json("isDetail", String.valueOf(hits.size() == 1 && !hits.get(0).has("volumes")),
				"totalCount", hits.size(),
				"nextPageURL", next, "search", search);
	}

	private static JSONObject row(JSONObject record) throws Exception {
		JSONArray volumes = record.optJSONArray("volumes");
		return LibraryServer.json("bookName", record.getString("bookName"), "publishDate", record.getString("publishDate"),
				"detailURL", record.getString("detailURL"), "bookCount", volumes == null ? 1 : volumes.length());
	}

	/** The OPAC record or volume whose field holds the value. */
	static JSONObject record(LibraryServer s, String field, String value) {
		for (JSONObject record : s.all("opac")) {
			JSONArray volumes = record.optJSONArray("volumes");
			for (int i = 0; volumes != null && i < volumes.length(); i++) {
				if (value.equals(volumes.optJSONObject(i).optString(field))) {
					return volumes.optJSONObject(i);
				}
			}
			if (value.equals(record.optString(field))) {
				return record;
			}
		}
		throw new IllegalArgumentException("no record " + value);
	}

	private static JSONObject volumes(JSONObject record) throws Exception {
		JSONArray volumes = record.getJSONArray("volumes");
		JSONArray search = new JSONArray();
		for (int i = 0; i < volumes.length(); i++) {
			search.put(row(volumes.getJSONObject(i)));
		}
		return LibraryServer.json("totalCount", volumes.length(), "search", search);
	}

	private static JSONObject holdings(JSONObject record) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray holdings = record.getJSONArray("holdings");
		for (int i = 0; i < holdings.length(); i++) {
			JSONObject holding = holdings.getJSONObject(i);
			list.put(LibraryServer.json("place", holding.getString("place"), "status", holding.getString("status"),
					"preReserveURL", "http://opac.library.example/hold/" + record.getString("id"),
					"mapUrl", holding.optString("mapUrl"), "reserveURL", holding.optString("reserveURL")));
		}
		return LibraryServer.json("author", record.getString("author"), "publisher", record.getString("publisher"),
				"publishDate", record.getString("publishDate"), "isbn", record.getString("isbn"), "libraryList", list);
	}

	/** The reservation form of a record: its copies to choose from, or with one copy the pickup places. */
	private static Object preReserve(LibraryServer s, LibraryServer.Request r) throws Exception {
		if (s.reader(r, LibraryServer.KEY) == null) {
			return LibraryServer.json("message", "借阅帐号或密码不正确");
		}
		String url = r.get("preReserveURL");
		JSONObject record = record(s, "id", url.substring(url.lastIndexOf('/') + 1));
		JSONArray holdings = record.getJSONArray("holdings");
		JSONObject show = new JSONObject();
		if (holdings.length() > 1) {
			JSONArray copies = new JSONArray();
			for (int i = 0; i < holdings.length(); i++) {
				JSONObject holding = holdings.getJSONObject(i);
				copies.put(LibraryServer.json(holding.getString("place") + " " + holding.getString("barcode"),
						holding.getString("barcode")));
			}
			show.put("bookIDList", copies);
		} else {
			show.put("pickuplocMap", s.data.getJSONObject("pickupPlaces"));
		}
		JSONObject hidden = LibraryServer.json("url", url, "base", "LIB01", "docnum", record.getString("id"),
				"itemsequence", "000010", "singledocnum", record.getString("id"), "bookName", record.getString("bookName"));
		return LibraryServer.json("preReserve", LibraryServer.json("actionURL", "http://opac.library.example/reserve",
				"hiddenElement", hidden, "showElement", show));
	}

	/**
	 * Reserves the record (docnum) for the reader of param: the copy chosen (bookIDList) or the
	 * pickup place (pickuplocMap). The fields come inside its reserveURL.
	 */
	private static Object reserve(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.reader(r, LibraryServer.KEY);
		if (reader == null) {
			return LibraryServer.json("result", "");
		}
		Map<String, String> fields = new HashMap<String, String>();
		String reserveUrl = r.get("reserveURL");
		if (reserveUrl.contains("?")) {
			LibraryServer.parse(reserveUrl.substring(reserveUrl.indexOf('?') + 1), fields);
		}
		JSONObject record = record(s, "id", fields.get("docnum"));
		if (s.find("reservations", "unitID", reader.getString("unitID"), "userID", reader.getString("userID"),
				"docnum", record.getString("id")) != null) {
			return LibraryServer.json("result", "预约失败，您已预约过此书");
		}
		String status = "等待处理";
		JSONObject places = s.data.getJSONObject("pickupPlaces");
		for (Iterator<String> names = places.keys(); names.hasNext();) {
			String name = names.next();
			if (places.getString(name).equals(fields.get("pickuplocMap"))) {
				status = status + " 取书地点：" + name;
			}
		}
		JSONObject reservation = LibraryServer.json("unitID", reader.getString("unitID"), "userID", reader.getString("userID"),
				"docnum", record.getString("id"), "bookName", record.getString("bookName"), "callNo", record.getString("callNo"),
				"summary", record.getString("author") + " " + record.getString("publisher") + " " + record.getString("publishDate"),
				"mark", fields.containsKey("bookIDList") ? fields.get("bookIDList") : "", "status", status,
				"returnDate", "", "returnedDate", "",
				"cancelReserveURL", "http://opac.library.example/cancel/" + record.getString("id") + "-" + reader.getString("userID"));
		s.data.getJSONArray("reservations").put(reservation);
		return LibraryServer.json("result", "预约成功");
	}

	/** A page of the resources of type tid that match; Chinese (lang=zh) or foreign (lang=en) ones only when asked. */
	private static Object query(LibraryServer s, LibraryServer.Request r) throws Exception {
		String tid = r.get("tid");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject item : s.all("resources", "typeID", tid)) {
			if (matches(item, FIELDS, r.get("f"), r.get("k"))
					&& (r.get("lang").isEmpty() || r.get("lang").equals(item.getString("lang")))) {
				hits.add(item);
			}
		}
		int page = Integer.parseInt("0" + r.get("p"));
		JSONArray search = new JSONArray();
		for (int i = page * PAGE; i < Math.min(hits.size(), (page + 1) * PAGE); i++) {
			search.put(LibraryServer.pick(hits.get(i), "detailURL", "title", "author", "publishDate"));
		}
		String chUrl = "";
		String enUrl = "";
		JSONObject unit = s.find("units", "unitID", r.get("unitid"));
		for (int i = 0; unit != null && i < unit.getJSONArray("searchModuleList").length(); i++) {
			JSONObject module = unit.getJSONArray("searchModuleList").getJSONObject(i);
			if (tid.equals(module.getString("typeID")) && "Y".equals(module.getString("supportChEnSearch"))) {
				String url = "http://mobile.library.example/ddlib/query.json?tid=" + tid + "&k="
						+ URLEncoder.encode(r.get("k"), "UTF-8") + "&f=" + r.get("f") + "&unitid=" + r.get("unitid");
				chUrl = url + "&lang=zh";
				enUrl = url + "&lang=en";
			}
		}
		return LibraryServer.json("pageCount", (hits.size() + PAGE - 1) / PAGE, "recordCount", hits.size(),
				"chSearchURL", chUrl, "enSearchURL", enUrl, "search", search);
	}

	/** A resource's details: its rows as "\"label\":\"value\"" by number, and an e-book's pages and chapters. */
	private static Object details(JSONObject item) throws Exception {
		String[][] rows = { { "题名", "title" }, { "作者", "author" }, { "刊名", "journal" }, { "出版日期", "publishDate" },
				{ "主题", "subject" }, { "摘要", "summary" } };
		JSONObject map = new JSONObject();
		for (int i = 0; i < rows.length; i++) {
			if (item.has(rows[i][1])) {
				map.put(String.valueOf(i + 1), "\"" + rows[i][0] + "\":\"" + item.getString(rows[i][1]) + "\"");
			}
		}
		JSONArray chapters = item.optJSONArray("chapters");
		return LibraryServer.json("dataID", item.getString("id"), "typeID", item.getString("typeID"),
				"title", item.getString("title"), "pages", item.optString("pages"),
				"bookCatalogueList", chapters == null ? new JSONArray() : chapters, "fulltextUrl", "", "detailMap", map);
	}

	/** The reader of the request's unit and user id, when auth is the reader's activation code. */
	private static JSONObject reader(LibraryServer s, String unitId, String userId, String auth) {
		return s.find("readers", "unitID", unitId, "userID", userId, "authCode", auth);
	}

	/** A page (p) of the reader's entries of the section. */
	private static Object history(LibraryServer s, LibraryServer.Request r, String section, String list,
			String... fields) throws Exception {
		if (reader(s, r.get("unitid"), r.get("userid"), r.get("auth")) == null) {
			return LibraryServer.json("message", "请先认证");
		}
		List<JSONObject> items = s.all(section, "unitID", r.get("unitid"), "userID", r.get("userid"));
		int page = Integer.parseInt("0" + r.get("p"));
		JSONArray rows = new JSONArray();
		for (int i = page * PAGE; i < Math.min(items.size(), (page + 1) * PAGE); i++) {
			rows.put(LibraryServer.pick(items.get(i), fields));
		}
		return LibraryServer.json("pageCount", (items.size() + PAGE - 1) / PAGE, list, rows);
	}

	/** Adds the resource (typeid, dateID, title, url) to the favourites of the reader. */
	private static Object addFavorite(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = reader(s, r.get("unitID"), r.get("userID"), r.get("auth"));
		if (reader == null) {
			return LibraryServer.json("message", "收藏失败，请先认证");
		}
		if (!s.data.has("favorites")) {
			s.data.put("favorites", new JSONArray());
		}
		if (s.find("favorites", "unitID", r.get("unitID"), "userID", r.get("userID"), "dataID", r.get("dateID")) != null) {
			return LibraryServer.json("message", "您已收藏过此书");
		}
		s.data.getJSONArray("favorites").put(LibraryServer.json("unitID", r.get("unitID"), "userID", r.get("userID"),
				"typeID", r.get("typeid"), "dataID", r.get("dateID"), "title", r.get("title"), "detailURL", r.get("url"),
				"createDate", new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
		return LibraryServer.json("message", "收藏成功");
	}
}
