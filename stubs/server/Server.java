// Stand-in for the app's company server (the hosts www.service-host.example, www.service.example,
// server.example, www.vendor.example, www.app-host.example, www.app-server.example,
// www.lbs-server.example) and for the places nearby-search service (maps.googleapis.com), which
// cannot be had here. It serves the endpoints the app calls on port 80 and, with the keystore made
// at build time, on 443, matching a request by the last part of its path whatever the host. Every
// reply is computed from seed.txt and from what earlier requests changed (in memory; a restart
// resets it).
// Start: java stubs/server/Server.java stubs/server <keystore.p12>   (PKCS12, password changeit)
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.*;
import javax.net.ssl.*;

public class Server {
	static final Map<String, String> F = Map.of("acct", "id pwd name company job mail",
			"cus", "cusno cusname custel cusponhe cusaddr contact lat lng",
			"case", "lno cusno casetype urgent date time desc note remark staff status repair",
			"ctype", "typename subtypename", "urgent", "urgentname urgentflag", "car", "carnumber mileage",
			"flag", "icardname icardflag ismute", "beacon", "beaconUUID beaconName",
			"ad", "adImageId adImageName isUse", "place", "type name vicinity lat lng");
	static final Map<String, List<Map<String, String>>> T = new HashMap<>();
	static final String[] OIL = "engineoil speedoil powerdiroil brakeoil gasoil enginewater elecwater wiperwater".split(" ");
	static File dir;

	public static void main(String[] args) throws Exception {
		// ends with the process that started it; one already gone (handed to init) ends it at once
		ProcessHandle.current().parent().filter(p -> p.pid() != 1)
				.ifPresentOrElse(p -> p.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
		dir = new File(args[0]);
		for (String line : Files.readAllLines(new File(dir, "seed.txt").toPath())) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] v = line.split("\\|", -1), k = F.get(v[0]).split(" ");
			Map<String, String> r = new HashMap<>();
			for (int i = 0; i < k.length; i++) r.put(k[i], v[i + 1]);
			rows(v[0]).add(r);
		}
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[1])) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0), https)) {
			s.createContext("/", Server::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("stand-in server on 80 and 443");
	}

	static void handle(HttpExchange x) throws IOException {
		Object reply;
		int code = 200;
		try {
			URI u = x.getRequestURI();
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			Map<String, String> p = body.startsWith("{") ? json(body) : form(body);
			if (u.getRawQuery() != null) p.putAll(form(u.getRawQuery()));
			synchronized (Server.class) { reply = route(u.getPath(), p); }
		} catch (Exception e) {
			e.printStackTrace();
			reply = "error: " + e;
			code = 500;
		}
		byte[] b = reply instanceof byte[] ? (byte[]) reply : reply == null ? "not found".getBytes()
				: (reply instanceof Map ? j(reply) : reply.toString()).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", reply instanceof Map ? "application/json; charset=utf-8"
				: reply instanceof byte[] ? "image/png" : reply instanceof String && ((String) reply).startsWith("<html")
				? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
		x.sendResponseHeaders(reply == null ? 404 : code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static Object route(String path, Map<String, String> p) throws IOException {
		if (path.contains("/images/adimage/")) {
			String n = path.substring(path.lastIndexOf("/images/adimage/") + 16);
			File f = new File(dir, "adimage/" + n);
			return n.contains("/") || n.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
		}
		if (path.endsWith("place/nearbysearch/json")) return nearby(p);
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> c = one("case", "lno", p.get("rgid"));
		switch (name) {
		case "login.php": // the form variant (app/login.php) names its fields uname and inout
			Map<String, String> acc = one("acct", "id", or(p, "username", "uname"));
			if (acc == null || !acc.get("pwd").equals(p.get("pwd"))) return ok("1003");
			rec("login", "id", acc.get("id"), "status", or(p, "status", "inout"), "time", LocalDateTime.now().toString());
			return ok("200");
		case "SignUp_check.php": return ok(one("acct", "id", p.get("ACTTEL")) != null ? "200" : "2016");
		case "SignUp.php":
			if (g(p, "EMPNAME").isEmpty() || g(p, "ACTTEL").isEmpty() || g(p, "PASSWORD").isEmpty()) return ok("1002");
			if (one("acct", "id", p.get("ACTTEL")) != null) return ok("1003");
			rec("acct", "id", p.get("ACTTEL"), "pwd", p.get("PASSWORD"), "name", p.get("EMPNAME"),
					"company", g(p, "EMPCOMPANY"), "job", g(p, "EMPJOB"), "mail", g(p, "EMPEMAIL"));
			return ok("200");
		case "getAllCase.php": return cases("caseList", k -> group(k, num(p.get("type"))));
		case "getPersonalCase.php":
			Map<String, String> me = one("acct", "id", p.get("userid"));
			return cases("caseList", k -> me != null && group(k, num(p.get("type"))) && staffHas(k, me.get("name")));
		case "keywordSearchCase.php": return cases("caseList", k -> has(k, g(p, "keyword")));
		case "addrSearchCase.php": return cases("caseList", k -> cus(k).get("cusaddr").contains(g(p, "counties")));
		case "getDateCallCase.php":
			LocalDate from = day(p.get("dateStart")), to = day(p.get("dateEnd"));
			return cases("caseList", k -> from != null && to != null && day(k.get("date")) != null
					&& !day(k.get("date")).isBefore(from) && !day(k.get("date")).isAfter(to)
					&& (g(p, "employee").isEmpty() || staffHas(k, p.get("employee"))));
		case "getHisCallCase.php":
			return cases("hisCallCaseList", k -> has(k, g(p, "keyword")) && cus(k).get("cusaddr").contains(g(p, "region"))
					&& group(k, num(p.get("type"))));
		case "getCaseTypeList.php": return ok("200", "casetypeList", pick("ctype", "typename", "subtypename"));
		case "getUrgentFlagList.php": return ok("200", "urgentFlagList", pick("urgent", "urgentname", "urgentflag"));
		case "getCarList.php": return ok("200", "carList", pick("car", "carnumber"));
		case "getBeaconInfoList.php": return ok("200", "beaconInfoList", pick("beacon", "beaconUUID", "beaconName"));
		case "getICardFlagList.php":
			return ok("200", "icardFlagList", rows("flag").stream().map(r -> m("icardname", r.get("icardname"),
					"icardflag", r.get("icardflag"), "ismute", num(r.get("ismute")))).collect(Collectors.toList()));
		case "getCusList.php":
			String kw = g(p, "keyword");
			return ok("200", "customerList", rows("cus").stream().filter(r -> (r.get("cusno") + r.get("cusname")
					+ r.get("custel") + r.get("cusponhe")).contains(kw)).map(r -> m("cusno", r.get("cusno"), "cusname",
					r.get("cusname"), "custel", r.get("custel"), "cusponhe", r.get("cusponhe"), "cusaddr", r.get("cusaddr")))
					.collect(Collectors.toList()));
		case "createcase.php":
			String cusno = p.get("cusno");
			if ("1".equals(p.get("isNewCus"))) {
				if (g(p, "newcusname").isEmpty() || g(p, "newcusaddr").isEmpty()) return ok("2021");
				cusno = next("cus", "cusno");
				rec("cus", "cusno", cusno, "cusname", p.get("newcusname"), "custel", g(p, "newcustel"), "cusponhe",
						g(p, "newcusphone"), "cusaddr", p.get("newcusaddr"), "contact", p.get("newcusname"), "lat", "", "lng", "");
			} else if (one("cus", "cusno", cusno) == null) return ok("2020");
			LocalDate d = day(p.get("date"));
			String[] t = g(p, "time").split(":");
			rec("case", "lno", next("case", "lno"), "cusno", cusno, "casetype", g(p, "casetype"), "urgent",
					g(p, "urgentstatus"), "date", d != null ? d.toString() : g(p, "date"), "time", t.length > 1
					? String.format("%02d:%02d", num(t[0]), num(t[1])) : g(p, "time"), "desc", g(p, "casedesc"),
					"note", "", "remark", "", "staff", "", "status", "0", "repair", "0", "by", g(p, "username"));
			return ok("200");
		case "getEmpList.php": return ok("200", "employeeList", pick("acct", "name").stream()
				.map(r -> m("employee", r.get("name"))).collect(Collectors.toList()));
		case "getAppiontEmpList.php":
			return ok("200", "employeeList", rows("acct").stream().map(r -> m("employee", r.get("name"),
					"selected", c != null && staffHas(c, r.get("name")))).collect(Collectors.toList()));
		case "updateAppointEmp.php":
			if (c == null) return ok("2010");
			c.put("staff", g(p, "appointEmp"));
			setStatus(c, p.get("casestatus"));
			return ok("200");
		case "updateMileage.php":
			Map<String, String> car = one("car", "carnumber", p.get("carnumber"));
			try {
				if (car == null || Double.parseDouble(p.get("carMileage")) < Double.parseDouble(car.get("mileage"))) return ok("1003");
			} catch (RuntimeException e) { return ok("1003"); }
			car.put("mileage", p.get("carMileage"));
			rec("mileage", "carnumber", p.get("carnumber"), "mileage", p.get("carMileage"), "gascost", g(p, "gascost"),
					"gasoil", g(p, "gasoil"), "carremark", g(p, "carremark"), "uname", g(p, "uname"));
			return ok("200");
		case "updateOilStatus.php":
			if (one("car", "carnumber", p.get("carnumber")) == null
					|| !Arrays.stream(OIL).allMatch(o -> "Y".equals(p.get(o)) || "N".equals(p.get(o)))) return ok("1003");
			rows("oil").add(new HashMap<>(p));
			return ok("200");
		case "icard.php":
		case "beaconicard.php":
			Map<String, String> who = one("acct", "id", p.get("username"));
			if (who == null || one("flag", "icardflag", p.get("icardflag")) == null || name.startsWith("beacon")
					&& one("beacon", "beaconUUID", g(p, "beaconUUID").toLowerCase()) == null) return ok("2004");
			String today = LocalDate.now().toString();
			if (rows("punch").stream().anyMatch(r -> r.get("id").equals(who.get("id"))
					&& r.get("flag").equals(p.get("icardflag")) && r.get("day").equals(today))) return ok("2005");
			rec("punch", "id", who.get("id"), "flag", p.get("icardflag"), "day", today, "time", LocalTime.now().toString(),
					"lat", g(p, "latitude"), "lng", g(p, "longitude"), "beacon", g(p, "beaconUUID"));
			return ok("200");
		case "getAdsImage.php":
			return ok("200", "adImageList", pick("ad", "adImageId", "adImageName", "isUse"), "currentTime",
					LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		case "index_banner.php":
			return "<html><head><meta charset=\"utf-8\"></head><body>" + rows("ad").stream()
					.filter(r -> "Y".equals(r.get("isUse"))).map(r -> "<img src=\"images/adimage/" + r.get("adImageName")
					+ "\" style=\"width:100%\">").collect(Collectors.joining()) + "</body></html>";
		case "resourceDetail.php": return detail(one("case", "lno", p.get("params1")));
		case "modifycase.php":
			Map<String, String> mc = one("case", "lno", p.get("param1"));
			if (mc == null) return "";
			if (one("cus", "cusno", p.get("param2")) != null) mc.put("cusno", p.get("param2"));
			mc.put("note", g(p, "param3"));
			mc.put("remark", g(p, "param4"));
			mc.put("staff", g(p, "param5"));
			setStatus(mc, p.get("param6"));
			return detail(mc);
		case "resourceDividedByGroup.php":
			int grp = List.of("待處理", "處理中", "送修中", "處理完畢").indexOf(g(p, "params1").replaceAll("[\\s\u3000]", ""));
			return rows("case").stream().filter(k -> group(k, grp)).flatMap(k -> Stream.of(k.get("lno"),
					cus(k).get("cusname"), k.get("date"), k.get("desc"))).map(v -> v.isEmpty() ? " " : cl(v))
					.collect(Collectors.joining("|"));
		case "getLbs.php": return lbs(k -> true, true);
		case "getLbs2.php": return lbs(k -> !"2".equals(k.get("status")) || "1".equals(k.get("repair")), false);
		case "getLbs3.php":
			Map<String, String> user = one("acct", "id", p.get("uname"));
			return lbs(k -> user != null && staffHas(k, user.get("name")), false);
		}
		return null;
	}

	// Case groups: 0 waiting, 1 in progress, 2 out for repair (the app's list types); 3 done.
	static boolean group(Map<String, String> k, int g) {
		boolean rep = "1".equals(k.get("repair"));
		return g == 2 ? rep : !rep && k.get("status").equals(String.valueOf(g == 3 ? 2 : g));
	}

	static void setStatus(Map<String, String> k, String s) {
		if ("3".equals(s)) k.put("repair", "1");
		else if (List.of("0", "1", "2").contains(s)) { k.put("status", s); k.put("repair", "0"); }
	}

	static boolean staffHas(Map<String, String> k, String name) {
		return name != null && Arrays.asList(k.get("staff").split("[/,、\\s]+")).contains(name);
	}

	static boolean has(Map<String, String> k, String kw) {
		Map<String, String> u = cus(k);
		return Stream.of(k.get("lno"), u.get("cusname"), u.get("cusaddr"), u.get("custel"), u.get("cusponhe"), k.get("desc"))
				.anyMatch(v -> v.toLowerCase().contains(kw.toLowerCase()));
	}

	static Map<String, Object> cases(String list, Predicate<Map<String, String>> f) {
		return ok("200", list, rows("case").stream().filter(f).map(k -> m("lno", k.get("lno"), "custabbr",
				cus(k).get("cusname"), "date", k.get("date"), "remark", k.get("desc"))).collect(Collectors.toList()));
	}

	static String detail(Map<String, String> k) {
		if (k == null) return "";
		Map<String, String> u = cus(k);
		return Stream.of(k.get("lno"), u.get("cusno"), u.get("cusname"), u.get("cusaddr"), u.get("contact"), u.get("custel"),
				u.get("cusponhe"), k.get("desc"), k.get("date"), k.get("time"), k.get("note"), k.get("remark"), k.get("staff"),
				k.get("status"), k.get("repair")).map(Server::cl).collect(Collectors.joining("|"));
	}

	// A field of a "|"-joined reply: no "|" or line break inside.
	static String cl(String v) { return v.replaceAll("[|\r\n]", " "); }

	// One row per customer with coordinates, from its latest case that passes f (all customers when all).
	static Map<String, Object> lbs(Predicate<Map<String, String>> f, boolean all) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> u : rows("cus")) {
			Map<String, String> k = rows("case").stream().filter(c -> c.get("cusno").equals(u.get("cusno")) && f.test(c))
					.max(Comparator.comparing(c -> c.get("date"))).orElse(null);
			if ((k != null || all) && !u.get("lat").isEmpty())
				out.add(m("name", u.get("cusname"), "addr", u.get("cusaddr"), "tel", u.get("custel"), "RPANAME1",
						k == null ? "" : k.get("staff"), "APPODATE", k == null ? "" : k.get("date"),
						"Latitude", Double.valueOf(u.get("lat")), "Longitude", Double.valueOf(u.get("lng"))));
		}
		return m("prodCatgList", out);
	}

	/**
	 * Answers the places nearby-search request from the seeded place rows, unlike the public
	 * service in two ways: the key parameter is never checked, where the service gives
	 * REQUEST_DENIED without a valid one, and there is no paging, so every match comes back at
	 * once in seed order with no next_page_token, where the service returns at most 20 per page
	 * ranked by prominence.
	 */
	static Map<String, Object> nearby(Map<String, String> p) {
		String[] at = g(p, "location").split(",");
		// A missing location or radius throws here and ends as a 500 plain-text reply from handle,
		// where the service answers with status INVALID_REQUEST.
		double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), rad = Double.parseDouble(p.get("radius"));
		// The types value must equal one place type exactly, so a pipe-separated list matches
		// nothing here, though the service's legacy types parameter takes one; each result carries
		// only name, vicinity, types and geometry.location, without the service's place_id, icon
		// and other fields.
		List<Object> res = rows("place").stream().filter(r -> r.get("type").equals(p.get("types"))
				&& metres(lat, lng, Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng"))) <= rad)
				.map(r -> m("name", r.get("name"), "vicinity", r.get("vicinity"), "types", List.of(r.get("type")), "geometry",
						m("location", m("lat", Double.valueOf(r.get("lat")), "lng", Double.valueOf(r.get("lng"))))))
				.collect(Collectors.toList());
		return m("html_attributions", List.of(), "results", res, "status", res.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	static double metres(double a1, double o1, double a2, double o2) {
		double x = Math.toRadians(o2 - o1) * Math.cos(Math.toRadians((a1 + a2) / 2)), y = Math.toRadians(a2 - a1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	static List<Map<String, String>> rows(String kind) { return T.computeIfAbsent(kind, k -> new ArrayList<>()); }

	static Map<String, String> one(String kind, String key, String v) {
		return rows(kind).stream().filter(r -> r.get(key).equals(v)).findFirst().orElse(null);
	}

	static Map<String, String> cus(Map<String, String> k) { return one("cus", "cusno", k.get("cusno")); }

	static void rec(String kind, String... kv) {
		Map<String, String> r = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		rows(kind).add(r);
	}

	// The next number after the highest of that kind, with the same letters and width: R0007 -> R0008.
	static String next(String kind, String key) {
		String last = rows(kind).stream().map(r -> r.get(key)).max(Comparator.naturalOrder()).orElse("X000");
		String digits = last.replaceAll("^\\D*", "");
		return last.substring(0, last.length() - digits.length())
				+ String.format("%0" + digits.length() + "d", Long.parseLong(digits) + 1);
	}

	static List<Map<String, Object>> pick(String kind, String... keys) {
		return rows(kind).stream().map(r -> {
			Map<String, Object> o = new LinkedHashMap<>();
			for (String k : keys) o.put(k, r.get(k));
			return o;
		}).collect(Collectors.toList());
	}

	static Map<String, Object> ok(String code, Object... kv) { return m(Stream.concat(Stream.of("resultcode", code),
			Arrays.stream(kv)).toArray()); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static String g(Map<String, String> p, String k) { return p.get(k) == null ? "" : p.get(k); }

	static String or(Map<String, String> p, String a, String b) { return p.containsKey(a) ? p.get(a) : p.get(b); }

	static int num(String s) {
		try { return (int) Double.parseDouble(s.trim()); } catch (RuntimeException e) { return -1; }
	}

	static LocalDate day(String s) {
		try {
			String[] v = s.trim().split("[-/]");
			return LocalDate.of(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
		} catch (RuntimeException e) { return null; }
	}

	static String j(Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
		if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> j(e.getKey()) + ":" + j(e.getValue()))
				.collect(Collectors.joining(",", "{", "}"));
		if (o instanceof List) return ((List<?>) o).stream().map(Server::j).collect(Collectors.joining(",", "[", "]"));
		StringBuilder b = new StringBuilder("\"");
		for (char ch : o.toString().toCharArray())
			b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		return b.append('"').toString();
	}

	// A flat JSON object (the app's request bodies): string, number, true/false/null values.
	static Map<String, String> json(String s) {
		Map<String, String> out = new HashMap<>();
		int[] i = {1};
		while (true) {
			while (i[0] < s.length() && " \t\r\n,".indexOf(s.charAt(i[0])) >= 0) i[0]++;
			if (i[0] >= s.length() || s.charAt(i[0]) != '"') return out;
			String key = str(s, i);
			while (s.charAt(i[0]) != ':') i[0]++;
			i[0]++;
			while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
			if (s.charAt(i[0]) == '"') out.put(key, str(s, i));
			else {
				int b = i[0];
				while (",}".indexOf(s.charAt(i[0])) < 0) i[0]++;
				String v = s.substring(b, i[0]).trim();
				if (!v.equals("null")) out.put(key, v);
			}
		}
	}

	static String str(String s, int[] i) {
		StringBuilder b = new StringBuilder();
		for (i[0]++; s.charAt(i[0]) != '"'; i[0]++) {
			char ch = s.charAt(i[0]);
			if (ch == '\\') {
				ch = s.charAt(++i[0]);
				if (ch == 'u') { b.append((char) Integer.parseInt(s.substring(i[0] + 1, i[0] + 5), 16)); i[0] += 4; }
				else b.append(ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch);
			} else b.append(ch);
		}
		i[0]++;
		return b.toString();
	}

	static Map<String, String> form(String s) {
		Map<String, String> out = new HashMap<>();
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) out.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
		return out;
	}
}
