/*
 * Covers the personal centre and the screens reached from it: account details, switching between
 * personal and company identities, real-name verification, feedback with pictures and its history,
 * cache clearing, and a set of screens opened directly on top of Main. Most tests pass through
 * login, which registers, logs in and creates a personal identity with safe password 123456. The
 * mine helper then opens the Mine tab of a given Main. Feedback tests go through suggestion, input
 * and pick, which fill SuggestionFragment's fields and answer the picture picker through
 * Robolectric's activity shadow. Where several screens of one class can be on the stack, top waits
 * for the newest one and returns it.
 */
package com.jalnetec.copyright.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.FileMultiItem;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.fragment.ApplyNotarizationFragment;
import com.jalnetec.copyright.android.fragment.CertificationFragment;
import com.jalnetec.copyright.android.fragment.LookupFragment;
import com.jalnetec.copyright.android.fragment.MessageListFragment;
import com.jalnetec.copyright.android.fragment.PublicCertFragment;
import com.jalnetec.copyright.android.fragment.RegisterCompleteFragment;
import com.jalnetec.copyright.android.fragment.SignPasswordFragment;
import com.jalnetec.copyright.android.fragment.VideoViewFragment2;
import com.jalnetec.copyright.android.net.AccessToken;
import com.jalnetec.copyright.android.utils.AesUtil;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.fragment.InputFragment;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.MineFragment;
import com.jalnetec.copyright.android.fragment.SettingFragment;
import com.jalnetec.copyright.android.fragment.SuggestionDetailsFragment;
import com.jalnetec.copyright.android.fragment.SuggestionFragment;
import com.jalnetec.copyright.android.fragment.SuggestionListFragment;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.support.SupportFragment;
import com.zhihu.matisse.Matisse;

import cn.jzvd.JzvdStd;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineTest extends AppTest {

    /** Registers the account and logs in through the login screen into Main, personal, with a new identity. */
    private MainFragment login(String mobile) {
        register(mobile, "secret1");
        start();
        logIn(mobile, "secret1");
        return enterAsPerson("123456");
    }

    private MineFragment mine(MainFragment shown) {
        // Stores the given Main in the shared main field before tapping, so later steps work
        // against the Main in use, for example the company one after a switch.
        click((main = shown).getView(), R.id.radio_mine);
        return tab(MineFragment.class);
    }

    /**
     * Reads the current text of a TextView inside the fragment as a String.
     */
    private static String text(SupportFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The newest fragment of the class on the activity's stack, once it is visible. */
    private <T extends SupportFragment> T top(Class<T> type) {
        // Polls until the last fragment the manager lists is both of the class and visible; a
        // class match alone could pick up a screen still being added or hidden.
        waitFor(() -> {
            List<?> all = activity.getSupportFragmentManager().getFragments();
            Object last = all.get(all.size() - 1);
            return type.isInstance(last) && ((SupportFragment) last).isVisible();
        });
        List<?> all = activity.getSupportFragmentManager().getFragments();
        return type.cast(all.get(all.size() - 1));
    }

    private SuggestionFragment suggestion(String mobile) {
        click(mine(login(mobile)).getView(), R.id.ll_upload_problem);
        return shown(SuggestionFragment.class);
    }

    /** Fills a feedback field through its input page. */
    private void input(SuggestionFragment f, int id, String text) {
        click(f.getView(), id);
        View v = shown(InputFragment.class).getView();
        type(v, R.id.edit, text);
        click(v, R.id.btn_submit);
        waitFor(f::isVisible);
    }

    /** Taps the add tile and hands the picker's result back with that many pictures written by the test. */
    private void pick(SuggestionFragment f, int count) throws IOException {
        // The add tile is the last row, so the item count minus one finds it whatever number of
        // pictures is already listed.
        RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files go under the activity's cache directory with a short fixed header, so they
            // exist at the paths handed back.
            File file = File.createTempFile("pic", ".png", activity.getCacheDir());
            paths.add(Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}).toString());
        }
        // Answers the picker intent the tap started with RESULT_OK and the list of paths under
        // Matisse's selection extra, as the picker itself would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        // Lets the main looper run so the result is delivered and the list and counter update
        // before the caller checks them.
        idle();
    }

    @Test
    public void m1PersonalCentreShowsTheAccount() {
        MineFragment mine = mine(login("13900000101"));
        assertEquals("未认证", text(mine, R.id.tv_auth));
        assertEquals("个人账户", text(mine, R.id.tv_identity));
        assertEquals("数字证书：" + CacheManager.getInstance().getAddress(), text(mine, R.id.tv_address));
        // The address shown after the label is the cached one, and it carries the 0x prefix.
        assertTrue(CacheManager.getInstance().getAddress().startsWith("0x"));
    }

    @Test
    public void m2SwitchToCompanyAndBack() {
        MainFragment main = login("13900000102");
        JSONObject company = new JSONObject();
        company.put("companyId", 7);
        company.put("companyName", "示例科技");
        // 0x followed by forty hex characters, the same form as the personal addresses.
        company.put("address", "0x" + "ab".repeat(20));
        server.addCompany("13900000102", company);
        // Caches a keystore under the same address the server returns for the company.
        CacheManager.getInstance().setCompanyKeyStore(company.getString("address"), "{}");
        click(mine(main).getView(), R.id.ll_identity);
        room(R.id.rl_company);
        confirm();
        // The switch brings up a new Main, so top is used to get the newest one rather than the
        // first found.
        MainFragment companyMain = top(MainFragment.class);
        // The company Main shows the real-name dialog as soon as it appears; it is dismissed so
        // the Mine tab can be used.
        assertEquals("您还没进行实名认证", shadowOf((AlertDialog) dialog()).getMessage().toString());
        dialog().dismiss();
        MineFragment mine = mine(companyMain);
        assertEquals("示例科技", text(mine, R.id.tv_identity));
        click(mine.getView(), R.id.ll_identity);
        room(R.id.rl_person);
        assertEquals("个人账户", text(mine(top(MainFragment.class)), R.id.tv_identity));
    }

    @Test
    public void a9VerifyRealNameFromAGatedTab() {
        MainFragment main = login("13900000103");
        // The public-evidence tab is gated: an unverified account gets the dialog, and confirming
        // it opens certification.
        click(main.getView(), R.id.radio_public_evidence);
        assertEquals("您还没进行实名认证", shadowOf((AlertDialog) dialog()).getMessage().toString());
        confirm();
        CertificationFragment f = shown(CertificationFragment.class);
        type(f.getView(), R.id.tv_username, "张三");
        type(f.getView(), R.id.tv_id, "11010519491231002X");
        click(f.getView(), R.id.btn_next);
        // Waits for both the success toast and the original Main being visible again, since
        // certification closes itself after the server answers.
        waitFor(() -> "认证成功".equals(toast()) && main.isVisible());
        MineFragment mine = mine(main);
        assertEquals("已认证", text(mine, R.id.tv_auth));
        assertEquals("张三", text(mine, R.id.tv_name));
    }

    @Test
    public void a9RefusedVerificationLeavesTheAccountUnverified() {
        click(mine(login("13900000104")).getView(), R.id.ll_auth);
        CertificationFragment f = shown(CertificationFragment.class);
        View next = f.getView().findViewById(R.id.btn_next);
        type(f.getView(), R.id.tv_username, "张三");
        // The next button stays disabled until both name and ID fields hold text.
        assertFalse(next.isEnabled());
        type(f.getView(), R.id.tv_id, "110105194912310021");
        assertTrue(next.isEnabled());
        click(f.getView(), R.id.btn_next);
        // This ID passes the button's check but the server refuses it; the screen stays open.
        waitFor(() -> "身份证号码有误，认证未通过".equals(toast()));
        assertTrue(f.isVisible());
        // The server still reports status 0 for the account, so a refused attempt changes nothing
        // there.
        assertEquals(0, JSON.parseObject(call(ApiFactory::doGetIndexInfo)[0]).getIntValue("authenticationStatus"));
    }

    @Test
    public void m5SendFeedbackWithAPicture() throws IOException {
        SuggestionFragment f = suggestion("13900000105");
        input(f, R.id.tv_content, "上传后闪退");
        input(f, R.id.tv_contact, "13900000105");
        pick(f, 1);
        click(f.getView(), R.id.btn_submit);
        waitFor(() -> "提交成功".equals(toast()));
        // The newest feedback is first in a page of ten, so index 0 is the one just sent.
        JSONObject sent = JSON.parseObject(call(cb -> ApiFactory.doGetSuggestionList(0, 10, cb))[0]).getJSONArray("feedbackList").getJSONObject(0);
        assertEquals("上传后闪退", sent.getString("describe"));
        assertEquals(1, sent.getJSONArray("images").size());
    }

    @Test
    public void feedbackNeedsContentAndContactAndTakesAtMostNinePictures() throws IOException {
        SuggestionFragment f = suggestion("13900000106");
        View submit = f.getView().findViewById(R.id.btn_submit);
        // Submit is enabled only once both content and contact are filled; either one alone keeps
        // it off.
        assertFalse(submit.isEnabled());
        input(f, R.id.tv_content, "建议");
        assertFalse(submit.isEnabled());
        input(f, R.id.tv_contact, "a@b.cn");
        assertTrue(submit.isEnabled());

        RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        // Eight pictures leave room for one more; picking three then stops at the limit of nine,
        // as the 9/9 counter and nine rows show.
        pick(f, 8);
        assertEquals("8/9", text(f, R.id.tv_picture_size));
        pick(f, 3);
        assertEquals("9/9", text(f, R.id.tv_picture_size));
        assertEquals(9, list.getAdapter().getItemCount());
        // With nine pictures, position 8 is a picture (type 0) and the add tile is gone.
        assertEquals(0, list.getAdapter().getItemViewType(8));
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("8/9", text(f, R.id.tv_picture_size));
        // Deleting one brings the add tile back at position 8 (type 1) and the counter to 8/9.
        assertEquals(1, list.getAdapter().getItemViewType(8));
    }

    @Test
    public void m6FeedbackHistoryAndDetails() throws IOException {
        SuggestionFragment f = suggestion("13900000107");
        FileMultiItem picture = new FileMultiItem();
        picture.setFile(File.createTempFile("pic", ".png", activity.getCacheDir()));
        // The upload answer carries the ids as a JSON array string, which is parsed into the list
        // the submit call takes.
        String ids = JSON.parseObject(call(cb -> ApiFactory.doUploadFileItems(Arrays.asList(picture), cb))[0]).getString("ids");
        call(cb -> ApiFactory.doSubmitSuggest("页面空白", "13900000107", JSON.parseArray(ids, String.class), cb));
        // The history entry is found by its text, since the code here uses no id for it.
        find(f.getView(), "反馈记录").performClick();
        idle();
        RecyclerView list = shown(SuggestionListFragment.class).getView().findViewById(R.id.recycler_view);
        // The list loads from the server, so the test waits for the single submitted entry.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        idle();
        SuggestionDetailsFragment d = shown(SuggestionDetailsFragment.class);
        assertEquals("页面空白", text(d, R.id.tv_content));
        assertEquals("13900000107", text(d, R.id.tv_contact));
        assertEquals(1, ((RecyclerView) d.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void m9ClearTheCache() throws IOException {
        click(mine(login("13900000108")).getView(), R.id.ll_setting);
        SettingFragment f = shown(SettingFragment.class);
        // One file inside a pdf subfolder and one directly in the cache: clearing must remove the
        // subfolder and leave the other file.
        File pdf = new File(activity.getCacheDir(), "pdf/a.pdf");
        File kept = new File(activity.getCacheDir(), "kept.txt");
        pdf.getParentFile().mkdirs();
        assertTrue(pdf.createNewFile() && kept.createNewFile());
        click(f.getView(), R.id.ll_clear_cache);
        confirm();
        waitFor(() -> "清理成功".equals(toast()));
        assertFalse(pdf.getParentFile().exists());
        assertTrue(kept.exists());
    }

    /** Opens a screen on top of Main and waits until it shows. */
    @SuppressWarnings("unchecked")
    private <T extends SupportFragment> T open(MainFragment main, T screen) {
        main.start(screen);
        return top((Class<T>) screen.getClass());
    }

    @Test
    public void screensNothingStartsShowTheirData() throws Exception {
        register("13900000109", "secret1");
        start();
        LoginFragment login = shown(LoginFragment.class);
        // Token and index info are fetched through the API and cached by hand, so the
        // sign-password screen can be started straight from the login screen.
        CacheManager.getInstance().setAccessToken(JSON.parseObject(call(cb -> ApiFactory.doLoginByOAuth2("13900000109", "secret1", cb))[0], AccessToken.class));
        CacheManager.getInstance().setIndexInfo(JSON.parseObject(call(ApiFactory::doGetIndexInfo)[0], IndexInfo.class));
        String mnemonic = String.join(" ", BlockChainHelper.generateMnemonics());
        // The cached phrase is encrypted with the same password typed next.
        CacheManager.getInstance().setMnemonics(AesUtil.encrypt("123456", mnemonic));
        login.start(SignPasswordFragment.newInstance(mnemonic, 0));
        View v = shown(SignPasswordFragment.class).getView();
        type(v, R.id.edit_password, "123456");
        type(v, R.id.edit_password_again, "123456");
        click(v, R.id.btn_next);
        RegisterCompleteFragment done = shown(RegisterCompleteFragment.class);
        // The completion screen shows the digital identity the server now holds for the account.
        assertEquals(JSON.parseObject(call(ApiFactory::doGetIndexInfo)[0]).getString("digitalIdentity"), text(done, R.id.tv_address));
        click(done.getView(), R.id.btn_enter);
        MainFragment main = shown(MainFragment.class);

        assertTrue(find(open(main, ApplyNotarizationFragment.newInstance()).getView(), "申请公证书") != null);
        File pdf = new File(activity.getCacheDir(), "contract.pdf");
        // A minimal PDF whose page tree declares two pages, so the viewer's page label reads 1/2.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj <</Type/Pages/Count 2/MediaBox[0 0 595 842]>> endobj\n"
                + "2 0 obj <</Type/Page/Parent 1 0 R>> endobj\n3 0 obj <</Type/Page/Parent 1 0 R>> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        LookupFragment lookup = open(main, LookupFragment.newInstance(pdf.getPath(), "合同.pdf"));
        assertEquals("合同.pdf", text(lookup, R.id.tv_file_name));
        assertEquals("1/2", text(lookup, R.id.tv_page));
        // The empty last argument leaves the certificate without a file, so the screen shows the
        // pending notice.
        PublicCertFragment cert = open(main, PublicCertFragment.newInstance("公共证书", "作品登记证书", ""));
        assertEquals("作品登记证书", text(cert, R.id.tv_name));
        assertTrue(find(cert.getView(), "正在申请中 需耐心等待约5分钟").isShown());
        assertTrue(find(open(main, MessageListFragment.newInstance()).getView(), "暂无消息").isShown());
        // The player's data source must be the URL passed in as the second argument.
        JzvdStd player = open(main, VideoViewFragment2.newInstance(pdf.getPath(), "file:///sdcard/a.mp4")).getView().findViewById(R.id.video_play_view);
        assertEquals("file:///sdcard/a.mp4", player.jzDataSource.getCurrentUrl());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares the characters of any CharSequence, including styled text. Returns null when no
     * view in the tree matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
