/*
 * Checks how messages are made, read and deleted through the account, patient and order handlers,
 * which are registered over a new Store before every test. login acts as the app does: it encrypts
 * the mobile number, asks GetCode for a check code and logs in with that code. messages and unread
 * then read the user's list and unread count. Each test logs in with numbers no other test uses,
 * so the welcome message it finds is its own.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/** The server's message rules, through its endpoints as the app calls them. */
public class MessageRulesTest {
	/**
	 * Not static: setUp builds a new Store and refills the map before each test, so one test's
	 * messages and orders never reach the next.
	 */
	private final Map<String, StubServer.Handler> routes = new HashMap<String, StubServer.Handler>();

	@Before
	public void setUp() throws Exception {
		Store store = new Store(new File("stubs/data"));
		new AccountApi(store).routes(routes);
		new PatientApi(store).routes(routes);
		new OrderApi(store).routes(routes);
	}

	/**
	 * Values pass through String.valueOf, so tests can give ints; names must be Strings or the
	 * cast throws.
	 */
	private JSONObject call(String name, Object... fields) throws Exception {
		Req r = new Req("http://127.0.0.1");
		for (int i = 0; i < fields.length; i += 2) {
			r.params.put((String) fields[i], String.valueOf(fields[i + 1]));
		}
		return routes.get(name).handle(r);
	}

	/** Logs in as the app does (the number AES-encrypted) and returns the user id. */
	private int login(String mobile) throws Exception {
		// The key is 16 ASCII bytes, so this is AES-128. ECB with PKCS5 padding turns an 11-digit
		// number into one 16-byte block, which Base64 writes as 24 characters.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("ygyCpgoSovtgSrw7".getBytes(StandardCharsets.UTF_8), "AES"));
		String sent = Base64.getEncoder().encodeToString(cipher.doFinal(mobile.getBytes(StandardCharsets.UTF_8)));
		// The test reads the check code from GetCode's own answer and sends it back, together with
		// the same encrypted number.
		String code = call("GetCode", "mobile", sent).getString("checkcode");
		return call("Login", "mobile", sent, "checkcode", code).getJSONObject("user").getIntValue("id");
	}

	private JSONArray messages(int uid) throws Exception {
		return call("MyMessageList", "uid", uid, "page", 1).getJSONArray("msglist");
	}

	private int unread(int uid) throws Exception {
		// msgcount in GetUser's answer is the count of unread messages that these tests compare.
		return call("GetUser", "uid", uid, "readermsg", 1).getIntValue("msgcount");
	}

	@Test
	public void firstLoginWelcomesAndEachOrderTellsItsState() throws Exception {
		int uid = login("13900091001");
		// A second login with the same number must not add a second welcome: the list still holds
		// one message.
		login("13900091001");
		assertEquals(1, messages(uid).size());
		call("PatientAdd", "uid", uid, "name", "王五");
		int patient = call("PatientList", "uid", uid).getJSONArray("patientlist").getJSONObject(0).getIntValue("id");
		String orderno = call("CreateOrder", "uid", uid, "pid", 3, "patientid", patient).getString("orderno");
		call("OrderCancel", "orderno", orderno);
		JSONArray list = messages(uid);
		// Three messages: the welcome, the submitted order and the cancel. None has been read yet,
		// so all three count as unread.
		assertEquals(3, list.size());
		assertEquals(3, unread(uid));
		// Newest first: the cancel, the order, the welcome.
		assertEquals("订单已取消", list.getJSONObject(0).getString("title"));
		assertEquals("订单已提交", list.getJSONObject(1).getString("title"));
	}

	@Test
	public void aReadMessageLeavesTheUnreadCountButStaysListed() throws Exception {
		int uid = login("13900091002");
		int other = login("13900091003");
		int mid = messages(uid).getJSONObject(0).getIntValue("id");
		// Marking another user's message answers code 1 and leaves the owner's unread count at 1.
		assertEquals(1, call("MessageReadStatusUpdate", "uid", other, "mid", mid).getIntValue("code"));
		assertEquals(1, unread(uid));
		assertEquals(0, call("MessageReadStatusUpdate", "uid", uid, "mid", mid).getIntValue("code"));
		assertEquals(0, unread(uid));
		// Reading takes the message out of the unread count but keeps it in the list, with
		// readstatus 1.
		assertEquals(1, messages(uid).getJSONObject(0).getIntValue("readstatus"));
	}

	@Test
	public void aDeletedMessageLeavesTheListOnlyForItsOwner() throws Exception {
		int uid = login("13900091004");
		int other = login("13900091005");
		int mid = messages(uid).getJSONObject(0).getIntValue("id");
		// Another user's delete answers 1 and leaves the owner's list untouched.
		assertEquals(1, call("MyMessageDel", "uid", other, "mid", mid).getIntValue("code"));
		assertEquals(1, messages(uid).size());
		assertEquals(0, call("MyMessageDel", "uid", uid, "mid", mid).getIntValue("code"));
		assertEquals(0, messages(uid).size());
		assertEquals(0, unread(uid));
		// Deleting the same message again answers 1, since it is already gone.
		assertEquals(1, call("MyMessageDel", "uid", uid, "mid", mid).getIntValue("code"));
	}
}
