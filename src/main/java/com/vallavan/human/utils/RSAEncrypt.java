/*
 * Encrypts a plain string with RSA under a fixed embedded public key. The key text is
 * Base64-decoded, parsed as an X.509 key spec, and used to encrypt the string's UTF-8 bytes; the
 * ciphertext is Base64-encoded for sending.
 */
package com.vallavan.human.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码加密：服务端的 RSA 公钥（X.509，Base64），只有服务端能解开。
 */
public final class RSAEncrypt {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/16dEOl/++1F4WBpf4BDE9tQMn+spGCNLxbGgRLfNUz0o7kjI332v8qouZhjg2iNNXtNkUa2yXYSIo5z2yFESbSxVZp6dAKDNw6PEU8085aW7Xiz7gr0JBMqY04soayCwj9Aj7dxpwVtOXy6OxtICr9MCgKYVx48aCe5w4XWKawIDAQAB";

    private RSAEncrypt() {
    }

    /**
     * RSA/ECB/PKCS1Padding，结果为不换行的 Base64。
     */
    public static String encryptByPublicKey(String plain) throws Exception {
        // The key is rebuilt on every call, so nothing is kept between calls, and a key text that
        // fails to decode or parse comes out as the thrown exception.
        byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits input to the modulus size minus 11 bytes, so a longer string
        // makes doFinal throw; a null plain throws here.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
