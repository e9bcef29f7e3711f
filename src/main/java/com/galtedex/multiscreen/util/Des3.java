package com.galtedex.multiscreen.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The remote input method's password encoding (both ends share it): Triple DES in CBC mode
 * with PKCS5 padding over the UTF-8 text, sent as Base64 without line breaks.
 */
public final class Des3 {

	/** The key and IV both ends of the input protocol use. */
	public static final String SECRET_KEY = "galtedex-easycontrol-ime";
	public static final String IV = "01234567";
	private static final String ENCODING = "UTF-8";

	private Des3() {
	}

	public static String encode(String plainText) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
		return new String(data, ENCODING);
	}

	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
				new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}
}
