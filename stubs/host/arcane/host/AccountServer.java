// Stand-in for the game's account server (not rebuilt here): HTTP on 127.0.0.1 at a free port,
// accounts in memory, answering the kit's JSON commands and keeping each command it received.
package arcane.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
	private static class Account {
		String userId, userSecret, accessSecret;
		int userType;
	}

	private final HttpServer mServer;
	private final List<String> mReceived = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Account> mAccounts = new HashMap<String, Account>();
	private final Map<String, String> mLinked = new HashMap<String, String>();
	private int mNextUserId = 1000;
	private String mCountryCode = "JP", mCountryName = "Japan", mContinentId = "1";
	private boolean mIpEnabled = true;

	public AccountServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads the chosen one back.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/Api.ashx";
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The commands received so far, oldest first, as the JSON they came in. */
	public List<String> received() {
		synchronized (mReceived) {
			return new ArrayList<String>(mReceived);
		}
	}

	/** What IpAddressInfo answers from now on. */
	public synchronized void setIpInfo(String countryCode, String countryName, String continentId, boolean enabled) {
		mCountryCode = countryCode;
		mCountryName = countryName;
		mContinentId = continentId;
		mIpEnabled = enabled;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		mReceived.add(body);
		JsonObject reply;
		try {
			reply = answer(JsonParser.parseString(body).getAsJsonObject());
		} catch (RuntimeException e) {
			reply = error(1, "bad request: " + e);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JsonObject answer(JsonObject req) {
		String cmd = req.get("cmd").getAsString();
		switch (cmd) {
		case "CreateGuestUser":
			return created(newAccount(1));
		case "CreateGoogleUser":
			return created(linked("google:" + text(req, "googleId"), 102));
		case "CreateFacebookUser":
			return created(linked("facebook:" + text(req, "fbAppId") + ":" + text(req, "fbId"), 101));
		case "UserLogin": {
			Account account = mAccounts.get(text(req, "userId"));
			if (account == null || !account.userSecret.equals(text(req, "userSecret")))
				return error(1, "wrong user id or secret");
			// Every login replaces the access secret, so a secret from an earlier login no longer
			// passes accessed().
			account.accessSecret = UUID.randomUUID().toString();
			JsonObject res = ok();
			res.addProperty("userType", account.userType);
			res.addProperty("accessSecret", account.accessSecret);
			return res;
		}
		case "WithdrawUser": {
			Account account = accessed(req);
			if (account == null)
				return error(1, "access denied");
			mAccounts.remove(account.userId);
			mLinked.values().remove(account.userId);
			return ok();
		}
		case "UseCoupon":
			return accessed(req) == null ? error(1, "access denied") : ok();
		case "IpAddressInfo": {
			JsonObject res = ok();
			res.addProperty("countryCode", mCountryCode);
			res.addProperty("countryName", mCountryName);
			res.addProperty("continentId", mContinentId);
			res.addProperty("enabled", mIpEnabled);
			return res;
		}
		case "PingLog":
			return ok();
		default:
			return error(1, "unknown command " + cmd);
		}
	}

	private static String text(JsonObject req, String key) {
		return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : null;
	}

	private Account newAccount(int userType) {
		Account account = new Account();
		account.userId = String.valueOf(mNextUserId++);
		account.userSecret = UUID.randomUUID().toString();
		account.userType = userType;
		mAccounts.put(account.userId, account);
		return account;
	}

	private Account linked(String key, int userType) {
		// A key whose account was withdrawn, or never seen, gets a new account and a new link.
		Account account = mAccounts.get(mLinked.get(key));
		if (account == null) {
			account = newAccount(userType);
			mLinked.put(key, account.userId);
		}
		return account;
	}

	private Account accessed(JsonObject req) {
		Account account = mAccounts.get(text(req, "userId"));
		String accessSecret = text(req, "accessSecret");
		return account != null && accessSecret != null && accessSecret.equals(account.accessSecret) ? account : null;
	}

	private static JsonObject created(Account account) {
		JsonObject res = ok();
		res.addProperty("userId", account.userId);
		res.addProperty("userSecret", account.userSecret);
		return res;
	}

	private static JsonObject ok() {
		JsonObject res = new JsonObject();
		res.addProperty("result", 0);
		return res;
	}

	private static JsonObject error(int code, String message) {
		JsonObject res = new JsonObject();
		res.addProperty("result", code);
		res.addProperty("errMsg", message);
		return res;
	}
}
