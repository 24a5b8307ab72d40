// Stand-in for the recharge portal server the app talks to: http on 127.0.0.1:80, https on :443.
// Keeps users, recharges, transfers and the wallet ledger in memory, seeded from a data file.
// Run: java stubs/Portal.java <datafile> <keystore.p12> <storepass>. GET /reset reloads the seed.
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class Portal implements HttpHandler {
	static class User { String id, username, password, name, mobile, email, rank; double balance; }
	static class Recharge { String id, number, status, inserted, updated; String[] operator; User user; double amount; }
	static class LedgerEntry { User user; String ref, type, consider, narration, time; double amount, open, close; }
	static class Transfer { User from, to; double amount; String time; }

	static String dataFile;
	static byte[] png;
	static Random rnd = new Random();
	static List<String[]> seed;
	static Map<String, String> web;
	static List<User> users;
	static List<Recharge> txns;
	static List<LedgerEntry> ledger;
	static List<Transfer> transfers;
	static List<String> requests, complaints;
	static Map<String, String[]> pending;
	static int nextTxn;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		dataFile = args[0];
		load();
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(new Color(0x1565C0));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "png", b);
		png = b.toByteArray();
		Portal handler = new Portal();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.start();
		char[] pw = args[2].toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[1])) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
		System.out.println("Portal up on 127.0.0.1:80 and :443");
	}

	static void load() throws IOException {
		seed = new ArrayList<>(); web = new LinkedHashMap<>(); users = new ArrayList<>();
		txns = new ArrayList<>(); ledger = new ArrayList<>(); transfers = new ArrayList<>();
		requests = new ArrayList<>(); complaints = new ArrayList<>(); pending = new HashMap<>();
		nextTxn = 1001;
		for (String l : Files.readAllLines(Path.of(dataFile))) {
			if (l.isBlank() || l.startsWith("#")) continue;
			String[] r = l.split("\\|", -1);
			if (r[0].equals("user")) addUser(r[1], r[2], r[3], r[4], r[5], r[6], r[7], Double.parseDouble(r[8]));
			else if (r[0].equals("web")) web.put(r[1], r[2]);
			else seed.add(r);
		}
	}

	static User addUser(String id, String un, String pw, String name, String mob, String mail, String rank, double bal) {
		User u = new User();
		u.id = id; u.username = un; u.password = pw; u.name = name; u.mobile = mob; u.email = mail; u.rank = rank; u.balance = bal;
		users.add(u);
		return u;
	}

	static List<String[]> rows(String kind) {
		List<String[]> l = new ArrayList<>();
		for (String[] r : seed) if (r[0].equals(kind)) l.add(r);
		return l;
	}

	// op row: op|block|opid|name|code|rtype|optype|logo|max; its op type as the app files it
	static String opType(String[] o) {
		return o[1].equals("POSTPAIDMOBILE") && o[5].equalsIgnoreCase("1") ? "0" : o[5];
	}

	static String[] op(int field, String v) {
		for (String[] o : rows("op")) if (o[field].equals(v)) return o;
		return null;
	}

	static User user(String un) {
		for (User u : users) if (u.username.equals(un)) return u;
		return null;
	}

	static User byMobile(String m) {
		for (User u : users) if (u.mobile.equals(m)) return u;
		return null;
	}

	static User auth(String un, String pw) {
		User u = user(un);
		return u != null && u.password.equals(pw) ? u : null;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

	static double amt(String s) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
	}

	static String code() { return String.valueOf(1000 + rnd.nextInt(9000)); }

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	// <k1>v1</k1><k2>v2</k2>...
	static String xml(String... kv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) s.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
		return s.toString();
	}

	// {"k1":"v1",...}
	static String json(String... kv) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) s.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":\"").append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return s.append('}').toString();
	}

	static String param(Map<String, String> q, String k) { return q.getOrDefault(k.toLowerCase(), ""); }

	static Map<String, String> query(String raw, boolean plus) {
		Map<String, String> m = new HashMap<>();
		if (raw != null) for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			if (i < 0) continue;
			String v = p.substring(i + 1);
			if (plus) v = v.replace('+', ' ');
			try { v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { }
			m.put(p.substring(0, i).toLowerCase(), v);
		}
		return m;
	}

	static boolean inDates(String time, String from, String to) {
		String d = time.substring(0, 10);
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
	}

	// rows are oldest first; a page of 10, newest first
	static String page(List<String> l, String offset) {
		Collections.reverse(l);
		int o;
		try { o = Integer.parseInt(offset.trim()) * 10; } catch (Exception e) { o = 0; }
		return String.join("", l.subList(Math.min(o, l.size()), Math.min(o + 10, l.size())));
	}

	static void move(User u, double d, String type, String ref, String narr) {
		LedgerEntry l = new LedgerEntry();
		l.user = u; l.ref = ref; l.type = type; l.consider = d < 0 ? "dr" : "cr"; l.amount = Math.abs(d); l.narration = narr; l.time = now();
		l.open = u.balance;
		u.balance += d;
		l.close = u.balance;
		ledger.add(l);
	}

	static String plans() {
		StringBuilder s = new StringBuilder();
		for (String[] r : rows("plan")) s.append("<PLANCODE>").append(xml("NAME", r[1], "CODE", r[2])).append("</PLANCODE>");
		return s.toString();
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+$", "").replaceFirst("^/software", "");
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery(), path.equals("/users/android_forgot"));
		String ct = "text/xml";
		byte[] out;
		int status = 200;
		try {
			String s;
			if (path.equals("/logo.png") || path.startsWith("/img/")) {
				ct = "image/png";
				out = png;
			} else {
				switch (path) {
					case "/reset": load(); s = "reset"; ct = "text/plain"; break;
					case "/tnc": case "/faq": case "/support": s = "<html><body>" + path.substring(1) + "</body></html>"; ct = "text/html"; break;
					case "/users/get_xml": s = init(); break;
					case "/operators/get_operators": s = operators(); break;
					case "/operators/get_op_types": s = "<OPTYPES>" + opTypes("TYPE", "OP_ID", "OP_VAL") + "</OPTYPES>"; break;
					case "/users/android_login": s = login(q); break;
					case "/users/android_forgot": s = forgot(param(q, "username")); break;
					case "/users/android_change_password": s = changePassword(q); ct = "text/plain"; break;
					case "/users/android_registration": s = signUp(q); break;
					case "/users/get_user": s = getUser(param(q, "mobile"), param(q, "username")); break;
					case "/operators/android_get_op_circle_by_mobile": s = opByMobile(param(q, "serviceid"), param(q, "mobile")); ct = "application/json"; break;
					case "/operatorcircles/android_get_operator_circle": s = circles(param(q, "opid")); ct = "application/json"; break;
					case "/operators/android_view_plans": s = viewPlans(param(q, "opid"), param(q, "circleid")); ct = "application/json"; break;
					case "/gprs/forward": s = forward(q); ct = "text/plain"; break;
					case "/transactions/android_get_maintype": s = filters(); break;
					case "/transactions/get_all_transactions": s = rechargeReport(q); break;
					case "/transactions/get_transfer_report": s = transferReport(q); break;
					case "/wallet_statements/get_all_transactions": s = walletReport(q); break;
					case "/transactions/get_summery_transactions": s = summary(user(param(q, "username"))); break;
					default: s = "Not found"; status = 404; ct = "text/plain";
				}
				out = s.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			status = 500;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", ct + (ct.startsWith("image") ? "" : "; charset=UTF-8"));
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) exchange.getResponseBody().write(out);
		exchange.close();
	}

	static String init() {
		StringBuilder s = new StringBuilder("<INIT>");
		for (String[] r : rows("vmn")) s.append(xml("VMNNO", r[1]));
		s.append(plans());
		for (String[] r : rows("bank")) s.append("<BANKDETAILS>").append(xml("BANKNAME", r[1], "BANKCODE", r[2], "ACNO", r[3], "IFSC", r[4])).append("</BANKDETAILS>");
		s.append("<WEB>");
		for (Map.Entry<String, String> e : web.entrySet()) s.append(xml(e.getKey(), e.getValue()));
		return s.append("</WEB></INIT>").toString();
	}

	static String operators() {
		StringBuilder s = new StringBuilder("<OPERATORS>");
		for (String b : new String[] {"PREPAIDMOBILE", "POSTPAIDMOBILE"}) {
			s.append('<').append(b).append('>');
			for (String[] o : rows("op")) {
				if (!o[1].equals(b)) continue;
				s.append("<OPERATOR>").append(xml("OPID", o[2], "OPNAME", o[3], "OPCODE", o[4], "RTYPE", o[5], "OPTYPE", o[6], "LOGO", o[7], "MAXLENGTH", o[8]));
				for (String[] r : rows("add")) if (r[1].equals(o[2]))
					s.append("<Additional_row>").append(xml("addname", r[2], "addkeyname", r[3], "addrequired", r[4], "addis_numeric", r[5], "addmin_len", r[6], "addmax_len", r[7])).append("</Additional_row>");
				s.append("</OPERATOR>");
			}
			s.append("</").append(b).append('>');
		}
		return s.append("</OPERATORS>").toString();
	}

	static String opTypes(String tag, String id, String val) {
		StringBuilder s = new StringBuilder();
		for (String[] r : rows("optype")) s.append('<').append(tag).append('>').append(xml(id, r[1], val, r[2])).append("</").append(tag).append('>');
		return s.toString();
	}

	static String login(Map<String, String> q) {
		User u = auth(param(q, "username"), param(q, "password"));
		if (u == null) return "Invalid User Credentials";
		return "<LOGIN><MAINTAG>" + xml("RESPONSE", "SUCCESS", "USERID", u.id, "USERNAME", u.username, "NAME", u.name, "MOBILE", u.mobile, "EMAIL", u.email) + "</MAINTAG>" + plans() + "</LOGIN>";
	}

	static String forgot(String un) {
		User u = user(un);
		if (u == null) return "<MAINTAG>" + xml("RESPONSE", "Invalid Username") + "</MAINTAG>";
		System.out.println("SMS to " + u.mobile + ": password of " + u.username + " is " + u.password);
		return "<MAINTAG>" + xml("RESPONSE", "Password sent to your registered mobile " + u.mobile.substring(0, 2) + "XXXXXX" + u.mobile.substring(u.mobile.length() - 2)) + "</MAINTAG>";
	}

	static String changePassword(Map<String, String> q) {
		User u = auth(param(q, "username"), param(q, "password"));
		String np = param(q, "new_password");
		if (u == null || np.isEmpty()) return "Invalid UserId or passwords.";
		u.password = np;
		return "Password changed successfully";
	}

	static String signUp(Map<String, String> q) {
		String m = param(q, "mobile"), r;
		if (m.length() < 9 || param(q, "name").isEmpty()) r = "Invalid name or mobile number";
		else if (byMobile(m) != null) r = "Mobile number already registered";
		else {
			User u = newUser(param(q, "name"), m, param(q, "email"));
			r = "Registered Successfully. Username " + u.username + ", password " + u.password;
		}
		return "<MAINTAG>" + xml("RESPONSE", r) + "</MAINTAG>";
	}

	static User newUser(String name, String mob, String mail) {
		int id = 0;
		for (User u : users) id = Math.max(id, Integer.parseInt(u.id));
		User u = addUser(String.valueOf(id + 1), mob, code(), name, mob, mail, "Retailer", 0);
		System.out.println("SMS to " + mob + ": username " + u.username + " password " + u.password);
		return u;
	}

	static String getUser(String m, String un) {
		for (User u : users)
			if (!(m.isEmpty() && un.isEmpty()) && (m.isEmpty() || u.mobile.equals(m)) && (un.isEmpty() || u.username.equals(un)))
				return "<MAINTAG>" + xml("RESPONSE", "SUCCESS", "USERNAME", u.username, "MOBILE", u.mobile, "NAME", u.name, "RANK", u.rank) + "</MAINTAG>";
		return "<MAINTAG>" + xml("RESPONSE", "User not found") + "</MAINTAG>";
	}

	static String opByMobile(String service, String mobile) {
		for (String[] r : rows("series")) {
			if (!mobile.startsWith(r[1])) continue;
			List<String> ops = new ArrayList<>(), cs = new ArrayList<>();
			for (String[] o : rows("op")) if (opType(o).equals(service) || o[2].equals(r[2]))
				ops.add(json("id", o[2], "name", o[3], "selected", o[2].equals(r[2]) ? "1" : "0"));
			for (String[] c : rows("circle")) cs.add(json("id", c[1], "name", c[2], "selected", c[1].equals(r[3]) ? "1" : "0"));
			return "[{\"RESPONSE\":\"true\",\"RESPONSE_MSG\":{\"Operators\":[" + String.join(",", ops) + "],\"OperatorCircles\":[" + String.join(",", cs) + "]}}]";
		}
		return "[{\"RESPONSE\":\"false\",\"RESPONSE_MSG\":\"No data\"}]";
	}

	static String circles(String opid) {
		List<String> cs = new ArrayList<>();
		if (op(2, opid) != null) for (String[] c : rows("circle")) cs.add("{\"Operatorcircle\":" + json("id", c[1], "title", c[2]) + "}");
		return "[{\"RESPONSE_MSG\":[" + String.join(",", cs) + "]}]";
	}

	static String viewPlans(String opid, String circle) {
		List<String> ps = new ArrayList<>();
		for (String[] r : rows("rplan")) if (r[1].equals(opid) && r[2].equals(circle)) {
			String[] kv = {"recharge_amount", r[4], "recharge_validity", r[6], "recharge_short_desc", r[7], "recharge_long_desc", r[8], "recharge_type", r[3], "recharge_talktime", r[5]};
			ps.add(json(r[5].isEmpty() ? Arrays.copyOf(kv, 10) : kv));
		}
		if (ps.isEmpty()) return "[{\"RESPONSE\":\"false\",\"RESPONSE_MSG\":{\"error\":\"No plans found\"}}]";
		return "[{\"RESPONSE\":\"true\",\"RESPONSE_MSG\":{\"data\":[" + String.join(",", ps) + "]}}]";
	}

	// FURL: one text command in MSGVAR, the user by username (or by MOBVAR when no username is sent) and password
	static String forward(Map<String, String> q) {
		User u = auth(q.containsKey("username") ? param(q, "username") : param(q, web.get("MOBVAR")), param(q, "password"));
		if (u == null) return "Invalid UserId or passwords.";
		String m = param(q, web.get("MSGVAR")).trim(), lc = web.get("LONGCODE") + " ";
		if (m.startsWith(lc)) m = m.substring(lc.length());
		String[] w = m.split(" ", 2);
		String a = w.length > 1 ? w[1].trim() : "";
		switch (w[0].toUpperCase()) {
			case "BAL": return "Balance enquiry successful for your retailer account. Your available main wallet balance is now INR " + money(u.balance);
			case "LAST5": {
				List<String> l = new ArrayList<>();
				for (int i = txns.size() - 1; i >= 0 && l.size() < 5; i--) {
					Recharge t = txns.get(i);
					if (t.user == u) l.add(t.id + " " + t.operator[4] + " " + t.number + " " + money(t.amount) + " " + t.status);
				}
				return l.isEmpty() ? "" : "Last 5 Transactions- " + String.join(",", l);
			}
			case "FT": return transfer(u, a.split(" ", 3));
			case "FR": {
				String[] p = (a + "  ").split(" ", 3);
				double v = amt(p[0]);
				if (v <= 0) return "Invalid amount " + p[0];
				if (!rows("bank").stream().anyMatch(r -> r[2].equals(p[1]))) return "Invalid bank code " + p[1];
				requests.add(u.username + "|" + money(v) + "|" + p[1] + "|" + p[2].trim() + "|" + now());
				return "Fund request of INR " + money(v) + " submitted, request id " + requests.size();
			}
			case "CMP": return complaint(u, a);
			case "RC": return recharge(u, a.split(" ", 5));
			case "REG": {
				String[] p = (a + "~~~~").split("~", -1);
				if (!rows("plan").stream().anyMatch(r -> r[2].equals(p[0]))) return "Invalid plan code " + p[0];
				if (p[1].length() < 9 || p[2].isEmpty()) return "Invalid mobile number or name";
				if (byMobile(p[1]) != null) return "Mobile number already registered";
				String otp = code();
				pending.put(u.username, new String[] {p[1], p[2], p[3], otp});
				System.out.println("OTP for " + p[1] + ": " + otp);
				return "done";
			}
			case "OTP": {
				String[] p = pending.get(u.username);
				if (p == null) return "No registration waiting for an OTP";
				if (!p[3].equals(param(q, "otp").trim())) return "Invalid OTP";
				pending.remove(u.username);
				newUser(p[1], p[0], p[2]);
				return "User registered successfully.";
			}
		}
		return "Invalid request " + w[0];
	}

	static String transfer(User u, String[] p) {
		User to = byMobile(p[0]);
		double v = p.length > 1 ? amt(p[1]) : 0;
		if (to == null || to == u) return "Transfer failed: no other user with mobile " + p[0];
		if (v <= 0) return "Transfer failed: wrong amount";
		if (v > u.balance) return "Transfer failed: insufficient balance INR " + money(u.balance);
		Transfer t = new Transfer();
		t.from = u; t.to = to; t.amount = v; t.time = now();
		transfers.add(t);
		String ref = "FT" + transfers.size(), remark = p.length > 2 && !p[2].isBlank() ? " (" + p[2].trim() + ")" : "";
		move(u, -v, "Transfer", ref, "Transfer to " + to.username + remark);
		move(to, v, "Transfer", ref, "Transfer from " + u.username + remark);
		return "INR " + money(v) + " transferred to " + to.mobile + " (" + to.username + "). Your balance is INR " + money(u.balance);
	}

	static String complaint(User u, String id) {
		for (Recharge t : txns) if (t.user == u && t.id.equals(id)) {
			complaints.add(u.username + "|" + id + "|" + now());
			if (!t.status.equals("Complete")) return "Complaint registered for transaction " + id + " (" + t.status + ")";
			t.status = "Refund";
			t.updated = now();
			move(u, t.amount, "Refund", t.id, "Refund " + t.operator[4] + " " + t.number);
			return "Complaint registered for transaction " + id + ". INR " + money(t.amount) + " refunded, balance INR " + money(u.balance);
		}
		return "Invalid transaction id " + id;
	}

	// RC <opcode> <mobile> <amount> <circle> [extras]
	static String recharge(User u, String[] p) {
		String[] o = op(4, p[0]);
		if (o == null) return "Invalid operator code " + p[0];
		double v = p.length > 2 ? amt(p[2]) : 0;
		if (p.length < 3 || p[1].isEmpty() || v <= 0) return "Invalid number or amount";
		Recharge t = new Recharge();
		t.id = String.valueOf(nextTxn++); t.user = u; t.operator = o; t.number = p[1]; t.amount = v; t.inserted = t.updated = now();
		txns.add(t);
		if (v > u.balance) {
			t.status = "Fail";
			return "Recharge Failed. Txn " + t.id + ": insufficient balance INR " + money(u.balance);
		}
		t.status = "Complete";
		move(u, -v, "Recharge", t.id, "Recharge " + o[4] + " " + t.number);
		return "Recharge Successful. Txn " + t.id + ": " + o[4] + " " + t.number + " INR " + money(v) + ". Balance INR " + money(u.balance);
	}

	static String filters() {
		StringBuilder s = new StringBuilder("<FILTERS>");
		s.append(opTypes("MAINTYPE", "KEY", "NAME"));
		s.append("<MAINTYPE>").append(xml("NAME", "BillPAY", "KEY", "0")).append("</MAINTYPE>");
		for (String st : new String[] {"Complete", "Fail", "Pending", "Refund"}) s.append("<STATUS>").append(xml("NAME", st, "KEY", st.toLowerCase())).append("</STATUS>");
		s.append("<TYPE>").append(xml("NAME", "CR", "KEY", "cr")).append("</TYPE><TYPE>").append(xml("NAME", "DR", "KEY", "dr")).append("</TYPE>");
		return s.append("</FILTERS>").toString();
	}

	static String rechargeReport(Map<String, String> q) {
		User u = auth(param(q, "username"), param(q, "password"));
		String[] d = (param(q, "date") + ":").split(":", -1);
		String mt = param(q, "maintype"), opr = param(q, "opr"), sts = param(q, "sts"), ty = param(q, "type");
		List<String> l = new ArrayList<>();
		for (Recharge t : txns)
			if (t.user == u && inDates(t.inserted, d[0], d[1]) && t.number.contains(param(q, "reload_no")) && (mt.isEmpty() || opType(t.operator).equals(mt))
					&& (opr.isEmpty() || t.operator[2].equals(opr)) && (sts.isEmpty() || t.status.equalsIgnoreCase(sts)) && (ty.isEmpty() || ty.equals(t.status.equals("Refund") ? "cr" : "dr")))
				l.add("<TRANSACTIONINFO>" + xml("LOGINID", u.username, "RELOADNO", t.number, "OPERATOR", t.operator[3], "OPERATORLOGO", t.operator[7], "AMOUNT", money(t.amount), "USERDELIVERABLEAMOUNT", money(t.amount),
						"STATUS", t.status, "UPDATEDTIME", t.updated, "INSERTEDTIME", t.inserted, "FOR_REFUND_TXNID", t.id) + "</TRANSACTIONINFO>");
		return "<TRANSACTIONS>" + page(l, param(q, "offset")) + "</TRANSACTIONS>";
	}

	static String transferReport(Map<String, String> q) {
		User u = auth(param(q, "username"), param(q, "password"));
		String[] d = (param(q, "date") + ":").split(":", -1);
		List<String> l = new ArrayList<>();
		for (Transfer t : transfers)
			if ((t.from == u || t.to == u) && inDates(t.time, d[0], d[1]))
				l.add("<TRANSACTIONINFO>" + xml("LOGINUSER", u.username, "OTHERUSER", (t.from == u ? t.to : t.from).username, "TRTYPE", t.from == u ? "Dr" : "Cr", "AMOUNT", money(t.amount),
						"STATUS", "Success", "INSERTEDTIME", t.time) + "</TRANSACTIONINFO>");
		return "<TRANSFERS>" + page(l, param(q, "offset")) + "</TRANSFERS>";
	}

	static String walletReport(Map<String, String> q) {
		User u = auth(param(q, "username"), param(q, "password"));
		String ty = param(q, "type").toLowerCase(), c = param(q, "consideras");
		List<String> l = new ArrayList<>();
		for (LedgerEntry r : ledger)
			if (r.user == u && (r.type + " " + r.narration).toLowerCase().contains(ty) && (c.isEmpty() || r.consider.equals(c)) && inDates(r.time, param(q, "fromdate"), param(q, "todate")))
				l.add("<WALLET>" + xml("USER", u.username, "TRANSACTION", r.ref, "TYPE", r.type, "CONSIDER", r.consider, "AMOUNT", money(r.amount), "OPENBAL", money(r.open), "CLOSEBAL", money(r.close),
						"NARRATION", r.narration, "CREATED", r.time) + "</WALLET>");
		return "<WALLETS>" + page(l, param(q, "offset")) + "</WALLETS>";
	}

	static String summary(User u) {
		double[] v = new double[3];
		for (Recharge t : txns) if (t.user == u) {
			int i = Arrays.asList("Complete", "Fail", "Pending").indexOf(t.status);
			if (i >= 0) v[i] += t.amount;
		}
		double[] n = new double[8];
		for (LedgerEntry r : ledger) if (r.user == u) { int i = r.consider.equals("dr") ? 0 : 2; n[i] += r.amount; n[i + 1]++; }
		for (Transfer t : transfers) { if (t.from == u) { n[4] += t.amount; n[5]++; } if (t.to == u) { n[6] += t.amount; n[7]++; } }
		StringBuilder s = new StringBuilder("<SUMMARY><XMLDATA>").append(xml("TotalSuccess", money(v[0]), "TotalFail", money(v[1]), "TotalPending", money(v[2]))).append("</XMLDATA>");
		for (int i = 0; i < 8; i += 2)
			s.append(i < 4 ? "<DebitNote>" : "<Transfer>").append(xml("Type", i % 4 == 0 ? "D" : "C", "Amount", money(n[i]), "Rows", String.valueOf((int) n[i + 1]))).append(i < 4 ? "</DebitNote>" : "</Transfer>");
		return s.append("</SUMMARY>").toString();
	}
}
