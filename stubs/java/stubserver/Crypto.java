// Replacement of the app's API server (stubs/, see README): reads back the phone number the app encrypts with VerifyHelper.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads back the mobile number of GetCode and Login: URL-encoded Base64 of AES/ECB/PKCS5Padding
 * under the key setting stub.cryptKey (the app holds the same key).
 */
final class Crypto {
	private Crypto() {
	}

	/** The plain number, or null when the value does not decrypt. */
	static String mobile(String sent) {
		try {
			// The form decoding already ran once; the value was URL-encoded on top of that. A
			// value sent without that extra encoding has its '+' turned into ' ' here.
			String b64 = URLDecoder.decode(sent, "UTF-8").replace(' ', '+');
			byte[] key = System.getProperty("stub.cryptKey", "ygzStubCryptKey1").getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
