package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.patternlock;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import app.pattern.CoreUtils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the saved lock pattern, which SetPatternActivity stores AES-encrypted as upper-case hex
 * under "gesture_pwd_key".
 */
public class PatternManager {
    public static PatternManager instance;

    public static PatternManager getInstance() {
        if (instance == null) {
            instance = new PatternManager();
        }
        return instance;
    }

    /**
     * The AES-128 key for a passphrase: the first 16 bytes of its SHA-256 digest.
     */
    public static SecretKeySpec secretKey(String passphrase) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * The saved pattern in List.toString form, for example "[0, 1, 2, 5]", or "" when none can be
     * read.
     */
    public String getSavedPattern() {
        String saved = PreferenceUtils.getString(CoreUtils.getAppContext(), "gesture_pwd_key", "");
        try {
            byte[] encrypted = new byte[saved.length() / 2];
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = (byte) Integer.parseInt(saved.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey("YOUR_PATTERN_KEY"));
            return new String(cipher.doFinal(encrypted), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
