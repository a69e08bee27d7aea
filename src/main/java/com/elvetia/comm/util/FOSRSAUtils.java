/*
 * Encrypts text with the first private key in a PKCS12 keystore read from the app's assets, using
 * RSA with PKCS#1 padding, and returns the ciphertext as lowercase hex. rsaEncode loads the key,
 * cuts the content's default-charset bytes into 100-byte pieces with copyRange, encrypts each
 * piece on its own, joins the results with concat and hex-encodes them with toHex. Failures are
 * printed, and rsaEncode then returns null.
 */
package com.elvetia.comm.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.crypto.Cipher;

public class FOSRSAUtils {

    private static String toHex(byte[] buf) {
        StringBuilder builder = new StringBuilder();
        for (byte bt : buf) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and a one-digit result gets a
            // leading 0, so -1 becomes "ff" and 10 becomes "0a", two characters per byte.
            String str = Integer.toHexString(bt & 0xFF);
            if (str.length() == 1)
                builder.append(0);
            builder.append(str);
        }
        return builder.toString();
    }

    private static PrivateKey loadPrivateKey(Context context, String p12FileName, String p12FilePwd) {
        PrivateKey prikey = null;
        try {
            InputStream is = context.getAssets().open(p12FileName);
            char[] nPassword = p12FilePwd.toCharArray();

            KeyStore ks = KeyStore.getInstance("PKCS12");
            String alias = null;

            ks.load(is, nPassword); // 证书文件以及访问密码
            is.close();

            System.out.println("keystore type=" + ks.getType());
            Enumeration<String> enum_ = ks.aliases();
            // Only the first alias is read; an empty keystore leaves alias null.
            if (enum_.hasMoreElements()) {
                // we are readin just one certificate.
                alias = enum_.nextElement();
                System.out.println("alias=[" + alias + "]");
            }
            System.out.println("is key entry=" + ks.isKeyEntry(alias));

            // load private key
            prikey = (PrivateKey) ks.getKey(alias, nPassword);

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        // Stays null when one of the caught exceptions is thrown.
        return prikey;
    }

    /**
     * Copies original[from, to), raising a negative from to 0 and capping to at the array length;
     * an empty or inverted range gives an empty array, for example length 250, from 200, to 300
     * gives 50 bytes.
     */
    private static byte[] copyRange(byte[] original, int from, int to) {
        if (original == null)
            return null;
        if (from < 0) {
            from = 0;
        }
        int srcto = to > original.length ? original.length : to;
        int range = srcto - from;
        if (range <= 0)
            return new byte[0];
        byte[] rev = new byte[range];
        System.arraycopy(original, from, rev, 0, range);
        return rev;
    }

    /**
     * A null side yields a copy of the other, so the first call with a null accumulator starts it
     * from the first block.
     */
    private static byte[] concat(byte[] buffer1, byte[] buffer2) {
        if (buffer1 == null)
            return copyBytes(buffer2);
        if (buffer2 == null)
            return copyBytes(buffer1);
        byte[] rev = new byte[buffer1.length + buffer2.length];
        System.arraycopy(buffer1, 0, rev, 0, buffer1.length);
        System.arraycopy(buffer2, 0, rev, buffer1.length, buffer2.length);
        return rev;
    }

    private static byte[] copyBytes(byte[] original) {
        if (original == null)
            return null;
        return original.clone();
    }

    public static String rsaEncode(Context context, String p12FileName, String p12FilePwd, String content) {
        String rev = null;
        byte[] data = content.getBytes();
        // 100 bytes stays under the PKCS#1 v1.5 input limit of key size in bytes minus 11, which
        // is 117 for a 1024-bit key.
        int perRevWord = 100;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PrivateKey key = loadPrivateKey(context, p12FileName, p12FilePwd);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //分组加密，每段最大100byte
            int cursor = 0;
            byte[] encryptedData = null;
            // Content of 250 bytes gives blocks 0-99, 100-199 and 200-249, each encrypted by its
            // own doFinal and appended in order; empty content skips the loop, so encryptedData
            // stays null, toHex throws and the catch leaves rev null.
            while (cursor < data.length) {
                byte[] enc = cipher.doFinal(copyRange(data, cursor, cursor + perRevWord));
                encryptedData = concat(encryptedData, enc);
                cursor += perRevWord;
            }
            rev = toHex(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.e(e.getMessage());
        }
        return rev;
    }

}
