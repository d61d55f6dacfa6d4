/*
 * Stand-in for the app store's backend (the wbManager service), used by runs and tests only; not part of the app.
 * It answers every method the app posts to <base>/wbManager/<method> with {"rltcode":0,"rltmsg":"","object":...}
 * (errors: a non-zero rltcode and a message), computing each answer from stubs/server/data.json (system property
 * "stubserver.data") and the request, and serves the files its answers point at under /files/ and /pages/.
 * GET /wbManager/scan?ticket=T[&weixin=name] plays the phone that scans a WeChat QR code;
 * GET /wbManager/sms?phone=P plays the phone that receives the SMS code (the last one sent to P, or 404).
 * In-process callers may read the user actions it accepted (actions()) and slow its file downloads (setDownloadRate).
 * Start: StubServer.start(port) in-process (0 = a free port), or `java stubserver.StubServer [port]` (default 8080).
 */
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** An answer with a non-zero rltcode. */
	private static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final SecureRandom random = new SecureRandom();
	private final JsonNode data;
	private final Map<Integer, JsonNode> games = new LinkedHashMap<>();
	private final Map<String, Integer> downloadKb = new HashMap<>(); // 可下载文件的地址 -> 大小(KB)
	private final Map<String, byte[]> fileCache = new ConcurrentHashMap<>();
	private StubHttp http;
	private String host;
	private volatile int downloadRate; // 文件下载每秒字节数，0 不限

	// 运行时状态（只在内存里）
	private final Map<String, String> sessions = new HashMap<>(); // 会话 -> 账号
	private final Map<String, String> devices = new HashMap<>(); // 设备 key -> 账号
	private int nextAccount = 100001;
	private final Map<String, Set<Integer>> praised = new HashMap<>(); // 账号 -> 点赞的游戏
	private final Map<Integer, Integer> downloads = new HashMap<>(); // 游戏 -> 新增下载次数
	private final Map<String, Set<Integer>> owned = new HashMap<>(); // 账号 -> 下载/安装过的游戏
	private final Map<String, String> regcodes = new HashMap<>(); // 账号|手机 -> 验证码
	private final Map<String, String> phones = new HashMap<>(); // 账号 -> 绑定的手机
	private final Map<String, String[]> tickets = new HashMap<>(); // 二维码 ticket -> {账号, 微信名}
	private final Map<String, TreeSet<LocalDate>> signs = new HashMap<>(); // 账号 -> 签到日
	private final Map<String, Set<Integer>> readMsgs = new HashMap<>(); // 账号 -> 已读消息
	private final List<String> actions = new ArrayList<>(); // 接受的行为 "账号:游戏:类型"

	private StubServer(JsonNode data) {
		this.data = data;
		for (JsonNode g : data.get("games")) {
			games.put(g.get("productid").asInt(), g);
			if (g.get("producttype").asInt() != 2) {
				downloadKb.put(downloadPath(g), g.get("size").asInt());
			}
		}
		downloadKb.put("/files/app/" + data.get("appversion").get("versioncode").asInt() + ".apk", data.get("appversion").get("size").asInt());
		downloadKb.put("/files/simulator/" + data.get("simulatorversion").get("versioncode").asInt() + ".apk",
				data.get("simulatorversion").get("size").asInt());
		downloadKb.put("/files/phone/phone.apk", data.get("phoneapk").get("size").asInt());
	}

	public static StubServer start(int port) throws IOException {
		File file = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
		StubServer s = new StubServer(new ObjectMapper().readTree(file));
		s.http = new StubHttp(port, s::handle);
		s.host = "http://127.0.0.1:" + s.port();
		return s;
	}

	public int port() {
		return http.port();
	}

	public String baseUrl() {
		return host + "/wbManager/";
	}

	public void stop() {
		http.stop();
	}

	/** The user actions accepted so far (action.do and batchAction.do), each "account:productid:type", oldest first. */
	public synchronized List<String> actions() {
		return new ArrayList<>(actions);
	}

	/** Sends files at most this many bytes a second (0: as fast as it can), so a download can be watched and paused. */
	public void setDownloadRate(int bytesPerSecond) {
		downloadRate = bytesPerSecond;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
		Thread.currentThread().join(); // 服务线程是守护线程，主线程一直等着
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(StubHttp.Exchange ex) throws IOException {
		String path = ex.path;
		byte[] b = path.startsWith("/files/") ? file(path) : null;
		if (path.startsWith("/wbManager/")) {
			api(ex, path.substring("/wbManager/".length()));
		} else if (b != null) {
			ex.rate = downloadRate;
			StubFiles.send(ex, b, path.endsWith(".png") ? "image/png"
					: path.endsWith(".zip") ? "application/zip" : "application/vnd.android.package-archive");
		} else if (!path.startsWith("/pages/") || !page(ex, path)) {
			text(ex, 404, "text/plain", "not found: " + path);
		}
	}

	private void api(StubHttp.Exchange ex, String method) throws IOException {
		Map<String, String> f = new HashMap<>();
		parse(f, ex.query, StandardCharsets.UTF_8);
		// 表单按 Content-Type 里写的 utf-8 编码
		parse(f, new String(ex.body, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		String sid = null;
		// 应用把 Set-Cookie 原样（连同 Path 等属性）放回 Cookie
		for (String c : ex.headers("Cookie")) {
			for (String part : c.split(";")) {
				sid = part.trim().startsWith("SID=") && part.trim().length() > 4 ? part.trim().substring(4) : sid;
			}
		}
		sid = sid == null ? Long.toHexString(random.nextLong() & Long.MAX_VALUE) : sid;
		if ("scan".equals(method)) {
			String msg;
			synchronized (this) {
				msg = scan(f.get("ticket"), f.get("weixin"));
			}
			text(ex, msg == null ? 404 : 200, "text/html;charset=UTF-8", msg == null ? "unknown ticket" : msg);
			return;
		}
		if ("sms".equals(method)) {
			String code = null;
			synchronized (this) {
				for (Map.Entry<String, String> e : regcodes.entrySet()) {
					code = e.getKey().endsWith("|" + f.get("phone")) ? e.getValue() : code;
				}
			}
			text(ex, code == null ? 404 : 200, "text/plain;charset=UTF-8", code == null ? "no code" : code);
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<>(); // 键的顺序必须是 rltcode, rltmsg, object
		int status = 200;
		synchronized (this) {
			try {
				Object object = need(answer(method, f, sid), 404, "unknown method: " + method);
				reply.putAll(map("rltcode", 0, "rltmsg", "", "object", object));
			} catch (Fail e) {
				status = e.code == 404 ? 404 : 200;
				reply.putAll(map("rltcode", e.code, "rltmsg", e.getMessage(), "object", new LinkedHashMap<>()));
			}
		}
		ex.addHeader("Set-Cookie", "SID=" + sid + "; Path=/wbManager");
		ex.addHeader("Content-Type", "application/json;charset=UTF-8");
		byte[] body = mapper.writeValueAsBytes(reply);
		ex.send(status, body, 0, body.length);
	}

	private static void parse(Map<String, String> f, String s, Charset cs) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				f.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
			} catch (IllegalArgumentException e) {
				f.put(k, v);
			}
		}
	}

	private static void text(StubHttp.Exchange ex, int status, String type, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		ex.addHeader("Content-Type", type);
		ex.send(status, b, 0, b.length);
	}

	/** Small HTML pages: H5 games (/pages/h5/<id>.html) and activity pages (/pages/activity/<id>/?userid=..). */
	private boolean page(StubHttp.Exchange ex, String path) throws IOException {
		Map<String, String> q = new HashMap<>();
		parse(q, ex.query, StandardCharsets.UTF_8);
		String[] p = path.split("/");
		String title = null, body = null;
		JsonNode g = p.length < 4 || !"h5".equals(p[2]) ? null : games.get(toInt(p[3].replace(".html", ""), -1));
		JsonNode a = p.length < 4 || !"activity".equals(p[2]) ? null : find(data.get("activities"), "activityid", toInt(p[3], -1));
		if (g != null && g.get("producttype").asInt() == 2) {
			title = g.get("productname").asText();
			body = g.get("desc").asText();
		} else if (a != null) {
			title = a.get("title").asText();
			body = a.get("desc").asText() + "</p><p>userid: " + esc(q.get("userid"));
		}
		if (title != null) {
			text(ex, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body style=\"background:#203040;color:#fff\"><h1>" + title + "</h1><p>" + body + "</p></body></html>");
		}
		return title != null;
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- files

	/** The bytes behind a /files/ address: any .png (size by folder), or one of the downloads the data names; else null. */
	private byte[] file(String path) throws IOException {
		byte[] b = fileCache.get(path);
		String[] p = path.split("/"); // "", "files", 目录, 文件名
		if (b == null && path.endsWith(".png")) {
			JsonNode size = data.get("imagesizes").get(p[2].replace(".png", ""));
			b = StubFiles.png(path, size == null ? 256 : size.get(0).asInt(), size == null ? 256 : size.get(1).asInt());
		} else if (b == null && downloadKb.containsKey(path)) {
			b = StubFiles.zip(path, p[p.length - 1].replaceAll("\\.(apk|zip)$", ".bin"), downloadKb.get(path));
		}
		if (b != null) {
			fileCache.put(path, b);
		}
		return b;
	}

	private String url(String path) {
		return host + path;
	}

	private String downloadPath(JsonNode g) {
		int type = g.get("producttype").asInt(), id = g.get("productid").asInt();
		return type == 1 ? "/files/apk/" + id + ".apk" : type == 3 ? "/files/rom/" + g.get("packagename").asText() + ".zip" : "/pages/h5/" + id + ".html";
	}

	// ---------------------------------------------------------------- answers

	/** The object for a method, or null when the method is unknown. */
	private Object answer(String m, Map<String, String> f, String sid) throws Fail, IOException {
		String acct = account(f, sid);
		List<Object> l = new ArrayList<>();
		switch (m) {
		case "common/getProductListByTypeAndId.do":
			return page(summaries(list(toInt(f.get("selecttypeid"), 0), toInt(f.get("id"), 0), f.get("productids"))), f);
		case "common/getProductNumberByTypeAndId.do": {
			int sel = toInt(f.get("selecttypeid"), 0), id = toInt(f.get("id"), 0); // 应用的 HPCountParams 不带字段：数全部游戏
			return mpage(Collections.singletonList(map("selecttypeid", sel, "id", id, "count", sel == 0 ? games.size() : list(sel, id, f.get("productids")).size())), 1);
		}
		case "common/getProductDetailInfo.do":
			return map("detailinfo", detail(game(first(f, "productId", "productid")), acct));
		case "common/praise.do": {
			JsonNode g = game(first(f, "productid", "productId"));
			int id = g.get("productid").asInt();
			Set<Integer> mine = set(praised, acct);
			// praise=1 点赞，0 取消，不传则切换
			if (blank(f.get("praise")) ? !mine.contains(id) : "1".equals(f.get("praise"))) {
				mine.add(id);
			} else {
				mine.remove(id);
			}
			return map("productid", id, "praise", praise(g), "ispraise", mine.contains(id) ? "1" : "0");
		}
		case "wbupdate/update.do":
			return version(data.get("appversion"), "/files/app/", toInt(f.get("versioncode"), 0));
		case "wbupdate/simulatorupdate.do":
			return version(data.get("simulatorversion"), "/files/simulator/", toInt(f.get("versioncode"), 0));
		case "recommend/getPptList.do":
			for (JsonNode s : data.get("slides")) {
				l.add(map("pptid", s.get("pptid").asInt(), "pptname", s.get("pptname").asText(), "ppturi", url("/files/slide/" + (l.size() + 1) + ".png")));
			}
			return mpage(l, l.size());
		case "recommend/getTopicList.do":
		case "recommend/getThemeList.do": {
			String kind = m.contains("Topic") ? "topic" : "theme";
			for (JsonNode t : data.get(kind + "s")) {
				int id = t.get(kind + "id").asInt();
				l.add(map(kind + "id", id, kind + "name", t.get(kind + "name").asText(), kind + "uri", url("/files/" + kind + "/" + id + ".png")));
			}
			return page(l, f);
		}
		case "lobby/getAllProductList.do":
		case "rank/getAllProductList.do":
		case "mine/getAllProductList.do": {
			int sel = m.startsWith("lobby") ? 2 : m.startsWith("rank") ? 3 : 4;
			for (JsonNode t : data.get(sel == 2 ? "lobbytypes" : sel == 3 ? "ranktypes" : "mytypes")) {
				int id = t.get("typeid").asInt();
				List<Object> sub = new ArrayList<>();
				// 我的游戏里的“下载管理”(3) 由应用按本机下载记录自己填
				for (JsonNode g : sel == 4 && id == 3 ? new ArrayList<JsonNode>() : list(sel, id, null)) {
					sub.add(map("productid", g.get("productid").asInt(), "productname", g.get("productname").asText(), "packagename",
							g.get("packagename").asText(), "producttype", g.get("producttype").asInt(), "imageuri",
							url("/files/poster/" + g.get("productid").asInt() + ".png"), "tag", g.get("tag").asInt()));
				}
				l.add(map("typeid", id, "typename", t.get("typename").asText(), "size", sub.size(), "sublist", sub));
			}
			return page(l, f);
		}
		case "lobby/getProductTypeList.do":
		case "rank/getProductTypeList.do": {
			int sel = m.startsWith("lobby") ? 2 : 3;
			for (JsonNode t : data.get(sel == 2 ? "lobbytypes" : "ranktypes")) {
				l.add(map("typeid", t.get("typeid").asInt(), "typename", t.get("typename").asText(), "size", list(sel, t.get("typeid").asInt(), null).size()));
			}
			return mpage(l, l.size());
		}
		case "search/getRecommendProductList.do":
			return page(summaries(sorted(new ArrayList<>(games.values()), "downcount")), f);
		case "search/getFavouriteProductList.do":
			return page(summaries(sorted(new ArrayList<>(games.values()), "praise")), f);
		case "search/getProductListByKey.do": {
			// key 是拼音首字母：以它开头的在前，包含它的在后；空 key 给出全部游戏
			String key = f.get("key") == null ? "" : f.get("key").trim().toUpperCase(Locale.ROOT);
			List<JsonNode> starts = new ArrayList<>(), inside = new ArrayList<>();
			for (JsonNode g : games.values()) {
				String initials = g.get("initials").asText();
				(initials.startsWith(key) ? starts : initials.contains(key) ? inside : new ArrayList<JsonNode>()).add(g);
			}
			starts.addAll(inside);
			return page(summaries(starts), f);
		}
		case "activity/getAllActivity.do":
		case "activity/getAllPopUpActivity.do":
		case "activity/getAdvert.do":
			for (JsonNode a : data.get("activities")) {
				int id = a.get("activityid").asInt();
				if (m.contains("getAllActivity")) {
					l.add(map("activityid", id, "title", a.get("title").asText(), "productid", a.get("productid").asInt(),
							"imageurl", url("/files/activity/" + id + ".png"), "desc", a.get("desc").asText()));
				} else if (a.get("popup").asBoolean()) {
					l.add(map("activityid", id, "title", a.get("title").asText(), "content", url("/pages/activity/" + id)));
				}
			}
			return m.contains("getAdvert") ? map("advert", l.isEmpty() ? 0 : 1) : page(l, f);
		case "activity/bootPage.do":
			// 没有开机图片(splash 为 null)时 imageurl 为 null，应用删掉已下载的图片
			return map("imageurl", data.path("splash").isTextual() ? url(data.get("splash").asText()) : null);
		case "activity/marquee.do":
			for (JsonNode q : data.get("marquees")) {
				l.add(map("id", q.get("id").asInt(), "sys", q.get("sys").asBoolean(), "content", q.get("content").asText(), "internal",
						q.get("internal").asInt(), "count", q.get("count").asInt()));
			}
			return mpage(l, l.size());
		case "activity/sysMsg.do": {
			Set<Integer> read = set(readMsgs, acct);
			int unread = 0;
			for (JsonNode msg : data.get("messages")) {
				l.add(0, message(msg, read)); // 新消息在前
				unread += read.contains(msg.get("messageid").asInt()) ? 0 : 1;
			}
			Map<String, Object> r = page(l, f);
			r.put("unreadcount", unread);
			return r;
		}
		case "activity/readMsg.do": {
			JsonNode msg = need(find(data.get("messages"), "messageid", toInt(f.get("messageid"), -1)), 3, "消息不存在");
			set(readMsgs, acct).add(msg.get("messageid").asInt());
			return message(msg, readMsgs.get(acct));
		}
		case "activity/getAwardList.do":
			return signInfo(acct);
		case "mine/userSign.do":
			return map("succeed", signs.computeIfAbsent(acct, k -> new TreeSet<>()).add(LocalDate.now()) ? 1 : 0);
		case "mine/addAccount.do": {
			String key = need(blank(f.get("key")) ? null : f.get("key"), 1, "缺少设备标识 key");
			String a = devices.computeIfAbsent(key, k -> String.valueOf(nextAccount++));
			sessions.put(sid, a);
			return map("account", a);
		}
		case "mine/login.do":
			sessions.put(sid, need(blank(acct) ? null : acct, 4, "can't found account"));
			return map("account", acct);
		case "mine/logout.do": {
			String a = sessions.remove(sid);
			return map("account", a == null ? "" : a);
		}
		case "mine/getUserInfo.do": {
			String a = need(blank(f.get("useraccount")) ? (blank(acct) ? null : acct) : f.get("useraccount"), 4, "can't found account");
			return mpage(Collections.singletonList(map("account", a, "phone", phones.getOrDefault(a, ""))), 1);
		}
		case "mine/upgradeProduct.do":
			return page(summaries(list(4, 2, null)), f);
		case "mine/getRegCode.do": {
			String phone = need(f.getOrDefault("phone", "").matches("1\\d{10}") ? f.get("phone") : null, 1, "手机号码格式错误");
			StringBuilder code = new StringBuilder();
			for (int i = 4 + random.nextInt(3); i > 0; i--) {
				code.append(random.nextInt(10));
			}
			regcodes.put(acct + "|" + phone, code.toString());
			return map("regcode", code.toString());
		}
		case "mine/bindPhone.do": {
			String phone = f.getOrDefault("phone", ""), code = f.getOrDefault("regcode", "");
			if (!code.equals(regcodes.get(acct + "|" + phone))) {
				throw new Fail(2, "验证码错误");
			}
			regcodes.remove(acct + "|" + phone);
			phones.put(acct, phone);
			return map("account", acct, "phone", phone, "regcode", code);
		}
		case "mine/getRelationPhone.do": {
			String key = "";
			for (Map.Entry<String, String> d : devices.entrySet()) {
				key = d.getValue().equals(acct) ? d.getKey() : key;
			}
			String phone = phones.getOrDefault(acct, "");
			return map("relationphone", phone, "wbtvname", acct, "wbphonename", phone, "imei", key);
		}
		case "mine/unrelated.do":
			return map("phonewbid", need(phones.remove(acct), 3, "未绑定手机"), "tvwbid", acct);
		case "mine/getwbPhoneApk.do":
			return map("apkurl", url("/files/phone/phone.apk"));
		case "mine/qrcode.do": {
			String ticket = String.format("%016x%016x", random.nextLong(), random.nextLong());
			tickets.put(ticket, new String[] { acct, null });
			return map("imgurl", url("/files/qrcode.png?ticket=" + ticket), "ticket", ticket);
		}
		case "mine/attention.do": {
			String[] t = need(tickets.get(f.getOrDefault("ticket", "")), 3, "二维码已失效");
			if (t[1] == null) {
				return map("account", "", "weixin", ""); // 还没有扫码
			}
			sessions.put(sid, t[0]);
			return map("account", t[0], "weixin", t[1]);
		}
		case "mine/action.do": {
			int pid = toInt(f.get("productid"), 0), type = toInt(first(f, "operatetype", "operatortype"), 0);
			if (!act(acct, pid, type)) {
				throw new Fail(1, "无效的行为记录");
			}
			return map("productid", pid, "operatetype", type);
		}
		case "mine/batchAction.do": {
			// 唯一的表单字段里是 {"object":{"list":[{productid, operatortype, date}],"size":n}}，数字可能是字符串
			String req = f.containsKey("reqStr") || f.size() != 1 ? f.get("reqStr") : f.values().iterator().next();
			JsonNode list;
			try {
				list = need(blank(req) ? null : mapper.readTree(req), 1, "reqStr 为空").path("object").path("list");
			} catch (IOException e) {
				throw new Fail(1, "reqStr 格式错误");
			}
			for (JsonNode item : list) {
				int pid = item.path("productid").asInt(), type = item.path("operatortype").asInt();
				if (act(acct, pid, type)) {
					l.add(map("productid", pid, "operatortype", type));
				}
			}
			return map("list", l, "size", l.size());
		}
		default:
			return null;
		}
	}

	/** The account of a request: the form's account/userid, else the one the session was given by addAccount/login/attention. */
	private String account(Map<String, String> f, String sid) {
		String a = blank(f.get("account")) ? f.get("userid") : f.get("account");
		a = blank(a) ? sessions.get(sid) : a;
		return blank(a) ? "" : a;
	}

	/** The phone's side of the QR login: marks the ticket scanned by a WeChat user (a new account if the ticket had none). */
	private String scan(String ticket, String weixin) {
		String[] t = ticket == null ? null : tickets.get(ticket);
		if (t == null) {
			return null;
		}
		t[1] = blank(weixin) ? data.get("wxname").asText() : weixin;
		t[0] = t[0].isEmpty() ? String.valueOf(nextAccount++) : t[0];
		return "<html><body>scanned " + esc(ticket) + " as " + esc(t[1]) + "</body></html>";
	}

	/** Logs a user action (2 download, 3 install/open, 4 uninstall, 7 update); false for an unknown game or type. */
	private boolean act(String acct, int pid, int type) {
		if (!games.containsKey(pid) || type <= 0) {
			return false;
		}
		downloads.merge(pid, type == 2 ? 1 : 0, Integer::sum);
		actions.add(acct + ":" + pid + ":" + type);
		if (type == 4) {
			set(owned, acct).remove(pid);
		} else if (type == 2 || type == 3 || type == 7) {
			set(owned, acct).add(pid);
		}
		return true;
	}

	/** Games of a list: 1 topic, 2 category, 3 ranking, 4 my games (1 all, 2 updatable, 3 by productids), 5 theme. */
	private List<JsonNode> list(int sel, int id, String productids) throws Fail {
		List<JsonNode> l = new ArrayList<>();
		if (sel == 1 || sel == 5) {
			JsonNode t = need(find(data.get(sel == 1 ? "topics" : "themes"), sel == 1 ? "topicid" : "themeid", id), 3, (sel == 1 ? "专题" : "主题") + "不存在");
			for (JsonNode pid : t.get("productids")) {
				l.add(games.get(pid.asInt()));
			}
		} else if (sel == 2) {
			need(find(data.get("lobbytypes"), "typeid", id), 3, "分类不存在");
			for (JsonNode g : games.values()) {
				for (JsonNode tid : g.get("typeids")) {
					if (tid.asInt() == id) {
						l.add(g);
					}
				}
			}
		} else if (sel == 3) {
			JsonNode t = need(find(data.get("ranktypes"), "typeid", id), 3, "排行不存在");
			l = sorted(new ArrayList<>(games.values()), t.get("sort").asText());
		} else if (sel == 4 && id == 3) {
			for (String s : productids == null ? new String[0] : productids.split(",")) {
				if (games.containsKey(toInt(s.trim(), -1))) {
					l.add(games.get(toInt(s.trim(), -1)));
				}
			}
		} else if (sel == 4) {
			// 全部(1)：APK 和 ROM 游戏；可更新(2)：APK 游戏。应用再按本机是否安装过滤
			for (JsonNode g : games.values()) {
				int type = g.get("producttype").asInt();
				if (type == 1 || (id == 1 && type == 3)) {
					l.add(g);
				}
			}
		} else {
			throw new Fail(1, "未知的列表类型 " + sel);
		}
		return l;
	}

	private List<JsonNode> sorted(List<JsonNode> l, final String key) {
		l.sort(Comparator.comparingInt((JsonNode g) -> "praise".equals(key) ? praise(g)
				: "downcount".equals(key) ? downcount(g) : g.get(key).asInt()).reversed());
		return l;
	}

	private int praise(JsonNode g) {
		int n = g.get("praise").asInt();
		for (Set<Integer> s : praised.values()) {
			n += s.contains(g.get("productid").asInt()) ? 1 : 0;
		}
		return n;
	}

	private int downcount(JsonNode g) {
		return g.get("downcount").asInt() + downloads.getOrDefault(g.get("productid").asInt(), 0);
	}

	private String md5(JsonNode g) throws IOException {
		return g.get("producttype").asInt() == 2 ? "" : StubFiles.md5(file(downloadPath(g)));
	}

	/** Size in MB as text ("0.40"), as DetailInfo.apksize is parsed; "0" for H5 games. */
	private String apksize(JsonNode g) throws IOException {
		return g.get("producttype").asInt() == 2 ? "0" : String.format(Locale.ROOT, "%.2f", file(downloadPath(g)).length / 1048576.0);
	}

	private List<Object> summaries(List<JsonNode> l) throws IOException {
		List<Object> out = new ArrayList<>();
		for (JsonNode g : l) {
			int id = g.get("productid").asInt();
			out.add(map("productid", id, "productname", g.get("productname").asText(), "packagename", g.get("packagename").asText(),
					"producttype", g.get("producttype").asInt(), "productstar", String.valueOf(g.get("star").asInt()), "praise", praise(g),
					"desc", g.get("desc").asText(), "providername", g.get("provider").asText(), "downcount", downcount(g), "tag",
					g.get("tag").asInt(), "imageuri", url("/files/poster/" + id + ".png"), "apkuri", url(downloadPath(g)), "md5", md5(g),
					"apksize", apksize(g)));
		}
		return out;
	}

	private Map<String, Object> detail(JsonNode g, String acct) throws IOException {
		int id = g.get("productid").asInt();
		List<Object> shots = new ArrayList<>(), relations = new ArrayList<>(), old = new ArrayList<>();
		for (int i = 1; i <= g.get("screenshots").asInt(); i++) {
			shots.add(map("imageuri", url("/files/shot/" + id + "_" + i + ".png")));
		}
		for (JsonNode r : g.get("relations")) {
			relations.add(map("productid", r.asInt(), "productname", games.get(r.asInt()).get("productname").asText(), "imageuri",
					url("/files/poster/" + r.asInt() + ".png")));
		}
		for (JsonNode p : g.path("oldpackages")) {
			old.add(map("packagename", p.asText(), "imageuri", url("/files/poster/" + id + ".png")));
		}
		JsonNode label = find(data.get("lobbytypes"), "typeid", g.get("typeids").get(0).asInt());
		return map("productid", id, "productname", g.get("productname").asText(), "packagename", g.get("packagename").asText(),
				"type", g.get("producttype").asInt(), "producttype", label.get("typename").asText(), "ishave",
				set(owned, acct).contains(id) ? 1 : 0, "apkuri", url(downloadPath(g)), "ispraise", set(praised, acct).contains(id) ? "1" : "0",
				"apksize", apksize(g), "imageuri", url("/files/poster/" + id + ".png"), "productmode", g.get("productmode").asInt(),
				"productstar", g.get("star").asInt(), "praise", praise(g), "downnum", downcount(g), "providername",
				g.get("provider").asText(), "desc", g.get("desc").asText(), "md5", md5(g), "screenshotlist", shots, "relationlist",
				relations, "oldproductlist", old);
	}

	/** Offers the data's version only when it is newer than the sent one; forced (2) below "forcebelow", else optional (1). */
	private Map<String, Object> version(JsonNode v, String folder, int sent) throws IOException {
		int code = v.get("versioncode").asInt();
		if (code <= sent) {
			return map("updatetype", 0, "versioncode", String.valueOf(code), "versionname", v.get("versionname").asText(), "apkurl", "");
		}
		String path = folder + code + ".apk";
		byte[] apk = file(path);
		return map("updatetype", sent < v.get("forcebelow").asInt() ? 2 : 1, "versioncode", String.valueOf(code), "versionname",
				v.get("versionname").asText(), "desc", v.get("desc").asText(), "apkurl", url(path), "md5", StubFiles.md5(apk),
				"packagename", v.get("packagename").asText(), "size", apk.length);
	}

	/** Sign-in state of an account: signday is the run of days signed up to today (or yesterday), counted round totaldays. */
	private Map<String, Object> signInfo(String acct) {
		TreeSet<LocalDate> days = signs.computeIfAbsent(acct, k -> new TreeSet<>());
		LocalDate today = LocalDate.now();
		int total = data.get("sign").get("totaldays").asInt(), run = 0;
		for (LocalDate d = days.contains(today) ? today : today.minusDays(1); days.contains(d); d = d.minusDays(1)) {
			run++;
		}
		int signday = run == 0 ? 0 : (run - 1) % total + 1;
		List<Object> awards = new ArrayList<>();
		for (JsonNode a : data.get("sign").get("awards")) {
			int day = a.get("targetday").asInt();
			awards.add(map("targetday", day, "award", a.get("award").asText(), "awardurl", url("/files/award/" + day + ".png"), "recive", signday >= day));
		}
		return map("issigned", days.contains(today) ? 1 : 0, "signdate", days.isEmpty() ? "" : days.last().toString(), "signday", signday,
				"totaldays", total, "list", awards);
	}

	private static Map<String, Object> message(JsonNode msg, Set<Integer> read) {
		int id = msg.get("messageid").asInt();
		return map("messageid", id, "title", msg.get("title").asText(), "content", msg.get("content").asText(), "date",
				msg.get("date").asText(), "isread", read.contains(id) ? 1 : 0);
	}

	// ---------------------------------------------------------------- helpers

	private JsonNode game(String productid) throws Fail {
		return need(games.get(toInt(productid, -1)), 3, "游戏不存在");
	}

	/** One page of l by "number" and "page" (from 1); "size" is the total count. No number: the whole list. */
	private static Map<String, Object> page(List<Object> l, Map<String, String> f) {
		long number = toInt(f.get("number"), 0), page = Math.max(1, toInt(f.get("page"), 1));
		long from = number <= 0 ? 0 : Math.min(l.size(), (page - 1) * number);
		return mpage(l.subList((int) from, (int) (number <= 0 ? l.size() : Math.min(l.size(), from + number))), l.size());
	}

	private static Map<String, Object> mpage(List<Object> l, int size) {
		return map("size", size, "list", new ArrayList<>(l));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static JsonNode find(JsonNode array, String key, int id) {
		for (JsonNode n : array) {
			if (n.get(key).asInt() == id) {
				return n;
			}
		}
		return null;
	}

	private static <T> T need(T v, int code, String msg) throws Fail {
		if (v == null) {
			throw new Fail(code, msg);
		}
		return v;
	}

	private static <T> Set<T> set(Map<String, Set<T>> m, String acct) {
		return m.computeIfAbsent(acct, k -> new HashSet<>());
	}

	private static String first(Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (!blank(f.get(k))) {
				return f.get(k);
			}
		}
		return null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty() || "null".equals(s);
	}

	private static int toInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
