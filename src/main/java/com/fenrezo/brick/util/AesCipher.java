package com.fenrezo.brick.util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private IvParameterSpec iv;
    private SecretKeySpec key;
    private Cipher cipher;

    public AesCipher(String secretKey, byte[] iv) {
        try {
            this.iv = new IvParameterSpec(iv);
            this.key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Zero-pads the string up to the next multiple of 16 characters
    private static String pd(String str) {
        int remainder = str.length() % 16;
        int paddingLength = (16 - remainder);
        for (int i = 0; i < paddingLength; ++i)
            str += (char)0;

        return str;
    }

    public String encrypt(String str) throws Exception {
        if (str == null || str.length() == 0)
            throw new Exception("Empty string");

        try {
            this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
            byte[] encrypted = this.cipher.doFinal(pd(str).getBytes("UTF-8"));
            return LicenseManager.toHex(encrypted);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    public String decrypt(String code) throws Exception {
        String result = "";

        if (code == null || code.length() == 0)
            throw new Exception("Empty string");

        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] original = cipher.doFinal(LicenseManager.hexToBytes(code));
            if (original.length > 0) {
                byte[] buffer;
                int num = 0;
                for(int i = original.length - 1; i >= 0; i--) {
                    if(original[i] == 0) {
                        num++;
                    }
                }
                if(num > 0) {
                    buffer = new byte[original.length - num];
                    System.arraycopy(original, 0, buffer, 0, original.length - num);
                } else {
                    buffer = original;
                }
                result = new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }

        return result;
    }
}
