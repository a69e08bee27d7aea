/*
 * Drives the app's digital identity flows end to end from a fresh login: creating a personal
 * identity and confirming its recovery phrase, restoring an identity made elsewhere, activating a
 * company certificate, switching to a second key and viewing the phrase again. Each test registers
 * its own account number, starts the activity, and then steps through fragments with the inherited
 * click, type and shown helpers. Outcomes are checked against the toast text, the server's
 * answers, and what CacheManager holds afterwards. Cached mnemonics are always AES-encrypted with
 * the six-digit safe password, so tests decrypt them with that password to compare words.
 */
package com.jalnetec.copyright.android.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.MnemonicInfo;
import com.jalnetec.copyright.android.fragment.DigitalCertFragment;
import com.jalnetec.copyright.android.fragment.InputCompanyPwdFragment;
import com.jalnetec.copyright.android.fragment.InputPasswordFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.MineFragment;
import com.jalnetec.copyright.android.fragment.MnemonicConfirmFragment;
import com.jalnetec.copyright.android.fragment.MnemonicFragment;
import com.jalnetec.copyright.android.fragment.MnemonicLookFragment;
import com.jalnetec.copyright.android.fragment.PutEvidenceFragment;
import com.jalnetec.copyright.android.fragment.SafePasswordFragment;
import com.jalnetec.copyright.android.net.AccessToken;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.AesUtil;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.support.SupportFragment;

import org.junit.Test;
import org.web3j.crypto.ECKeyPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdentityTest extends AppTest {

    /**
     * Toast text for a wrong safe password; restoreIdentity and enableCertificate both expect it
     * after the first, deliberately wrong entry.
     */
    private static final String WRONG = "安全密码输入错误，请再次输入";

    /**
     * Waits until a fragment of the class is shown and returns its root view, so callers can find
     * child views at once.
     */
    private <T extends SupportFragment> View screen(Class<T> type) {
        return shown(type).getView();
    }

    /**
     * Taps the child view id inside the row at position of the RecyclerView found under root,
     * since the click handlers sit on row children rather than whole rows.
     */
    private static void clickRow(View root, int list, int position, int id) {
        click(row(root.findViewById(list), position), id);
    }

    /** A new account logged in, up to the account-type chooser. */
    private void newAccount(String account) {
        register(account, "secret1");
        start();
        logIn(account, "secret1");
    }

    /**
     * Fills both password fields before pressing next, because the screen compares the two entries
     * and checks their format only on that press.
     */
    private static void setPassword(View screen, String password, String again) {
        type(screen, R.id.edit_password, password);
        type(screen, R.id.edit_password_again, again);
        click(screen, R.id.btn_next);
    }

    /**
     * Goes Mine tab, then the certificate row; it looks the MainFragment up again on the activity
     * because the one in main may have been replaced.
     */
    private View digitalCert() {
        click(main.getView(), R.id.radio_mine);
        click(activity.findFragment(MainFragment.class).getView(), R.id.ll_digital_certificate);
        return screen(DigitalCertFragment.class);
    }

    @Test
    public void createIdentity() {
        newAccount("13900000001");
        enterAsPerson("123456");
        // The server's stored phrase must be byte-for-byte the encrypted string the app cached,
        // which shows the upload used the same ciphertext.
        MnemonicInfo info = JSON.parseObject(call(ApiFactory::doGetMnemonicByUserId)[0], MnemonicInfo.class);
        assertEquals(CacheManager.getInstance().getMnemonics(), info.getMnemonicEncryption());
        assertTrue(CacheManager.getInstance().isCache());
        // recreated, as on a rotation: the first tab is still the put screen, hidden for another
        recreate();
        main = shown(MainFragment.class);
        click(main.getView(), R.id.radio_mine);
        tab(MineFragment.class);
        assertFalse(main.findChildFragment(PutEvidenceFragment.class).isVisible());
    }

    @Test
    public void mnemonicScreensAndSafePasswordRules() throws Exception {
        newAccount("13900000002");
        room(R.id.rl_person);
        shown(SafePasswordFragment.class);
        start();
        View words = screen(MnemonicFragment.class);
        RecyclerView grid = words.findViewById(R.id.recycler_view);
        // The phrase loads asynchronously; twelve items means the grid holds the whole generated
        // phrase.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // Copied, so later changes to the adapter's list cannot alter the expected order.
        List<String> phrase = new ArrayList<>(((BaseQuickAdapter<String, ?>) grid.getAdapter()).getData());
        click(words, R.id.btn_backup);
        View quiz = screen(MnemonicConfirmFragment.class);
        // Two taps on the first pool word give a wrong selection, so confirming must fail with the
        // retry toast.
        clickRow(quiz, R.id.recycler_view2, 0, R.id.tv_word);
        clickRow(quiz, R.id.recycler_view2, 0, R.id.tv_word);
        click(quiz, R.id.btn_confirm);
        assertEquals("助记词不对，请重新选择", toast());
        // the pool is shuffled again, not refilled in the phrase's order
        List<String> pool = ((BaseQuickAdapter<String, ?>) ((RecyclerView) quiz.findViewById(R.id.recycler_view2)).getAdapter()).getData();
        // Reshuffled data cannot match the phrase order, which proves a retry does not give the
        // answer away.
        assertNotEquals(phrase, pool);
        // Each word's position is looked up in the pool at the moment of the tap, so the picks
        // come out in phrase order whatever the pool holds.
        for (String word : phrase) {
            clickRow(quiz, R.id.recycler_view2, pool.indexOf(word), R.id.tv_word);
        }
        click(quiz, R.id.btn_confirm);

        View safe = screen(SafePasswordFragment.class);
        // First a mismatch (123456 against 123457), then five digits, then a valid six-digit pair;
        // each case has its own toast.
        setPassword(safe, "123456", "123457");
        assertEquals("两次密码输入不一致，请重新输入", toast());
        setPassword(safe, "12345", "12345");
        assertEquals("请设置6位数字密码", toast());
        setPassword(safe, "123456", "123456");
        shown(MainFragment.class);
        // The cached phrase decrypts with the new safe password to twelve space-separated words.
        assertEquals(12, AesUtil.decrypt("123456", CacheManager.getInstance().getMnemonics()).split(" ").length);
    }

    @Test
    public void restoreIdentity() throws Exception {
        // The identity is built through the API with safe password 654321, then the token is
        // cleared so the UI login starts from nothing.
        register("13900000003", "secret1");
        // the identity made on another device
        CacheManager.getInstance().setAccessToken(JSON.parseObject(
                call(cb -> ApiFactory.doLoginByOAuth2("13900000003", "secret1", cb))[0], AccessToken.class));
        List<String> words = BlockChainHelper.generateMnemonics();
        ECKeyPair key = BlockChainHelper.generateDefaultKeyPair(words);
        String address = BlockChainHelper.getFormatAddress(key);
        String encrypted = AesUtil.encrypt("654321", String.join(" ", words));
        call(cb -> ApiFactory.doCreateDigitalId(encrypted, BlockChainHelper.getFormatPublicKey(key), address, 0, cb));
        CacheManager.getInstance().clearAccessToken();

        start();
        logIn("13900000003", "secret1");
        room(R.id.rl_person);
        View input = screen(InputPasswordFragment.class);
        type(input, R.id.edit_password, "123456");
        click(input, R.id.btn_next);
        // 123456 cannot decrypt a phrase encrypted with 654321, so the app refuses it.
        assertEquals(WRONG, toast());
        type(input, R.id.edit_password, "654321");
        click(input, R.id.btn_next);
        shown(MainFragment.class);
        // After the right password the cached address equals the one derived from the phrase at
        // creation.
        assertEquals(address, CacheManager.getInstance().getAddress());
    }

    @Test
    public void activateCompanyCertificate() {
        register("13900000004", "secret1");
        // The company is given password company1, which the old-password field must match.
        addCompany("13900000004", 7, "company1");

        start();
        logIn("13900000004", "secret1");
        room(R.id.rl_company);
        confirm();
        View input = screen(InputCompanyPwdFragment.class);
        type(input, R.id.edit_old_password, "wrong1");
        type(input, R.id.edit_password, "888888");
        click(input, R.id.btn_next);
        // The server's refusal arrives asynchronously, so the test waits for the toast rather than
        // reading it at once.
        waitFor(() -> "密码错误".equals(toast()));
        type(input, R.id.edit_old_password, "company1");
        click(input, R.id.btn_next);
        waitFor(() -> "下载企业证书成功".equals(toast()));
        shown(MainFragment.class);
        // The downloaded keystore is re-encrypted with the new password, so 888888 must open it.
        assertNotNull(BlockChainHelper.decryptKeyStore(CacheManager.getInstance().getKeyStore(), "888888"));
    }

    @Test
    public void enableCertificate() throws Exception {
        newAccount("13900000005");
        enterAsPerson("123456");
        // a second personal key of the identity, at index 1
        String words = AesUtil.decrypt("123456", CacheManager.getInstance().getMnemonics());
        // The same phrase derived at index 1 gives a second key pair, which the server then lists
        // as row 1 of the certificates.
        ECKeyPair second = BlockChainHelper.generateDefaultKeyPair(Arrays.asList(words.split(" ")), 1);
        JSONObject key = new JSONObject();
        key.put("type", 1);
        key.put("publicKeyIndex", 1);
        key.put("publicKey", BlockChainHelper.getFormatPublicKey(second));
        key.put("publicKeyAddress", BlockChainHelper.getFormatAddress(second));
        server.addKey("13900000005", key);
        View certs = digitalCert();
        clickRow(certs, R.id.recycler_view, 1, R.id.follow_button);
        View input = screen(InputPasswordFragment.class);
        type(input, R.id.edit_password, "000000");
        click(input, R.id.btn_next);
        assertEquals(WRONG, toast());
        type(input, R.id.edit_password, "123456");
        click(input, R.id.btn_next);
        // Waits for the password screen to close, so Main is the one being checked and not the
        // screen behind it.
        waitFor(() -> activity.findFragment(InputPasswordFragment.class) == null);
        shown(MainFragment.class);
        // Enabling row 1 switches the cached address to the index-1 key.
        assertEquals(BlockChainHelper.getFormatAddress(second), CacheManager.getInstance().getAddress());
    }

    @Test
    public void viewMnemonic() throws Exception {
        newAccount("13900000006");
        enterAsPerson("123456");
        click(digitalCert(), R.id.ll_look);
        View input = screen(InputPasswordFragment.class);
        type(input, R.id.edit_password, "123456");
        click(input, R.id.btn_next);
        RecyclerView grid = screen(MnemonicLookFragment.class).findViewById(R.id.recycler_view);
        String words = AesUtil.decrypt("123456", CacheManager.getInstance().getMnemonics());
        // Compares the last of the twelve words, so a truncated or shifted grid fails.
        assertEquals(words.split(" ")[11], ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(11));
    }
}
