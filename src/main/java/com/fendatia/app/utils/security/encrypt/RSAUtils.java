package com.fendatia.app.utils.security.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 text of its X.509 (SubjectPublicKeyInfo) encoding.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts origin (UTF-8) with key in one PKCS#1 v1.5 block and returns the cipher text as
     * Base64 without line breaks. Throws on an unreadable key or a text too long for one block.
     */
    public static String encrypt(String key, String origin) throws Exception {
        byte[] encoded = Base64.decode(key.trim(), Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] secret = cipher.doFinal(origin.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(secret, Base64.NO_WRAP);
    }
}
