/*
 * Exercises the server's account endpoints over real HTTP on a local port: verification codes,
 * login, user lookup, and profile update with an avatar upload. One server is started before the
 * class and stopped after, and all tests share it, so each test uses its own phone numbers to keep
 * their state apart. The helpers build requests the way the app does. mobile encrypts and encodes
 * the number, code asks for a verification code, and login posts it back.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The server's account rules, over HTTP as the app sends them. */
public class AccountRulesTest {
	private static StubServer server;

	@BeforeClass
	public static void start() {
		// Port 0 lets the system choose a free port, which port() then reports.
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static byte[] send(String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
		// Without a body the connection stays a GET.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		// Every answer must be HTTP 200; outcomes are read from the JSON code field.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static JSONObject post(String endpoint, String form) throws Exception {
		return JSON.parseObject(new String(send(endpoint, "application/x-www-form-urlencoded",
				form.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
	}

	/** The number as the app sends it: AES/ECB under the shared key, Base64, URL-encoded, then form-encoded. */
	private static String mobile(String plain) throws Exception {
		// ECB with PKCS5 padding under a fixed 16-byte key, so the same number always gives the
		// same text.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("ygyCpgoSovtgSrw7".getBytes(StandardCharsets.UTF_8), "AES"));
		String b64 = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		// Base64 may hold +, / and =, which double encoding turns into forms like %252B; after the
		// server decodes the form once, one layer of encoding is left.
		return "mobile=" + URLEncoder.encode(URLEncoder.encode(b64, "UTF-8"), "UTF-8");
	}

	private static String code(String number) throws Exception {
		JSONObject o = post("GetCode", mobile(number) + "&type=1");
		// Code 0 means the code was issued.
		assertEquals(0, o.getIntValue("code"));
		return o.getString("checkcode");
	}

	private static JSONObject login(String number, String code) throws Exception {
		// mobiletype 2 and an empty flag are sent as the app sends them.
		return post("Login", mobile(number) + "&checkcode=" + code + "&mobiletype=2&flag=");
	}

	@Test
	public void aCodeIsGoodOnlyForItsNumberAndOnlyOnce() throws Exception {
		String codeA = code("13700000001");
		// A code issued to one number is refused for another.
		assertEquals("验证码错误", login("13700000002", codeA).getString("message"));
		// If the second number happens to draw the same code, the refusal cannot be told apart, so
		// that check is skipped.
		if (!codeA.equals(code("13700000002"))) {
			assertEquals(1, login("13700000002", codeA).getIntValue("code"));
		}
		// The first login with the code succeeds and the second fails, so a code is used up by one
		// login.
		assertEquals(0, login("13700000001", codeA).getIntValue("code"));
		assertEquals(1, login("13700000001", codeA).getIntValue("code"));
		// A number sent in plain text is not read as one.
		assertEquals(1, post("GetCode", "mobile=13700000003&type=1").getIntValue("code"));
	}

	@Test
	public void aSecondLoginOfTheSameNumberFindsTheSameUser() throws Exception {
		JSONObject first = login("13700000011", code("13700000011"));
		JSONObject second = login("13700000011", code("13700000011"));
		JSONObject other = login("13700000012", code("13700000012"));
		// The same number maps to the same user id, and another number gets a different id.
		int id = first.getJSONObject("user").getIntValue("id");
		assertEquals(id, second.getJSONObject("user").getIntValue("id"));
		assertNotEquals(id, other.getJSONObject("user").getIntValue("id"));
		assertEquals("13700000011", post("GetUser", "uid=" + id + "&readermsg=1").getJSONObject("user").getString("mobile"));
	}

	@Test
	public void theAvatarIsStoredServedBackAndKeptWhenNoPictureCame() throws Exception {
		int id = login("13700000021", code("13700000021")).getJSONObject("user").getIntValue("id");
		// Compared byte for byte after the round trip below.
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 13, 10, 45, 45, 0, 1, 2, (byte) 0xFF, (byte) 0xD9 };
		String boundary = "b0undary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// count 1 goes with the single file part; the later update sends count 0 with no file.
		String[][] fields = { { "uid", "" + id }, { "name", "李四" }, { "sex", "0" }, { "count", "1" } };
		for (String[] f : fields) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The part name is a device path, while the filename is plain.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"/sd/crop.jpg\"; filename=\"crop.jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(picture);
		// The closing boundary ends with two dashes.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		JSONObject saved = JSON.parseObject(new String(send("UpdateUser", "multipart/form-data; boundary=" + boundary,
				body.toByteArray()), StandardCharsets.UTF_8));
		String headimg = saved.getJSONObject("user").getString("headimg");
		assertEquals("李四", saved.getJSONObject("user").getString("name"));
		// headimg is a full URL; the text from "img/" on is a path on this server, so a URL ending
		// in /img/x.jpg gives img/x.jpg.
		assertArrayEquals(picture, send(headimg.substring(headimg.indexOf("/img/") + 1), null, null));

		JSONObject renamed = post("UpdateUser", "uid=" + id + "&name=" + URLEncoder.encode("王五", "UTF-8") + "&sex=1&count=0");
		assertEquals("王五", renamed.getJSONObject("user").getString("name"));
		assertEquals(1, renamed.getJSONObject("user").getIntValue("sex"));
		// With no picture sent, the stored avatar URL is unchanged.
		assertEquals(headimg, renamed.getJSONObject("user").getString("headimg"));
	}
}
