/*
 * Derives Ethereum keys from a twelve-word English mnemonic, then turns them into 0x-prefixed hex
 * strings, web3j light keystore files and 65-byte signatures, and recovers a signer's address from
 * such a signature. The usual path is generateMnemonics, then generateDefaultKeyPair on the same
 * words, then createKeyStore or the getFormat methods on the returned pair. decryptKeyStore
 * rebuilds a pair from stored keystore JSON. signMessage and signGetAddress work as a pair: the
 * bytes one emits as hex are the layout the other parses. Most methods catch their checked
 * exceptions, print the trace and return null, so callers must null-check results; apart from the
 * log tag, no state is shared between calls.
 */
package com.jalnetec.copyright.android.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalnetec.copyright.blockchain.crypto.CoinTypes;
import com.jalnetec.copyright.blockchain.crypto.bip32.ExtendedKey;
import com.jalnetec.copyright.blockchain.crypto.bip32.ValidationException;
import com.jalnetec.copyright.blockchain.crypto.bip39.MnemonicGenerator;
import com.jalnetec.copyright.blockchain.crypto.bip39.RandomSeed;
import com.jalnetec.copyright.blockchain.crypto.bip39.SeedCalculator;
import com.jalnetec.copyright.blockchain.crypto.bip39.WordCount;
import com.jalnetec.copyright.blockchain.crypto.bip39.wordlists.English;
import com.jalnetec.copyright.blockchain.crypto.bip44.AddressIndex;
import com.jalnetec.copyright.blockchain.crypto.bip44.BIP44;
import com.jalnetec.copyright.blockchain.crypto.bip44.CoinPairDerive;
import com.jalnetec.copyright.blockchain.crypto.utils.HexUtils;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SignatureException;
import java.util.List;

import org.bouncycastle.math.ec.ECPoint;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;
import org.web3j.utils.Assertions;
import org.web3j.utils.Strings;

public class BlockChainHelper {

    private static final String TAG = BlockChainHelper.class.getSimpleName();

    /**
     * 生成助记词
     */
    public static List<String> generateMnemonics() {
        // Random entropy sized for a twelve-word phrase, which the generator maps to English
        // words, so each call returns a fresh phrase.
        byte[] seed = RandomSeed.random(WordCount.TWELVE);
        return new MnemonicGenerator(English.INSTANCE).createMnemonic(seed);
    }

    /**
     * 生成默认密钥
     *
     * @param words 助记词
     * @return 密钥
     */
    public static ECKeyPair generateDefaultKeyPair(List<String> words, int index) {
        // The seed uses an empty passphrase, so the same words always give the same master key and
        // therefore the same addresses.
        byte[] seed = new SeedCalculator().calculateSeed(words, "");

        ECKeyPair eckeyPair = null;

        try {
            ExtendedKey master = ExtendedKey.create(seed);
            // Path: purpose 44, Ethereum coin type, account 0, external chain, then the caller's
            // index, so each index yields a separate key pair from one phrase.
            AddressIndex address = BIP44.m().purpose44()
                    .coinType(CoinTypes.Ethereum)
                    .account(0)
                    .external()
                    .address(index);

            CoinPairDerive coinKeyPair = new CoinPairDerive(master);
            // The derived pair is the project's own key type; only its raw private key is carried
            // over, and web3j recomputes the public key and address from it in the next steps.
            com.jalnetec.copyright.blockchain.crypto.ECKeyPair pair = coinKeyPair.derive(address);

            android.util.Log.d(TAG, "生成密钥成功");
            android.util.Log.d(TAG, "公钥：" + pair.getPublicKey());
            android.util.Log.d(TAG, "地址：" + pair.getAddress());

            // Converting through the raw private key lets the web3j helpers below, and the rest of
            // this class, operate on the derived key.
            eckeyPair = ECKeyPair.create(pair.getRawPrivateKey());

            android.util.Log.d(TAG, "Web3j公钥：" + eckeyPair.getPublicKey().toString(16));
            android.util.Log.d(TAG, "Web3j地址：" + Keys.getAddress(eckeyPair));

        } catch (ValidationException e) {
            // A derivation failure lands here and leaves eckeyPair null, which is what the method
            // returns.
            e.printStackTrace();
        }

        return eckeyPair;
    }

    /**
     * Convenience overload for address index 0, the first external account.
     */
    public static ECKeyPair generateDefaultKeyPair(List<String> words) {
        return generateDefaultKeyPair(words, 0);
    }

    /**
     * 创建keyStore
     *
     * @param ecKeyPair 密钥
     * @param password  密钥密码
     * @return keyStore
     */
    public static WalletFile createKeyStore(ECKeyPair ecKeyPair, String password) {
        WalletFile keyStore = null;
        // A null pair skips encryption and returns null instead of throwing.
        if (ecKeyPair != null) {
            try {
                // createLight encrypts the private key with web3j's lighter scrypt settings, which
                // are faster to compute than its standard ones; a CipherException leaves the
                // result null.
                keyStore = Wallet.createLight(password, ecKeyPair);
            } catch (CipherException e) {
                e.printStackTrace();
            }
        }
        return keyStore;
    }


    /**
     * 获取Hex格式公钥
     *
     * @param ecKeyPair 密钥
     * @return 公钥
     */
    public static String getFormatPublicKey(ECKeyPair ecKeyPair) {
        String publicKey = null;
        if (ecKeyPair != null) {
            // The public point is recomputed from the private key so it can be encoded compressed:
            // 33 bytes (a parity prefix plus the x coordinate) rather than web3j's 64-byte
            // uncompressed form.
            ECPoint ecPublicKey = Sign.publicPointFromPrivate(ecKeyPair.getPrivateKey());
            byte[] pkbyte = ecPublicKey.getEncoded(true);
            publicKey = HexUtils.toHex(pkbyte);
            // 0x is added only when the hex from HexUtils lacks it, so the result carries exactly
            // one prefix either way.
            if (!containsHexPrefix(publicKey)) {
                publicKey = "0x".concat(publicKey);
            }
        }
        return publicKey;
    }

    /**
     * 增加前缀
     *
     * @param input 原始字符串
     * @return str
     */
    public static String formatHexPrefix(String input) {
        // "abc" becomes "0xabc" and "0xabc" is returned unchanged; a null input fails the check
        // and reaches concat, which throws NullPointerException.
        return !containsHexPrefix(input) ? "0x".concat(input) : input;
    }

    /**
     * 是否包含前缀
     *
     * @param input 原始字符串
     * @return true|false
     */
    public static boolean containsHexPrefix(String input) {
        // Only a lowercase x counts, so "0X12" is reported as unprefixed; null, empty and
        // one-character strings return false.
        return !Strings.isEmpty(input) && input.length() > 1
                && input.charAt(0) == '0' && input.charAt(1) == 'x';
    }

    /**
     * 获取Hex格式私钥
     *
     * @param ecKeyPair 密钥
     * @return 私钥
     */
    public static String getFormatPrivateKey(ECKeyPair ecKeyPair) {
        String privateKey = null;
        if (ecKeyPair != null) {
            privateKey = HexUtils.toHex(ecKeyPair.getPrivateKey());
            if (!containsHexPrefix(privateKey)) {
                privateKey = "0x".concat(privateKey);
            }
        }
        return privateKey;
    }

    /**
     * 获取Hex格式地址
     *
     * @param ecKeyPair 密钥
     * @return 地址
     */
    public static String getFormatAddress(ECKeyPair ecKeyPair) {
        String address = null;
        if (ecKeyPair != null) {
            // Keys.getAddress hashes the public key and returns the last 20 bytes as hex, normally
            // without a prefix, so 0x is added here.
            address = Keys.getAddress(ecKeyPair);
            if (!containsHexPrefix(address)) {
                address = "0x".concat(address);
            }
        }
        return address;
    }


    /**
     * 通过KeyStore解析密钥Pair
     *
     * @param keyStore 密钥信息
     * @param pwd      密码
     * @return 密钥
     */
    public static ECKeyPair decryptKeyStore(String keyStore, String pwd) {
        ObjectMapper mapper = new ObjectMapper();
        ECKeyPair ecKeyPair = null;
        try {
            // Jackson maps the JSON text onto web3j's WalletFile; malformed JSON throws at this
            // step.
            WalletFile walletFile = mapper.readValue(keyStore, WalletFile.class);
            // A wrong password makes decrypt throw. That failure, bad JSON and any other exception
            // all end in the catch below, so a null result can mean any of them.
            ecKeyPair = Wallet.decrypt(pwd, walletFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecKeyPair;
    }


    /**
     * 签名信息
     */
    public static String signMessage(byte[] message, ECKeyPair ecKeyPair) {
        // false tells web3j not to hash, so message must already be the 32-byte digest, and
        // signGetAddress must later be given that same digest.
        Sign.SignatureData sd = Sign.signMessage(message, ecKeyPair, false);
        // Layout is r (32 bytes), then s (32 bytes), then v (1 byte), 65 bytes in total; web3j's v
        // here is 27 or 28.
        byte[] merged = byteMerge(sd.getR(), sd.getS());
        byte[] sig = byteMerge(merged, new byte[]{sd.getV()});

        return HexUtils.toHex(sig);
    }


    /**
     * 解密签名信息，获取地址信息
     */
    public static String signGetAddress(byte[] message, byte[] signData) throws SignatureException {
        byte v;
        byte[] r = new byte[32];
        byte[] s = new byte[32];
        // signData needs at least 65 bytes: a shorter array makes arraycopy or the index read
        // throw, and any bytes after index 64 are ignored.
        System.arraycopy(signData, 0, r, 0, 32);
        System.arraycopy(signData, 32, s, 0, 32);
        v = signData[64];

        Sign.SignatureData sd = new Sign.SignatureData(v, r, s);
        // The public key is recovered from the signature and the given bytes directly, so message
        // must be the exact digest that was signed.
        BigInteger publicKey = signedMessageHashToKey(message, sd);
        String address = Keys.getAddress(publicKey);
        if (!address.startsWith("0x")) {
            address = "0x" + address;
        }
        // The result is always 0x followed by lowercase hex, the form to compare other addresses
        // against.
        return address.trim().toLowerCase();
    }


    /**
     * Returns the recovered public key as a BigInteger, and throws SignatureException for a bad
     * header or an unrecoverable signature rather than returning null.
     */
    private static BigInteger signedMessageHashToKey(
            byte[] messageHash, Sign.SignatureData signatureData) throws SignatureException {

        byte[] r = signatureData.getR();
        byte[] s = signatureData.getS();
        // These checks fail fast with a message when r or s is missing or not exactly 32 bytes;
        // when called from signGetAddress, both are always 32.
        Assertions.verifyPrecondition(r != null && r.length == 32, "r must be 32 bytes");
        Assertions.verifyPrecondition(s != null && s.length == 32, "s must be 32 bytes");

        // The header byte: 0x1B = first key with even y, 0x1C = first key with odd y,
        //                  0x1D = second key with even y, 0x1E = second key with odd y
        int header = signatureData.getV() & 0xFF;
        // Values 27 through 34 pass, so recId spans 0 to 7; for example, v = 28 gives recId 1.
        if (header < 27 || header > 34) {
            throw new SignatureException("Header byte out of range: " + header);
        }

        ECDSASignature sig =
                new ECDSASignature(
                        new BigInteger(1, signatureData.getR()), new BigInteger(1, signatureData.getS()));
        int recId = header - 27;
        // recoverFromSignature returns null when no key fits this recId, and that case is turned
        // into the exception below.
        BigInteger key = Sign.recoverFromSignature(recId, sig, messageHash);
        if (key == null) {
            throw new SignatureException("Could not recover public key from signature");
        }
        return key;
    }



    /**
     * byte数组合并
     *
     * @param bt1 第一个数组
     * @param bt2 第二个数组
     * @return 合并后数组
     */
    public static byte[] byteMerge(byte[] bt1, byte[] bt2) {
        // Plain concatenation: {1,2} and {3} give {1,2,3}. Either argument being null throws
        // NullPointerException.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }



    /**
     * 加密
     *
     * @param src 原始信息
     * @return 加密信息
     */
    public static byte[] encrypt(byte[] src, byte[] sharedKey) {
        byte[] encrypted = null;
        try {
            // AesUtil takes the key first and the data second, the reverse of this method's
            // parameter order. A failure is printed and yields null.
            encrypted = AesUtil.encrypt(sharedKey, src);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * 获取字节
     *
     * @param bi 数据
     * @return byte数组
     */
    public static byte[] toByteArray(BigInteger bi) {
        byte[] array = bi.toByteArray();
        // BigInteger.toByteArray adds a leading zero sign byte when the top bit is set: 255 gives
        // {0x00, 0xFF}, trimmed here to {0xFF}, while 127 gives {0x7F}, which is kept. Zero gives
        // {0x00}, which becomes an empty array, and the result is never padded to a fixed length.
        if (array[0] == 0) {
            byte[] tmp = new byte[array.length - 1];
            System.arraycopy(array, 1, tmp, 0, tmp.length);
            array = tmp;
        }
        return array;
    }

    /**
     * 解密
     *
     * @param message 原始内容
     * @return 解密内容
     */
    public static byte[] decrypt(byte[] message, byte[] sharedKey) {

        byte[] decrypted = null;

        try {
            // Same key-first order as encrypt; any GeneralSecurityException from AesUtil is
            // printed and null is returned.
            decrypted = AesUtil.decrypt(sharedKey, message);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

}
