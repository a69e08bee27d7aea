/*
 * Reads and writes app session data in named stores obtained from CacheDoubleUtils. The properties
 * store holds the current user id and the access token, and getUserId reads that id to pick the
 * per-user store. That per-user store holds the mnemonic, keystores, address, index info, company
 * data and identity type. The store named by TAG holds flags shared by every user: first launch,
 * permission and expiry. An empty company id means manager mode, which reads the keystore and
 * address under fixed keys. A non-empty company id means company mode, which reads them through
 * the cached company's address.
 */
package com.jalnetec.copyright.android.utils.cache;

import android.text.TextUtils;

import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.bean.User;
import com.jalnetec.copyright.android.net.AccessToken;
import com.jalnetec.copyright.android.net.ApiManager;

public class CacheManager {

    private static final String TAG = "CacheManager";

    private static final String KEY_COMPANY_INFO = "key_company_info";
    private static final String KEY_INDEX_INFO = "indexInfo";
    private static final String KEY_MNEMONIC = "mnemonic";
    private static final String KEY_KEY_STORE = "keyStore";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ID = "userId";
    private static final String KEY_COMPANY_ID = "companyId";
    private static final String KEY_COMPANY_NAME = "companyName";
    private static final String KEY_FIRST_ENTER = "firstEnter";
    private static final String KEY_PERMISSION = "key_permission";
    private static final String KEY_PROPERTIES = "properties";
    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static final String KEY_IDENTITY_TYPE = "key_identity_type";
    private static final String KEY_API_URL = "apiUrl";

    private static final String KEY_EVIDENCE_CACHE = "key_evidence_cache";

    private static CacheManager instance;

    /**
     * Lazily creates one shared instance on first call; there is no other constructor path.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private String getUserId() {
        // Returns an empty string when no user id is stored, so per-user calls then use the store
        // named by that empty id.
        return CacheDoubleUtils.getInstance(KEY_PROPERTIES).getString(KEY_ID, "");
    }

    public String getMnemonics() {
        return CacheDoubleUtils.getInstance(getUserId()).getString(KEY_MNEMONIC);
    }

    public String getKeyStore() {
        //判断是管理员端还是企业端
        String keyStore = null;
        String companyId = getCompanyId();
        if (TextUtils.isEmpty(companyId)) {
            keyStore = CacheDoubleUtils.getInstance(getUserId()).getString(KEY_KEY_STORE);
        } else {
            String address = getCompanyInfo().getAddress();
            if (TextUtils.isEmpty(address)) {
                keyStore = null;
            } else {
                // Company keystores are stored under the lowercased company address, so lookups
                // are case-insensitive only because both sides lowercase.
                keyStore = CacheDoubleUtils.getInstance(getUserId()).getString(address.toLowerCase());
            }
        }
        return keyStore;
    }

    public void setMnemonics(String mnemonic) {
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_MNEMONIC, mnemonic);
    }

    public void setKeyStore(String address, String key) {
        // Both values go to fixed keys, so the account holds a single manager keystore and
        // address; a later call overwrites them.
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_KEY_STORE, key);
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_ADDRESS, address);
    }

    /**
     * Stores under the lowercase address, the form getKeyStore and isEnableCompanyAddress read.
     */
    public void setCompanyKeyStore(String address, String keystore) {
        CacheDoubleUtils.getInstance(getUserId()).put(address.toLowerCase(), keystore);
    }

    public boolean isEnableCompanyAddress(String address) {
        boolean ret = false;
        if (!TextUtils.isEmpty(address)) {
            ret = !TextUtils.isEmpty(CacheDoubleUtils.getInstance(getUserId()).getString(address.toLowerCase()));
        }
        return ret;
    }

    public boolean isEnableAddress(String address) {
        String key_address = CacheDoubleUtils.getInstance(getUserId()).getString(KEY_ADDRESS);
        if (!TextUtils.isEmpty(key_address)) key_address = key_address.toLowerCase();
        // Compares case-insensitively by lowercasing both sides; a stored value that is null or
        // empty never equals a non-empty address.
        return TextUtils.equals(address.toLowerCase(), key_address);
    }

    public boolean isCache() {
        String mnemonic = getMnemonics();
        String keyStore = getKeyStore();
        // The wallet counts as cached only when both the mnemonic and the keystore for the current
        // mode are non-empty.
        return !TextUtils.isEmpty(mnemonic)
                && !TextUtils.isEmpty(keyStore);
    }

    public User getUser() {
        return (User) CacheDoubleUtils.getInstance(getUserId()).getSerializable(KEY_USER);
    }

    public void clearAccessToken() {
        // The properties store holds the current user id as well as the token, so clearing it also
        // detaches the per-user store lookup.
        CacheDoubleUtils.getInstance(KEY_PROPERTIES).clear();
    }

    public void setIndexInfo(IndexInfo indexInfo) {
        // The user id must be written first, because the next line's getUserId picks the store
        // where the index info goes.
        CacheDoubleUtils.getInstance(KEY_PROPERTIES).put(KEY_ID, indexInfo.getSysUserId());
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_INDEX_INFO, indexInfo);
    }

    public IndexInfo getIndexInfo() {
        return (IndexInfo) CacheDoubleUtils.getInstance(getUserId()).getSerializable(KEY_INDEX_INFO);
    }

    public String getSignaturePath() {
        IndexInfo indexInfo = getIndexInfo();
        if (indexInfo == null) return null;
        // The stored signature path is relative and is prefixed with the file domain; the result
        // is null when no index info is cached.
        return ApiManager.mFileDomainUrl.concat(indexInfo.getSignaturePath());
    }

    public void setSignaturePath(String path) {
        IndexInfo indexInfo = getIndexInfo();
        indexInfo.setSignaturePath(path);
        // Writes back through setIndexInfo, which also rewrites the user id taken from the same
        // object.
        setIndexInfo(indexInfo);
    }

    public void setAuth(boolean bool) {
        IndexInfo indexInfo = getIndexInfo();
        // Authentication status is stored as 1 for true and 0 for false; isAuth treats only 1 as
        // authenticated.
        indexInfo.setAuthenticationStatus(bool ? 1 : 0);
        setIndexInfo(indexInfo);
    }

    public boolean isAuth() {
        IndexInfo indexInfo = getIndexInfo();
        return indexInfo != null && indexInfo.getAuthenticationStatus() == 1;
    }

    public void setCompanyId(String id) {
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_COMPANY_ID, id);
    }

    public void setCompanyName(String name) {
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_COMPANY_NAME, name);
    }

    public String getCompanyName() {
        return CacheDoubleUtils.getInstance(getUserId()).getString(KEY_COMPANY_NAME, "");
    }

    public String getCompanyId() {
        return CacheDoubleUtils.getInstance(getUserId()).getString(KEY_COMPANY_ID, "");
    }

    public void logout() {
        // Must run before clearAccessToken, because it writes into the current user's store, and
        // that lookup depends on the user id being cleared next.
        setCompanyId("");
        clearAccessToken();
    }

    public boolean isFirstEnter() {
        // An empty or missing value means first entry, so setFirstEnter(true) stores "" and
        // setFirstEnter(false) stores "1".
        return TextUtils.isEmpty(CacheDoubleUtils.getInstance(TAG).getString(KEY_FIRST_ENTER, ""));
    }

    public void setFirstEnter(boolean bool) {
        CacheDoubleUtils.getInstance(TAG).put(KEY_FIRST_ENTER, bool ? "" : "1");
    }

    public String getAddress() {
        boolean isManager = TextUtils.isEmpty(CacheManager.getInstance().getCompanyId());
        // Same mode split as getKeyStore: an empty company id reads the manager address, otherwise
        // the cached company's address.
        return isManager ? CacheDoubleUtils.getInstance(getUserId()).getString(KEY_ADDRESS) :
                getCompanyInfo().getAddress();
    }

    public void setPermissionFlag(boolean bool) {
        CacheDoubleUtils.getInstance(TAG).put(KEY_PERMISSION, bool ? "1" : "0");
    }

    public boolean getPermissionFlag() {
        // Missing values default to "0", so the flag is false until set.
        return TextUtils.equals("1", CacheDoubleUtils.getInstance(TAG).getString(KEY_PERMISSION, "0"));
    }

    public void putApi(String api, String apiMethod) {
        // Uses the api string itself as the key in the per-user store.
        CacheDoubleUtils.getInstance(getUserId()).put(api, apiMethod);
    }

    public void setAccessToken(AccessToken accessToken) {
        // Expiry times are stamped on the token just before it is stored, so they are set at save
        // time.
        accessToken.setAccessTokenExpiresTime();
        accessToken.setRefreshTokenExpiresTime();
        CacheDoubleUtils.getInstance(KEY_PROPERTIES).put(KEY_ACCESS_TOKEN, accessToken);
    }

    public AccessToken getAccessToken() {
        return CacheDoubleUtils.getInstance(KEY_PROPERTIES).getParcelable(KEY_ACCESS_TOKEN, AccessToken.CREATOR);
    }

    public void setExpire(boolean bool) {
        CacheDoubleUtils.getInstance(TAG).put("expire", bool ? "1" : "0");
    }

    public boolean isExpire() {
        // With no stored value the default "1" makes this report expired.
        String bool = CacheDoubleUtils.getInstance(TAG).getString("expire", "1");
        return TextUtils.equals("1", bool);
    }

    public void setIdentityType(String type) {
        CacheDoubleUtils.getInstance(getUserId()).put(KEY_IDENTITY_TYPE, type);
    }

    public String getIdentityType() {
        return CacheDoubleUtils.getInstance(getUserId()).getString(KEY_IDENTITY_TYPE);
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            // Removing the company id makes getCompanyId return "", which switches the keystore
            // and address lookups to manager mode.
            CacheDoubleUtils.getInstance(getUserId()).remove(KEY_COMPANY_ID);
            CacheDoubleUtils.getInstance(getUserId()).remove(KEY_COMPANY_INFO);

        } else {
            // The company id is stored in text form in its own key as well, since getCompanyId
            // reads that key instead of the info object.
            setCompanyId(String.valueOf(companyInfo.getCompanyId()));
            CacheDoubleUtils.getInstance(getUserId()).put(KEY_COMPANY_INFO, companyInfo);
        }
    }

    public CompanyInfo getCompanyInfo() {
        return (CompanyInfo) CacheDoubleUtils.getInstance(getUserId()).getSerializable(KEY_COMPANY_INFO);
    }
}
