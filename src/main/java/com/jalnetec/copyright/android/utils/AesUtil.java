/*
 * Encrypts and decrypts with AES in GCM mode through Bouncy Castle, using either a raw key or a
 * password turned into a key. The password methods wrap the byte methods: they add a fresh random
 * salt, derive the key from it, and pass the bytes on. The byte methods then add or strip a random
 * IV around the gcm core. Because the salt and IV are new on each call, encrypting the same text
 * twice gives different output.
 */
package com.jalnetec.copyright.android.utils;

import android.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

/**
 * AES-256/GCM. The byte forms take a 32-byte key and give iv(12) + ciphertext + tag(16). The
 * password forms derive the key with PBKDF2-HMAC-SHA256 and give Base64 of salt(16) + that. A
 * wrong key or password fails the tag check with a GeneralSecurityException.
 */
public class AesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 10000;

    /**
     * For a 5-byte plaintext the result holds 16 + 12 + 5 + 16 = 49 bytes, which Base64 turns into
     * 68 characters.
     */
    public static String encrypt(String password, String plain) throws GeneralSecurityException {
        byte[] salt = random(SALT_LENGTH);
        byte[] encrypted = encrypt(passwordKey(password, salt), plain.getBytes(UTF_8));
        return Base64.encodeToString(concat(salt, encrypted), Base64.NO_WRAP);
    }

    public static String decrypt(String password, String cipher) throws GeneralSecurityException {
        byte[] data = Base64.decode(cipher, Base64.NO_WRAP);
        // The salt is read back from the first 16 bytes so the same key is derived as at
        // encryption; the rest goes to the byte decrypt.
        byte[] key = passwordKey(password, Arrays.copyOf(data, SALT_LENGTH));
        return new String(decrypt(key, Arrays.copyOfRange(data, SALT_LENGTH, data.length)), UTF_8);
    }

    public static byte[] encrypt(byte[] key, byte[] src) throws GeneralSecurityException {
        byte[] iv = random(IV_LENGTH);
        return concat(iv, gcm(true, key, iv, src));
    }

    public static byte[] decrypt(byte[] key, byte[] src) throws GeneralSecurityException {
        // The first 12 bytes are the IV; the rest is ciphertext followed by the tag, which GCM
        // checks in doFinal.
        return gcm(false, key, Arrays.copyOf(src, IV_LENGTH), Arrays.copyOfRange(src, IV_LENGTH, src.length));
    }

    private static byte[] gcm(boolean encrypt, byte[] key, byte[] iv, byte[] in) throws GeneralSecurityException {
        GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());
        try {
            // A 128-bit MAC size gives the 16-byte tag, and the key length picks the AES variant,
            // with 32 bytes giving AES-256.
            cipher.init(encrypt, new AEADParameters(new KeyParameter(key), 128, iv));
            // getOutputSize leaves room for the tag when encrypting and drops it when decrypting;
            // the final copy trims to the bytes actually produced.
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            return Arrays.copyOf(out, length);
        } catch (InvalidCipherTextException e) {
            // A tag mismatch, including input too short to hold a tag, surfaces as
            // BadPaddingException, a GeneralSecurityException, so callers catch one type.
            throw new BadPaddingException(e.getMessage());
        }
    }

    private static byte[] passwordKey(String password, byte[] salt) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(password.getBytes(UTF_8), salt, ITERATIONS);
        // This yields 256 bits, the 32-byte key AES-256 needs, and the 10000 rounds make each
        // derivation cost that many HMAC-SHA256 runs.
        return ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros up to the full length, and b then overwrites that tail.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
