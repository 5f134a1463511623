/*
 * Stand-in for the platform's two servers, which can't be had here: the member server ("MT",
 * the bikemt/... calls) and the charging gateway ("GW", the chargegw/... calls), served by one
 * small program on a loopback port with the JDK's HttpServer. Requests are decoded and replies
 * encoded with the app's own web API bodies (MtWebAPIContext, ChargeWebAPIContext). State lives
 * in memory, seeded from a plain data file (stubs/seed.json); every answer is computed from the
 * request and that state. No charger is driven and no text message is sent: verification codes
 * are printed on the console.
 *
 * Layout: MT at http://127.0.0.1:PORT/chargemt/rest/ (NetConfig.MT_URL, system property
 * "mt.url"); the gateway base that citybaseinfo hands out is http://HOST:PORT/gw/; the help and
 * about pages (stubs/html, beside the seed file) answer GET gw/html/NAME.html (any path ending so).
 *
 * Start: java -cp ... platform.PlatformServer [port (8089)] [seed path (stubs/seed.json)]
 * In-process: PlatformServer.start(0, seedPath), getMtUrl(), stop().
 */
package platform;

import com.google.gson.Gson;
import com.meldaza.webapi.impl.AESSecureKey;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer implements HttpHandler {
	static final String OK = "0";
	static final String ERR_SESSION = "1001";
	static final String ERR_SIGN = "1002";
	static final String ERR_TOKEN = "1003";
	static final String ERR_LOGIN = "1004";
	static final String ERR_PARAM = "1005";
	static final String ERR_SERVER = "1009";

	private final HttpServer http;
	private final File htmlDir;
	final Seed seed;
	final MemberServer memberServer;
	final ChargeGateway gateway;
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, Session> tokens = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private long serial;

	private PlatformServer(int port, File seedFile) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(reader, Seed.class);
		}
		for (Station station : seed.stations) {
			for (Charger charger : station.chargers) {
				charger.station = station;
			}
		}
		htmlDir = new File(seedFile.getAbsoluteFile().getParentFile(), "html");
		memberServer = new MemberServer(this);
		gateway = new ChargeGateway(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String seedPath = args.length > 1 ? args[1] : System.getProperty("platform.seed", "stubs/seed.json");
		PlatformServer server = start(port, seedPath);
		System.out.println("MT URL: " + server.getMtUrl());
	}

	/** Starts the stand-in on the loopback port (0 picks a free one). */
	public static PlatformServer start(int port, String seedPath) throws IOException {
		PlatformServer server = new PlatformServer(port, new File(seedPath));
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address for NetConfig.MT_URL (system property "mt.url"). */
	public String getMtUrl() {
		return "http://127.0.0.1:" + getPort() + "/chargemt/rest/";
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/xml; charset=UTF-8";
		byte[] out;
		try {
			int mt = path.indexOf("/bikemt/");
			int gw = path.indexOf("/chargegw/");
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			if ("POST".equals(exchange.getRequestMethod()) && mt >= 0) {
				out = memberServer.handle(path.substring(mt), body, exchange.getRequestHeaders().getFirst("Host"));
			} else if ("POST".equals(exchange.getRequestMethod()) && gw >= 0) {
				out = gateway.handle(path.substring(gw), body);
			} else if (page(path) != null) {
				type = "text/html; charset=UTF-8";
				out = Files.readAllBytes(page(path).toPath());
			} else {
				status = 404;
				out = ("no such page: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** The page named by a path ending in html/NAME.html, if stubs/html holds it. */
	private File page(String path) {
		int index = path.lastIndexOf("html/");
		if (index < 0 || !path.endsWith(".html")) {
			return null;
		}
		File file = new File(htmlDir, path.substring(index + 5));
		return file.isFile() && file.getParentFile().equals(htmlDir) ? file : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	/** A random text of letters and digits, e.g. an AES key of 16 characters. */
	String randomText(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(chars.charAt(random.nextInt(chars.length())));
		}
		return text.toString();
	}

	String randomDigits(int length) {
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(random.nextInt(10));
		}
		return text.toString();
	}

	/** A new order number: prefix, time, serial. */
	String newOrderId(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial % 10000);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
	}

	Member memberByPhone(String phone) {
		for (Member member : seed.members) {
			if (member.phone.equals(phone)) {
				return member;
			}
		}
		return null;
	}

	// ---- state, loaded from the seed file by gson and kept in memory ----

	static class Seed {
		String appVersion;
		Vehicle vehicle;
		long minStartBalance;
		int defaultRadius;
		List<City> cities = new ArrayList<>();
		List<Annc> announcements = new ArrayList<>();
		List<Member> members = new ArrayList<>();
		List<Station> stations = new ArrayList<>();
	}

	static class Vehicle {
		double batteryKwh;
		int startSoc;
	}

	static class City {
		String cityid;
		String cityname;
		String lon;
		String lat;
	}

	static class Annc {
		String title;
		String content;
		String createTime;
	}

	static class Member {
		String userid;
		String name;
		String phone;
		String password;
		long balance;
		List<Payment> payments = new ArrayList<>();
		List<Trade> trades = new ArrayList<>();
		List<PayOrder> orders = new ArrayList<>();
		List<Mail> mails = new ArrayList<>();
		Charging charging;
	}

	static class Station {
		long stationId;
		String stationName;
		String stationAddr;
		String stationPhone;
		String carrier;
		String serviceStarttime;
		String serviceEndtime;
		double lon;
		double lat;
		List<Charger> chargers = new ArrayList<>();
	}

	static class Charger {
		String companyNum;
		String chargerSN;
		String chargerId;
		String chargerType;
		String chargerStatus;
		String positionInfo;
		double power;
		long price;
		long serviceFee;
		List<Gun> guns = new ArrayList<>();
		transient Station station;
	}

	static class Gun {
		int gunId;
		int plugStatus;
		int chargeStatus;
	}

	/** An e-card movement: transType 1 consumption, 2 top-up. */
	static class Payment {
		String orderid;
		String channel;
		String transType;
		long money;
		String time;
	}

	/** A settled charge. */
	static class Trade {
		String orderid;
		Charger charger;
		Gun gun;
		String beginTime;
		String settleTime;
		long money;
		long serviceFee;
		long elecAmount;
	}

	/** A top-up order for the payment client. */
	static class PayOrder {
		String orderid;
		String subject;
		String body;
		String channel;
		String orderstatus;
		long money;
		String createtime;
	}

	static class Mail {
		String title;
		String content;
		String cityId;
		String time;
	}

	/** A running charge: the preset decides its target energy. */
	static class Charging {
		String orderId;
		Charger charger;
		Gun gun;
		long startMillis;
		double targetKwh;
	}

	static class Session {
		String clientid;
		AESSecureKey key;
		String token;
		Member member;
	}
}
