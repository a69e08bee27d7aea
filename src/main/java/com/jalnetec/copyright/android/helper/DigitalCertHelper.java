/*
 * Derives secp256k1 key pairs either from a space-separated mnemonic plus address index or from a
 * raw private key, encrypts each into a web3j WalletFile with the given password, and stores its
 * JSON in CacheManager keyed by the "0x"-prefixed address. The key work runs in runInBackground on
 * SingleThreadExecutor, and onCompleted reports through OnGenerateListener. Any exception or a
 * null WalletFile turns the key into null, and onCompleted maps a null key to onFailed with a
 * method-specific message. generateDigitalCert also registers the public key and address with the
 * server before reporting success with the address; the two save methods report success with null.
 */
package com.jalnetec.copyright.android.helper;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.math.BigInteger;
import java.util.Arrays;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.WalletFile;
import org.web3j.utils.Numeric;

public class DigitalCertHelper {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static DigitalCertHelper sInstance;

    public static DigitalCertHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DigitalCertHelper();
        }
        return sInstance;
    }

    /**
     * Mnemonic words are split on a single space; two spaces in a row would yield an empty word in
     * the list.
     */
    private static final String sRegex = " ";

    public  void generateDigitalCert(String mnemonics, String password, int addressIndex, OnGenerateListener onGenerateListener){

        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {


            @Override
            public ECKeyPair runInBackground() {
                ECKeyPair key = null;
                try {
                    // The same mnemonic and index always derive the same key pair, so
                    // saveDigitalCert below recreates the keystore generated here.
                    key = BlockChainHelper.generateDefaultKeyPair(Arrays.asList(mnemonics.split(sRegex)), addressIndex);
                    WalletFile walletFile = BlockChainHelper.createKeyStore(key, password);
                    if (walletFile != null) {
                        // Keys.getAddress gives hex without a prefix; prependHexPrefix adds "0x"
                        // so the cache key is the full address.
                        CacheManager.getInstance().setKeyStore(Numeric.prependHexPrefix(Keys.getAddress(key)), JSON.toJSONString(walletFile));
                    } else {
                        // A null key is the only failure signal passed to onCompleted.
                        key = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    key = null;
                }
                return key;
            }

            @Override
            public void onCompleted(ECKeyPair ecKeyPair) {
                if(ecKeyPair==null){
                    onGenerateListener.onFailed("生成证书文件失败，请重试");
                }else {
                    // The keystore is already cached at this point, so a later server failure
                    // still leaves it stored locally.
                    generateDigitalCert(ecKeyPair,addressIndex,onGenerateListener);
                }
            }
        });
    }
    private void generateDigitalCert(ECKeyPair ecKeyPair,int addressIndex, OnGenerateListener onGenerateListener){

        String address = BlockChainHelper.getFormatAddress(ecKeyPair);

        // The mnemonics sent to the server are read from CacheManager, not taken from the
        // mnemonics argument of the public method.
        ApiFactory.doCreateDigitalId(CacheManager.getInstance().getMnemonics(),
                BlockChainHelper.getFormatPublicKey(ecKeyPair),
                address,
                addressIndex,
                new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Success reports the address computed before the request, in
                        // BlockChainHelper's format.
                        onGenerateListener.onSuccess(address);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onGenerateListener.onFailed(msg);
                    }
                }
        );



    }

    public  void saveCompanyDigitalCert(BigInteger privateKey, String password, OnGenerateListener onGenerateListener){

        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {


            @Override
            public ECKeyPair runInBackground() {
                ECKeyPair key = null;
                try {
                    // The raw private key is used directly, with no mnemonic or index, and the
                    // result goes to the separate company keystore slot.
                    key = ECKeyPair.create(privateKey);

                    WalletFile walletFile = BlockChainHelper.createKeyStore(key, password);
                    if (walletFile != null) {
                        CacheManager.getInstance().setCompanyKeyStore(Numeric.prependHexPrefix(Keys.getAddress(key)), JSON.toJSONString(walletFile));
                    } else {
                        key = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    key = null;
                }
                return key;
            }

            @Override
            public void onCompleted(ECKeyPair ecKeyPair) {
                if(ecKeyPair==null){
                    onGenerateListener.onFailed("生成企业证书失败，请重试");
                }else {
                    // Success carries a null address; only the server-registering path supplies
                    // one.
                    onGenerateListener.onSuccess(null);
                }
            }
        });
    }

    public  void saveDigitalCert(String mnemonics, int addressIndex, String password, OnGenerateListener onGenerateListener){

        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {


            @Override
            public ECKeyPair runInBackground() {
                ECKeyPair key = null;
                try {
                    // Same derivation and storage as generateDigitalCert, but it stops after
                    // caching the keystore with no server call.
                    key = BlockChainHelper.generateDefaultKeyPair(Arrays.asList(mnemonics.split(sRegex)), addressIndex);
                    WalletFile walletFile = BlockChainHelper.createKeyStore(key, password);
                    if (walletFile != null) {
                        CacheManager.getInstance().setKeyStore(Numeric.prependHexPrefix(Keys.getAddress(key)), JSON.toJSONString(walletFile));
                    } else {
                        key = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    key = null;
                }
                return key;
            }

            @Override
            public void onCompleted(ECKeyPair ecKeyPair) {
                if(ecKeyPair==null){
                    onGenerateListener.onFailed("生成数字证书失败，请重试");
                }else {
                    onGenerateListener.onSuccess(null);
                }
            }
        });
    }


    /**
     * onSuccess may receive null; only generateDigitalCert passes a real address.
     */
    public interface OnGenerateListener{
        void onSuccess(String address);
        void onFailed(String msg);
    }
}
