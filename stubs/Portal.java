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
	static class U { String id, un, pw, name, mob, mail, rank; double bal; }
	static class T { String id, no, st, ins, upd; String[] op; U u; double amt; }
	static class L { U u; String ref, type, cons, narr, time; double amt, open, close; }
	static class Tr { U from, to; double amt; String time; }

	static String dataFile;
	static byte[] png;
	static Random rnd = new Random();
	static List<String[]> seed;
	static Map<String, String> web;
	static List<U> users;
	static List<T> txns;
	static List<L> ledger;
	static List<Tr> transfers;
	static List<String> requests, complaints;
	static Map<String, String[]> pending;
	static int nextTxn;

	public static void main(String[] a) throws Exception {
		System.setProperty("java.awt.headless", "true");
		dataFile = a[0];
		load();
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(new Color(0x1565C0));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "png", b);
		png = b.toByteArray();
		Portal h = new Portal();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		s.createContext("/", h);
		s.start();
		char[] pw = a[2].toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(a[1])) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		HttpsServer t = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		t.setHttpsConfigurator(new HttpsConfigurator(c));
		t.createContext("/", h);
		t.start();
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

	static U addUser(String id, String un, String pw, String name, String mob, String mail, String rank, double bal) {
		U u = new U();
		u.id = id; u.un = un; u.pw = pw; u.name = name; u.mob = mob; u.mail = mail; u.rank = rank; u.bal = bal;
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

	static U user(String un) {
		for (U u : users) if (u.un.equals(un)) return u;
		return null;
	}

	static U byMobile(String m) {
		for (U u : users) if (u.mob.equals(m)) return u;
		return null;
	}

	static U auth(String un, String pw) {
		U u = user(un);
		return u != null && u.pw.equals(pw) ? u : null;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String f(double v) { return String.format(Locale.ROOT, "%.2f", v); }

	static double amt(String s) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
	}

	static String code() { return String.valueOf(1000 + rnd.nextInt(9000)); }

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	// <k1>v1</k1><k2>v2</k2>...
	static String t(String... kv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) s.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
		return s.toString();
	}

	// {"k1":"v1",...}
	static String j(String... kv) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) s.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":\"").append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return s.append('}').toString();
	}

	static String g(Map<String, String> q, String k) { return q.getOrDefault(k.toLowerCase(), ""); }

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

	static void move(U u, double d, String type, String ref, String narr) {
		L l = new L();
		l.u = u; l.ref = ref; l.type = type; l.cons = d < 0 ? "dr" : "cr"; l.amt = Math.abs(d); l.narr = narr; l.time = now();
		l.open = u.bal;
		u.bal += d;
		l.close = u.bal;
		ledger.add(l);
	}

	static String plans() {
		StringBuilder s = new StringBuilder();
		for (String[] r : rows("plan")) s.append("<PLANCODE>").append(t("NAME", r[1], "CODE", r[2])).append("</PLANCODE>");
		return s.toString();
	}

	public synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().replaceAll("/+$", "").replaceFirst("^/software", "");
		Map<String, String> q = query(x.getRequestURI().getRawQuery(), path.equals("/users/android_forgot"));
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
					case "/users/android_forgot": s = forgot(g(q, "username")); break;
					case "/users/android_change_password": s = changePassword(q); ct = "text/plain"; break;
					case "/users/android_registration": s = signUp(q); break;
					case "/users/get_user": s = getUser(g(q, "mobile"), g(q, "username")); break;
					case "/operators/android_get_op_circle_by_mobile": s = opByMobile(g(q, "serviceid"), g(q, "mobile")); ct = "application/json"; break;
					case "/operatorcircles/android_get_operator_circle": s = circles(g(q, "opid")); ct = "application/json"; break;
					case "/operators/android_view_plans": s = viewPlans(g(q, "opid"), g(q, "circleid")); ct = "application/json"; break;
					case "/gprs/forward": s = forward(q); ct = "text/plain"; break;
					case "/transactions/android_get_maintype": s = filters(); break;
					case "/transactions/get_all_transactions": s = rechargeReport(q); break;
					case "/transactions/get_transfer_report": s = transferReport(q); break;
					case "/wallet_statements/get_all_transactions": s = walletReport(q); break;
					case "/transactions/get_summery_transactions": s = summary(user(g(q, "username"))); break;
					default: s = "Not found"; status = 404; ct = "text/plain";
				}
				out = s.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			status = 500;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", ct + (ct.startsWith("image") ? "" : "; charset=UTF-8"));
		x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) x.getResponseBody().write(out);
		x.close();
	}

	static String init() {
		StringBuilder s = new StringBuilder("<INIT>");
		for (String[] r : rows("vmn")) s.append(t("VMNNO", r[1]));
		s.append(plans());
		for (String[] r : rows("bank")) s.append("<BANKDETAILS>").append(t("BANKNAME", r[1], "BANKCODE", r[2], "ACNO", r[3], "IFSC", r[4])).append("</BANKDETAILS>");
		s.append("<WEB>");
		for (Map.Entry<String, String> e : web.entrySet()) s.append(t(e.getKey(), e.getValue()));
		return s.append("</WEB></INIT>").toString();
	}

	static String operators() {
		StringBuilder s = new StringBuilder("<OPERATORS>");
		for (String b : new String[] {"PREPAIDMOBILE", "POSTPAIDMOBILE"}) {
			s.append('<').append(b).append('>');
			for (String[] o : rows("op")) {
				if (!o[1].equals(b)) continue;
				s.append("<OPERATOR>").append(t("OPID", o[2], "OPNAME", o[3], "OPCODE", o[4], "RTYPE", o[5], "OPTYPE", o[6], "LOGO", o[7], "MAXLENGTH", o[8]));
				for (String[] r : rows("add")) if (r[1].equals(o[2]))
					s.append("<Additional_row>").append(t("addname", r[2], "addkeyname", r[3], "addrequired", r[4], "addis_numeric", r[5], "addmin_len", r[6], "addmax_len", r[7])).append("</Additional_row>");
				s.append("</OPERATOR>");
			}
			s.append("</").append(b).append('>');
		}
		return s.append("</OPERATORS>").toString();
	}

	static String opTypes(String tag, String id, String val) {
		StringBuilder s = new StringBuilder();
		for (String[] r : rows("optype")) s.append('<').append(tag).append('>').append(t(id, r[1], val, r[2])).append("</").append(tag).append('>');
		return s.toString();
	}

	static String login(Map<String, String> q) {
		U u = auth(g(q, "username"), g(q, "password"));
		if (u == null) return "Invalid User Credentials";
		return "<LOGIN><MAINTAG>" + t("RESPONSE", "SUCCESS", "USERID", u.id, "USERNAME", u.un, "NAME", u.name, "MOBILE", u.mob, "EMAIL", u.mail) + "</MAINTAG>" + plans() + "</LOGIN>";
	}

	static String forgot(String un) {
		U u = user(un);
		if (u == null) return "<MAINTAG>" + t("RESPONSE", "Invalid Username") + "</MAINTAG>";
		System.out.println("SMS to " + u.mob + ": password of " + u.un + " is " + u.pw);
		return "<MAINTAG>" + t("RESPONSE", "Password sent to your registered mobile " + u.mob.substring(0, 2) + "XXXXXX" + u.mob.substring(u.mob.length() - 2)) + "</MAINTAG>";
	}

	static String changePassword(Map<String, String> q) {
		U u = auth(g(q, "username"), g(q, "password"));
		String np = g(q, "new_password");
		if (u == null || np.isEmpty()) return "Invalid UserId or passwords.";
		u.pw = np;
		return "Password changed successfully";
	}

	static String signUp(Map<String, String> q) {
		String m = g(q, "mobile"), r;
		if (m.length() < 9 || g(q, "name").isEmpty()) r = "Invalid name or mobile number";
		else if (byMobile(m) != null) r = "Mobile number already registered";
		else {
			U u = newUser(g(q, "name"), m, g(q, "email"));
			r = "Registered Successfully. Username " + u.un + ", password " + u.pw;
		}
		return "<MAINTAG>" + t("RESPONSE", r) + "</MAINTAG>";
	}

	static U newUser(String name, String mob, String mail) {
		int id = 0;
		for (U u : users) id = Math.max(id, Integer.parseInt(u.id));
		U u = addUser(String.valueOf(id + 1), mob, code(), name, mob, mail, "Retailer", 0);
		System.out.println("SMS to " + mob + ": username " + u.un + " password " + u.pw);
		return u;
	}

	static String getUser(String m, String un) {
		for (U u : users)
			if (!(m.isEmpty() && un.isEmpty()) && (m.isEmpty() || u.mob.equals(m)) && (un.isEmpty() || u.un.equals(un)))
				return "<MAINTAG>" + t("RESPONSE", "SUCCESS", "USERNAME", u.un, "MOBILE", u.mob, "NAME", u.name, "RANK", u.rank) + "</MAINTAG>";
		return "<MAINTAG>" + t("RESPONSE", "User not found") + "</MAINTAG>";
	}

	static String opByMobile(String service, String mobile) {
		for (String[] r : rows("series")) {
			if (!mobile.startsWith(r[1])) continue;
			List<String> ops = new ArrayList<>(), cs = new ArrayList<>();
			for (String[] o : rows("op")) if (opType(o).equals(service) || o[2].equals(r[2]))
				ops.add(j("id", o[2], "name", o[3], "selected", o[2].equals(r[2]) ? "1" : "0"));
			for (String[] c : rows("circle")) cs.add(j("id", c[1], "name", c[2], "selected", c[1].equals(r[3]) ? "1" : "0"));
			return "[{\"RESPONSE\":\"true\",\"RESPONSE_MSG\":{\"Operators\":[" + String.join(",", ops) + "],\"OperatorCircles\":[" + String.join(",", cs) + "]}}]";
		}
		return "[{\"RESPONSE\":\"false\",\"RESPONSE_MSG\":\"No data\"}]";
	}

	static String circles(String opid) {
		List<String> cs = new ArrayList<>();
		if (op(2, opid) != null) for (String[] c : rows("circle")) cs.add("{\"Operatorcircle\":" + j("id", c[1], "title", c[2]) + "}");
		return "[{\"RESPONSE_MSG\":[" + String.join(",", cs) + "]}]";
	}

	static String viewPlans(String opid, String circle) {
		List<String> ps = new ArrayList<>();
		for (String[] r : rows("rplan")) if (r[1].equals(opid) && r[2].equals(circle)) {
			String[] kv = {"recharge_amount", r[4], "recharge_validity", r[6], "recharge_short_desc", r[7], "recharge_long_desc", r[8], "recharge_type", r[3], "recharge_talktime", r[5]};
			ps.add(j(r[5].isEmpty() ? Arrays.copyOf(kv, 10) : kv));
		}
		if (ps.isEmpty()) return "[{\"RESPONSE\":\"false\",\"RESPONSE_MSG\":{\"error\":\"No plans found\"}}]";
		return "[{\"RESPONSE\":\"true\",\"RESPONSE_MSG\":{\"data\":[" + String.join(",", ps) + "]}}]";
	}

	// FURL: one text command in MSGVAR, the user by username (or by MOBVAR when no username is sent) and password
	static String forward(Map<String, String> q) {
		U u = auth(q.containsKey("username") ? g(q, "username") : g(q, web.get("MOBVAR")), g(q, "password"));
		if (u == null) return "Invalid UserId or passwords.";
		String m = g(q, web.get("MSGVAR")).trim(), lc = web.get("LONGCODE") + " ";
		if (m.startsWith(lc)) m = m.substring(lc.length());
		String[] w = m.split(" ", 2);
		String a = w.length > 1 ? w[1].trim() : "";
		switch (w[0].toUpperCase()) {
			case "BAL": return "Balance enquiry successful for your retailer account. Your available main wallet balance is now INR " + f(u.bal);
			case "LAST5": {
				List<String> l = new ArrayList<>();
				for (int i = txns.size() - 1; i >= 0 && l.size() < 5; i--) {
					T t = txns.get(i);
					if (t.u == u) l.add(t.id + " " + t.op[4] + " " + t.no + " " + f(t.amt) + " " + t.st);
				}
				return l.isEmpty() ? "" : "Last 5 Transactions- " + String.join(",", l);
			}
			case "FT": return transfer(u, a.split(" ", 3));
			case "FR": {
				String[] p = (a + "  ").split(" ", 3);
				double v = amt(p[0]);
				if (v <= 0) return "Invalid amount " + p[0];
				if (!rows("bank").stream().anyMatch(r -> r[2].equals(p[1]))) return "Invalid bank code " + p[1];
				requests.add(u.un + "|" + f(v) + "|" + p[1] + "|" + p[2].trim() + "|" + now());
				return "Fund request of INR " + f(v) + " submitted, request id " + requests.size();
			}
			case "CMP": return complaint(u, a);
			case "RC": return recharge(u, a.split(" ", 5));
			case "REG": {
				String[] p = (a + "~~~~").split("~", -1);
				if (!rows("plan").stream().anyMatch(r -> r[2].equals(p[0]))) return "Invalid plan code " + p[0];
				if (p[1].length() < 9 || p[2].isEmpty()) return "Invalid mobile number or name";
				if (byMobile(p[1]) != null) return "Mobile number already registered";
				String otp = code();
				pending.put(u.un, new String[] {p[1], p[2], p[3], otp});
				System.out.println("OTP for " + p[1] + ": " + otp);
				return "done";
			}
			case "OTP": {
				String[] p = pending.get(u.un);
				if (p == null) return "No registration waiting for an OTP";
				if (!p[3].equals(g(q, "otp").trim())) return "Invalid OTP";
				pending.remove(u.un);
				newUser(p[1], p[0], p[2]);
				return "User registered successfully.";
			}
		}
		return "Invalid request " + w[0];
	}

	static String transfer(U u, String[] p) {
		U to = byMobile(p[0]);
		double v = p.length > 1 ? amt(p[1]) : 0;
		if (to == null || to == u) return "Transfer failed: no other user with mobile " + p[0];
		if (v <= 0) return "Transfer failed: wrong amount";
		if (v > u.bal) return "Transfer failed: insufficient balance INR " + f(u.bal);
		Tr t = new Tr();
		t.from = u; t.to = to; t.amt = v; t.time = now();
		transfers.add(t);
		String ref = "FT" + transfers.size(), remark = p.length > 2 && !p[2].isBlank() ? " (" + p[2].trim() + ")" : "";
		move(u, -v, "Transfer", ref, "Transfer to " + to.un + remark);
		move(to, v, "Transfer", ref, "Transfer from " + u.un + remark);
		return "INR " + f(v) + " transferred to " + to.mob + " (" + to.un + "). Your balance is INR " + f(u.bal);
	}

	static String complaint(U u, String id) {
		for (T t : txns) if (t.u == u && t.id.equals(id)) {
			complaints.add(u.un + "|" + id + "|" + now());
			if (!t.st.equals("Complete")) return "Complaint registered for transaction " + id + " (" + t.st + ")";
			t.st = "Refund";
			t.upd = now();
			move(u, t.amt, "Refund", t.id, "Refund " + t.op[4] + " " + t.no);
			return "Complaint registered for transaction " + id + ". INR " + f(t.amt) + " refunded, balance INR " + f(u.bal);
		}
		return "Invalid transaction id " + id;
	}

	// RC <opcode> <mobile> <amount> <circle> [extras]
	static String recharge(U u, String[] p) {
		String[] o = op(4, p[0]);
		if (o == null) return "Invalid operator code " + p[0];
		double v = p.length > 2 ? amt(p[2]) : 0;
		if (p.length < 3 || p[1].isEmpty() || v <= 0) return "Invalid number or amount";
		T t = new T();
		t.id = String.valueOf(nextTxn++); t.u = u; t.op = o; t.no = p[1]; t.amt = v; t.ins = t.upd = now();
		txns.add(t);
		if (v > u.bal) {
			t.st = "Fail";
			return "Recharge Failed. Txn " + t.id + ": insufficient balance INR " + f(u.bal);
		}
		t.st = "Complete";
		move(u, -v, "Recharge", t.id, "Recharge " + o[4] + " " + t.no);
		return "Recharge Successful. Txn " + t.id + ": " + o[4] + " " + t.no + " INR " + f(v) + ". Balance INR " + f(u.bal);
	}

	static String filters() {
		StringBuilder s = new StringBuilder("<FILTERS>");
		s.append(opTypes("MAINTYPE", "KEY", "NAME"));
		s.append("<MAINTYPE>").append(t("NAME", "BillPAY", "KEY", "0")).append("</MAINTYPE>");
		for (String st : new String[] {"Complete", "Fail", "Pending", "Refund"}) s.append("<STATUS>").append(t("NAME", st, "KEY", st.toLowerCase())).append("</STATUS>");
		s.append("<TYPE>").append(t("NAME", "CR", "KEY", "cr")).append("</TYPE><TYPE>").append(t("NAME", "DR", "KEY", "dr")).append("</TYPE>");
		return s.append("</FILTERS>").toString();
	}

	static String rechargeReport(Map<String, String> q) {
		U u = auth(g(q, "username"), g(q, "password"));
		String[] d = (g(q, "date") + ":").split(":", -1);
		String mt = g(q, "maintype"), opr = g(q, "opr"), sts = g(q, "sts"), ty = g(q, "type");
		List<String> l = new ArrayList<>();
		for (T t : txns)
			if (t.u == u && inDates(t.ins, d[0], d[1]) && t.no.contains(g(q, "reload_no")) && (mt.isEmpty() || opType(t.op).equals(mt))
					&& (opr.isEmpty() || t.op[2].equals(opr)) && (sts.isEmpty() || t.st.equalsIgnoreCase(sts)) && (ty.isEmpty() || ty.equals(t.st.equals("Refund") ? "cr" : "dr")))
				l.add("<TRANSACTIONINFO>" + t("LOGINID", u.un, "RELOADNO", t.no, "OPERATOR", t.op[3], "OPERATORLOGO", t.op[7], "AMOUNT", f(t.amt), "USERDELIVERABLEAMOUNT", f(t.amt),
						"STATUS", t.st, "UPDATEDTIME", t.upd, "INSERTEDTIME", t.ins, "FOR_REFUND_TXNID", t.id) + "</TRANSACTIONINFO>");
		return "<TRANSACTIONS>" + page(l, g(q, "offset")) + "</TRANSACTIONS>";
	}

	static String transferReport(Map<String, String> q) {
		U u = auth(g(q, "username"), g(q, "password"));
		String[] d = (g(q, "date") + ":").split(":", -1);
		List<String> l = new ArrayList<>();
		for (Tr t : transfers)
			if ((t.from == u || t.to == u) && inDates(t.time, d[0], d[1]))
				l.add("<TRANSACTIONINFO>" + t("LOGINUSER", u.un, "OTHERUSER", (t.from == u ? t.to : t.from).un, "TRTYPE", t.from == u ? "Dr" : "Cr", "AMOUNT", f(t.amt),
						"STATUS", "Success", "INSERTEDTIME", t.time) + "</TRANSACTIONINFO>");
		return "<TRANSFERS>" + page(l, g(q, "offset")) + "</TRANSFERS>";
	}

	static String walletReport(Map<String, String> q) {
		U u = auth(g(q, "username"), g(q, "password"));
		String ty = g(q, "type").toLowerCase(), c = g(q, "consideras");
		List<String> l = new ArrayList<>();
		for (L r : ledger)
			if (r.u == u && (r.type + " " + r.narr).toLowerCase().contains(ty) && (c.isEmpty() || r.cons.equals(c)) && inDates(r.time, g(q, "fromdate"), g(q, "todate")))
				l.add("<WALLET>" + t("USER", u.un, "TRANSACTION", r.ref, "TYPE", r.type, "CONSIDER", r.cons, "AMOUNT", f(r.amt), "OPENBAL", f(r.open), "CLOSEBAL", f(r.close),
						"NARRATION", r.narr, "CREATED", r.time) + "</WALLET>");
		return "<WALLETS>" + page(l, g(q, "offset")) + "</WALLETS>";
	}

	static String summary(U u) {
		double[] v = new double[3];
		for (T t : txns) if (t.u == u) {
			int i = Arrays.asList("Complete", "Fail", "Pending").indexOf(t.st);
			if (i >= 0) v[i] += t.amt;
		}
		double[] n = new double[8];
		for (L r : ledger) if (r.u == u) { int i = r.cons.equals("dr") ? 0 : 2; n[i] += r.amt; n[i + 1]++; }
		for (Tr t : transfers) { if (t.from == u) { n[4] += t.amt; n[5]++; } if (t.to == u) { n[6] += t.amt; n[7]++; } }
		StringBuilder s = new StringBuilder("<SUMMARY><XMLDATA>").append(t("TotalSuccess", f(v[0]), "TotalFail", f(v[1]), "TotalPending", f(v[2]))).append("</XMLDATA>");
		for (int i = 0; i < 8; i += 2)
			s.append(i < 4 ? "<DebitNote>" : "<Transfer>").append(t("Type", i % 4 == 0 ? "D" : "C", "Amount", f(n[i]), "Rows", String.valueOf((int) n[i + 1]))).append(i < 4 ? "</DebitNote>" : "</Transfer>");
		return s.append("</SUMMARY>").toString();
	}
}
