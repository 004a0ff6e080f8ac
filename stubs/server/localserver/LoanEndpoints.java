package localserver;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library server's endpoints for a reader's loans: t=81 (current loans and reservations, or
 * cancelling a reservation), t=82 (loan history), t=83 (renewing a loan, which moves its due
 * date by 30 days, up to its number of renewals).
 */
final class LoanEndpoints {

	static final String[] FIELDS = { "bookName", "callNo", "summary", "mark", "status", "returnDate", "returnedDate" };

	static void register(final LibraryServer s) {
		s.add("/lib/opac.json", r -> r.params.containsKey("cancelReserveURL") ? cancel(s, r) : loans(s, r));
		s.add("/service/opac.json", r -> "83".equals(r.get("t")) ? renew(s, r) : history(s, r));
	}

	/** The reader's entries of the section, with the given link. */
	private static JSONArray mine(LibraryServer s, JSONObject reader, String section, String link) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject item : s.all(section, "unitID", reader.getString("unitID"), "userID", reader.getString("userID"))) {
			JSONObject row = LibraryServer.pick(item, FIELDS);
			if (link != null) {
				row.put(link, item.getString(link));
			}
			rows.put(row);
		}
		return rows;
	}

	private static Object loans(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.reader(r, LibraryServer.KEY);
		if (reader == null) {
			return "false";
		}
		return LibraryServer.json("borrowInfo", mine(s, reader, "loans", "exeRenewURL"), "renewInfo", new JSONArray(),
				"reserveInfo", mine(s, reader, "reservations", "cancelReserveURL"));
	}

	private static Object history(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject reader = s.reader(r, LibraryServer.KEY);
		if (reader == null) {
			return "false";
		}
		return LibraryServer.json("borrowHistoryInfo", mine(s, reader, "loanHistory", null));
	}

	private static Object renew(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONObject loan = s.find("loans", "exeRenewURL", r.get("exeRenewURL"));
		if (loan == null) {
			return LibraryServer.json("result", "续借失败，没有此借阅");
		}
		if (loan.getInt("renewCount") >= loan.getInt("maxRenew")) {
			return LibraryServer.json("result", "续借失败，已达到最大续借次数");
		}
		loan.put("renewCount", loan.getInt("renewCount") + 1);
		loan.put("returnDate", LocalDate.parse(loan.getString("returnDate")).plusDays(30).toString());
		return LibraryServer.json("result", "续借成功，应还日期：" + loan.getString("returnDate"));
	}

	private static Object cancel(LibraryServer s, LibraryServer.Request r) throws Exception {
		JSONArray reservations = s.data.getJSONArray("reservations");
		for (int i = 0; i < reservations.length(); i++) {
			if (reservations.getJSONObject(i).getString("cancelReserveURL").equals(r.get("cancelReserveURL"))) {
				reservations.remove(i);
				return LibraryServer.json("result", "取消预约成功");
			}
		}
		return LibraryServer.json("result", "取消预约失败，没有此预约");
	}
}
