/*
 * Encrypts a string under a key taken from the crypt_key string resource and returns the
 * ciphertext as one line of Base64.
 */
package com.veldaria.util;

import android.util.Base64;

import com.veldaria.appli.ygzApplication;
import com.yigenzongygz.android.R;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a parameter with AES in ECB mode under the key setting, as Base64 text; the server
 * holds the same key and reads it back.
 */
public class VerifyHelper {
	public static String getECBCryptParams(String plain) {
		try {
			Charset utf8 = Charset.forName("UTF-8");
			// The UTF-8 bytes of the resource form the key; AES takes 16, 24 or 32 of them, and
			// any other length makes init throw.
			byte[] key = ygzApplication.applicationContext.getString(R.string.crypt_key).getBytes(utf8);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(utf8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
