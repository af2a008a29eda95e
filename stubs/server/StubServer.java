// Stand-in for the app's server: does the work in memory.
// Started by the tests and by the README's start command.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
	private static final String HTML = "text/html;charset=UTF-8";
	private static final byte[] NONE = {};
	private static HttpServer server;
	private static JSONObject data;
	private static final List<Map<String, String>> members = new ArrayList<>();
	private static final SecureRandom RND = new SecureRandom();
	private static final String[] PUBLIC_KEYS = {"id", "userName", "mobilePhone", "level", "cardNo", "entityCardNo", "preMoney", "score", "endDate", "invitationCode"};

	public static synchronized void start() {
		if (server != null) return;
		try {
			String app = new String(Files.readAllBytes(Paths.get("src/main/assets/projectinfo/appinfo.json")), UTF8);
			int port = URI.create(new JSONObject(app).getString("server")).getPort();
			data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), UTF8));
			HttpServer s;
			try {
				s = HttpServer.create(new InetSocketAddress(port), 0);
			} catch (BindException e) {
				return; // already served by an earlier class loader of this JVM
			}
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", StubServer::handle);
			Thread t = new Thread(s::start); // the dispatcher inherits daemon status
			t.setDaemon(true);
			t.start();
			t.join();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server failed to start", e);
		}
	}

	public static void main(String[] a) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 404;
		String type = HTML;
		byte[] body = NONE;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/Apps123/images/")) {
				String name = path.substring(16);
				Path f = Paths.get("stubs/images", name);
				if (!name.isEmpty() && !name.contains("..") && Files.isRegularFile(f)) {
					code = 200;
					type = "image/png";
					body = Files.readAllBytes(f);
				}
			} else if (path.startsWith("/Apps123/") && path.endsWith(".action")) {
				Map<String, String> p = new HashMap<>();
				parse(ex.getRequestURI().getRawQuery(), p);
				parse(new String(ex.getRequestBody().readAllBytes(), UTF8), p);
				JSONObject out = answer(path.substring(9, path.length() - 7), p, "http://" + ex.getRequestHeaders().getFirst("Host"));
				if (out != null) {
					code = 200;
					if (out.length() > 0) body = (p.getOrDefault("jsoncallback", "null") + "(" + out + ")").getBytes(UTF8);
				}
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// null = unknown action (404); empty object = empty body
	private static JSONObject answer(String action, Map<String, String> p, String base) throws Exception {
		JSONObject o = new JSONObject();
		synchronized (members) {
			switch (action) {
			case "mctab_regElectronicsMember": {
				String phone = p.getOrDefault("mobilePhone", ""), pw = p.getOrDefault("password", "");
				if (phone.isEmpty() || pw.isEmpty()) return fail("手机号和密码不能为空");
				if (find("mobilePhone", phone) != null) return fail("该手机号已注册");
				String id = String.valueOf(members.size() + 1);
				Map<String, String> m = new HashMap<>();
				m.put("id", id);
				m.put("userName", p.getOrDefault("surname", ""));
				m.put("mobilePhone", phone);
				m.put("password", pw);
				m.put("email", p.getOrDefault("email", ""));
				m.put("level", "普通会员");
				m.put("cardNo", String.format("8800%06d", Integer.parseInt(id)));
				m.put("entityCardNo", "");
				m.put("preMoney", "0");
				m.put("score", "0");
				m.put("endDate", LocalDate.now().plusYears(1).toString());
				StringBuilder code = new StringBuilder();
				for (int i = 0; i < 6; i++) code.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(RND.nextInt(36)));
				m.put("invitationCode", code.toString());
				members.add(m);
				return o.put("status", 1).put("id", id).put("userName", m.get("userName"));
			}
			case "tabs_memberLogin": {
				Map<String, String> m = find("mobilePhone", p.getOrDefault("loginName", ""));
				if (m == null || !m.get("password").equals(p.get("password"))) return fail("手机号或密码错误");
				return o.put("status", 1).put("id", m.get("id")).put("userName", m.get("userName"));
			}
			case "tabs_getMember": {
				Map<String, String> m = find("id", p.getOrDefault("memberId", ""));
				if (m != null) for (String k : PUBLIC_KEYS) o.put(k, m.get(k));
				return o;
			}
			case "mctab_getElectronicsCard": {
				JSONObject c = data.getJSONObject("card");
				return o.put("background", base + "/Apps123/images/" + c.getString("background")).put("instruction", c.getString("instruction"));
			}
			case "mctab_getCouponList":
				return o.put("status", 1).put("coupons", data.getJSONArray("coupons"));
			case "tabs_getVideoList": {
				JSONArray src = data.getJSONArray("videos"), vs = new JSONArray();
				for (int i = 0; i < src.length(); i++) {
					JSONObject v = src.getJSONObject(i);
					vs.put(new JSONObject().put("title", v.getString("title")).put("video", v.getString("video"))
							.put("picture", base + "/Apps123/images/" + v.getString("picture")));
				}
				return o.put("videos", vs);
			}
			default:
				return null;
			}
		}
	}

	private static JSONObject fail(String reason) throws Exception {
		return new JSONObject().put("status", 0).put("reason", reason);
	}

	private static Map<String, String> find(String key, String value) {
		for (Map<String, String> m : members) if (m.get(key).equals(value)) return m;
		return null;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
		}
	}
}
