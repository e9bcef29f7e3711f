/*
 * Small string helpers: checks for non-empty text, strict dotted IPv4 matching, and reading text
 * from the app's assets.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class StrUtil {
	// 判断ip的正则表达式
	private static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

	public static boolean isIPv4Address(final String strIP) {
		return isValidStr(strIP) && IPV4_PATTERN.matcher(strIP).matches();
	}

	public static boolean isValidCharSequence(final CharSequence cs) {
		return cs != null && cs.length() > 0;
	}

	public static boolean isValidStr(final String str) {
		return str != null && str.length() > 0;
	}

	public static String readStringFromAssets(final Context context, final String fn) {
		try {
			final InputStream inputStream = context.getResources().getAssets().open(fn);
			final String res = readStringFromInputstream(inputStream);

			if (inputStream != null) {
				inputStream.close();
			}

			return res;
		} catch (final Exception e) {
		}

		// Any failure, including a missing asset, ends here with an empty string instead of an
		// exception.
		return "";
	}

	public static String readStringFromFile(final Context context, final String fn) {
		return "";
	}

	private static String readStringFromInputstream(final InputStream inputStream) throws IOException {
		final StringBuffer stringBuffer = new StringBuffer();
		String strTmp;

		if (inputStream != null) {
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			// readLine strips line breaks and they are not added back, so "a\nb" reads as "ab"; a
			// null stream gives "".
			while ((strTmp = bufferedReader.readLine()) != null) {
				stringBuffer.append(strTmp);
			}
		}

		return stringBuffer.toString();
	}
}
