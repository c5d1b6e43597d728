package com.fenrezo.brick.util;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LicenseManager {

	private static String sessionToken = "";
	private static String secret = "";
	private static String salt = "";

	private static String userData = "";
	private static int expireDate = 0;
	private static int creditAmount = 0;
	private static int creditLeft = 0;
	private static int releaseDate = 0;
	private static int lockDate = 0;
	private static String status = "x";
	private static int unlockDate = 0;
	private static int rewardDate = 0;
	private static int bannedDate = 0;
	private static int threshold = 0;
	private static int offset = 0;
	private static int version = 0;

	private static final SecureRandom RANDOM = new SecureRandom();

	private static final char[] HEX_DIGITS =
		{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[i * 2] = HEX_DIGITS[(bytes[i] & 0xF0) >>> 4];
			chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
		}
		return new String(chars);
	}

	public static void reset() {
		sessionToken = "";
		secret = "";
		salt = "";

		// Config
		userData = "";
		expireDate = 0;
		creditLeft = 0;
		status = "x";
		releaseDate = 0;
		unlockDate = 0;
		rewardDate = 0;
	}

	private static String extra = "";

	public static void setExtra(String value) {
		extra = value;
	}

	private static boolean decryptSession(String accessToken, String encryptedToken) {
		String ID_MAGIC = Profile.getCurrentProfile().getId();
		ID_MAGIC = ID_MAGIC.substring(Math.max((ID_MAGIC.length()) - 5, 0));

		String TOKEN_MAGIC = "";

		for(int g = 0; g < 8; g++) {
			TOKEN_MAGIC += String.valueOf(salt.charAt(g));
			if(g < 5) TOKEN_MAGIC += String.valueOf(ID_MAGIC.charAt(g));
		}

		String MD5 = salt.substring(0, 4);
		MD5 += TOKEN_MAGIC;
		MD5 += ID_MAGIC;
		MD5 += salt.substring(Math.max((salt.length()) - 3, 0));
		MD5 += ID_MAGIC.substring(Math.max((ID_MAGIC.length()) - 3, 0));
		MD5 += salt.substring(Math.max((salt.length()) - 4, 0));

		String auth2_half1 = MD5;

		String auth2_half2 = salt.substring(0, 4);
		auth2_half2 += ID_MAGIC;
		auth2_half2 += MD5;
		auth2_half2 += salt.substring(Math.max((salt.length()) - 4, 0));
		auth2_half2 += ID_MAGIC;

		String md5_hash = hmacSha256Hex(auth2_half1, auth2_half2);
		auth2_half2 = md5_hash.substring(Math.max((md5_hash.length()) - 32, 0)).toLowerCase(Locale.US);

		try {
			String ID_MAGIC2 = "";
			sessionToken = new AesCipher(auth2_half1, LicenseManager.hexToBytes(auth2_half2)).decrypt(encryptedToken);

			for (int i = 0; i < 16; i++) {
				ID_MAGIC2 += String.valueOf(sessionToken.charAt(i));
				if(i < 8) ID_MAGIC2 += String.valueOf(salt.charAt(i));
				if(i < 5) ID_MAGIC2 += String.valueOf(ID_MAGIC.charAt(i));
			}
			ID_MAGIC2 += sessionToken.substring(Math.max((sessionToken.length()) - 3, 0));
			auth2_half1 = ID_MAGIC2;

			auth2_half2 = salt.substring(0, 4);
			auth2_half2 += ID_MAGIC;
			auth2_half2 += auth2_half1;
			auth2_half2 += sessionToken;
			auth2_half2 += salt.substring(Math.max((salt.length()) - 4, 0));

			auth2_half2 = hmacSha256Hex(auth2_half1, auth2_half2).substring(0, 32).toLowerCase(Locale.US);

			secret = new AesCipher(auth2_half1, LicenseManager.hexToBytes(auth2_half2)).decrypt(accessToken);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static String getSessionToken() {
		return sessionToken;
	}

	private static String hmacSha256Hex(String plainText, String key) {
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			byte[] keyBytes = key.getBytes("UTF-8");
			SecretKeySpec secret_key = new SecretKeySpec(keyBytes, "HmacSHA256");
			sha256_HMAC.init(secret_key);

			return toHex(sha256_HMAC.doFinal(plainText.getBytes("UTF-8")));
		} catch (Exception e) {
			System.out.println("Error");
			return "x";
		}
	}

	public static byte[] hexToBytes(String hex)
	{
		if (hex == null || hex.length() < 2) {
			return null;
		}else {
			int len = hex.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}

	public static String getUserData() {
		return userData;
	}


	public static boolean verifyLicense(String refreshTokenResponse) {
		boolean result = true;
		String[] spt = splitPayload(refreshTokenResponse);

		if (decryptSession(spt[0], spt[1])) {
			if (parseConfig(spt[2])) {
				GameManager.lastMessage = spt[3];
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	public static int getIntervalAt() {
		return releaseDate;
	}

	public static String encryptData(String data) {
		String[] key_payload = deriveKeys();

		String key = key_payload[0];
		String iv = key_payload[1];

		String payload = "";
		AesCipher aes = new AesCipher(key, LicenseManager.hexToBytes(iv));

		try {
			payload = aes.encrypt(data);
		}
		catch (Exception e) {
			payload = "x";
			e.printStackTrace();
		}

		return payload;
	}

	public static int getStatusAt() {
		return lockDate;
	}

	public static String decryptData(String data) {
		String[] key_payload = deriveKeys();

		String key = key_payload[0];
		String iv = key_payload[1];

		String payload = "";
		AesCipher aes = new AesCipher(key, LicenseManager.hexToBytes(iv));

		try {
			payload = aes.decrypt(data);
		}
		catch (Exception e) {
			payload = "x";
			e.printStackTrace();
		}

		return payload;
	}

	public static int getUnlockAt() {
		return unlockDate;
	}

	public static String wrapWithRandomKey(String payload) {
		String base64 = LicenseManager.randomString(64);
		String payload_enc = hmacSha256Hex(payload, base64);

		try {
			return toHex(base64.getBytes("UTF-8")) + payload_enc;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "x";
		}
	}

	public static int getCreditLeft() {
		return creditLeft;
	}

	public static String randomString(int length) {
		char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < length; i++) {
			char c = chars[RANDOM.nextInt(chars.length)];
			sb.append(c);
		}

		return sb.toString();
	}

	// Splits the response on 'O', strips the hex-encoded markers from the first two parts and derives the salt
	private static String[] splitPayload(String refreshTokenResponse) {
		String[] tmp = refreshTokenResponse.split("O");
		String payload = "";

		String MD5 = "";
		String tmp2 = "";
		String first = "";

		String firstStr = "";
		String secondStr = "";
		byte[] firstDecoded = LicenseManager.hexToBytes(tmp[0].trim());
		byte[] secondDecoded = LicenseManager.hexToBytes(tmp[1].trim());
		try {
			firstStr = new String(firstDecoded, "UTF-8");
			secondStr = new String(secondDecoded, "UTF-8");

			MD5 = firstStr.substring(0, 7);
			tmp2 = secondStr.substring(Math.max((secondStr.length()) - 10, 0));

			first = tmp[0].replace(toHex(MD5.getBytes("UTF-8")), "");
			payload = tmp[1].replace(toHex(tmp2.getBytes("UTF-8")), "");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String firstFour  = MD5.substring(Math.max((MD5.length()) - 2, 0));
		String lastSix = tmp2.substring(0, 6);
		
		salt = firstFour+lastSix;

		return new String[]{
				first,
				payload,
				tmp[2],
				tmp[3]
		};
	}

	public static void resetStatus() {
		creditLeft = 0;
		status = "x";
	}

	private static boolean parseConfig(String secret_raw) {
		boolean result = true;

		String text = LicenseManager.decryptData(secret_raw);

		if(!text.equals("x")){
			String[] split = text.split(";");
			// parse config
			userData = split[0];
			expireDate = Integer.parseInt(split[1]);
			creditAmount = Integer.parseInt(split[2]);
			creditLeft = Integer.parseInt(split[3]);
			status = split[4];
			releaseDate = Integer.parseInt(split[5]);

			extra = split[6];
		} else {
			result = false;
		}

		return result;
	}

	public static String getStatus() {
		return status;
	}

	public static int getBanAt() {
		return bannedDate;
	}

	public static String buildToken() {

		String random = randomString(20);
		String prn = random.substring(Math.max((random.length()) - 15, 0)).substring(0, 10);

		String access = AccessToken.getCurrentAccessToken().getToken();
		access = access.substring(Math.max((access.length()) - 17, 0)).substring(0, 7);

		String ID_MAGIC = Profile.getCurrentProfile().getId();
		String ID_MAGIC2 = ID_MAGIC.substring(Math.max((ID_MAGIC.length()) - 5, 0));

		String TOKEN_MAGIC = "";

		for(int g = 0; g < 6; g++) {
			TOKEN_MAGIC += prn.charAt(g);
			if(g < 5) TOKEN_MAGIC += access.charAt(g);
			if(g < 5) TOKEN_MAGIC += ID_MAGIC2.charAt(g);
		}

		String saltedPrn = "TOKEN_SALT" + prn;
		String saltedHead = saltedPrn.substring(0, 7);
		String saltedTail13 = saltedPrn.substring(Math.max((saltedPrn.length()) - 13, 0));

		String saltedTail8 = saltedPrn.substring(Math.max((saltedPrn.length()) - 8, 0));
		String mixHead = TOKEN_MAGIC.substring(0, 7);
		String mixTail = TOKEN_MAGIC.substring(Math.max((TOKEN_MAGIC.length()) - 9, 0));
		String AAA = access+saltedHead+mixHead+ID_MAGIC2.substring(0, 3)+saltedTail8;
		String BBB = mixTail+saltedTail13.substring(0, 5)+access.substring(Math.max((access.length()) - 2, 0));

		String randomHead = random.substring(0, 10);
		String randomTail = random.substring(Math.max((random.length()) - 10, 0));
		String interleaved = "";

		for(int i = 0; i < 5; i++) {
			interleaved += access.charAt(i + 1);
			interleaved += ID_MAGIC2.charAt(i);
		}

		String accessWrapped = access.substring(Math.max((access.length()) - 1, 0)) + interleaved + access.substring(0, 1);

		try {

			String encrypted = new AesCipher(AAA, BBB.getBytes("UTF-8")).encrypt(ID_MAGIC.replace(ID_MAGIC2, "")+"&"+AccessToken.getCurrentAccessToken().getToken());

			return toHex(randomHead.getBytes("UTF-8")) + encrypted + toHex(randomTail.getBytes("UTF-8")) + toHex(accessWrapped.getBytes("UTF-8"));
		} catch (Exception e) {
			return "x";
		}
	}

	// Returns the AES key and the hex IV derived from the session token, the secret and the profile id
	private static String[] deriveKeys() {
		String ID_MAGIC = Profile.getCurrentProfile().getId();
		ID_MAGIC = ID_MAGIC.substring(Math.max((ID_MAGIC.length()) - 5, 0));

		String TOKEN_MAGIC = "";

		for(int g = 0; g < 6; g++) {
			TOKEN_MAGIC += String.valueOf(secret.charAt(g));
			if(g < 5) TOKEN_MAGIC += String.valueOf(ID_MAGIC.charAt(g));
		}

		String auth1_half1 = sessionToken.substring(0, 11);
		auth1_half1 += TOKEN_MAGIC;
		auth1_half1 += sessionToken.substring(Math.max((sessionToken.length()) - 10, 0));

		String auth1_half2 = secret.substring(Math.max((secret.length()) - 3, 0));
		auth1_half2 += auth1_half1.substring(0, 11);
		auth1_half2 += ID_MAGIC;
		auth1_half2 += secret;
		auth1_half2 += TOKEN_MAGIC;
		auth1_half2 += auth1_half1.substring(Math.max((auth1_half1.length()) - 21, 0));
		auth1_half2 += secret.substring(0, 3);

		String md5_hash = hmacSha256Hex(auth1_half1, auth1_half2);
		auth1_half2 = md5_hash.substring(0, 32).toLowerCase(Locale.US);

		return new String[]{auth1_half1, auth1_half2};
	}

	public static void setUnlockAt(int value) {
		unlockDate = value;
	}

	public static void setInterval(int value) {
		releaseDate = value;
	}

	public static void setStatusAt(int value) {
		lockDate = value;
	}

	public static void setBanAt(int value) {
		bannedDate = value;
	}

	public static void setTimeout(int value) {
		expireDate = value;
	}

	public static int getExpireAt() {
		return expireDate;
	}
	public static int getLimitAt() {
		return creditAmount;
	}
	public static int getRewardAt() {
		return rewardDate;
	}
	public static void setRewardAt(int value) {
		rewardDate = value;
	}
	public static String getExtra() {
		return extra;
	}
	public static int getThreshold() {
		return threshold;
	}
	public static void setThreshold(int value) {
		threshold = value;
	}
	public static int getOffset() {
		return offset;
	}
	public static void setOffset(int value) {
		offset = value;
	}
	public static int getVersion() {
		return version;
	}
	public static void setVersion(int value) {
		version = value;
	}
}
