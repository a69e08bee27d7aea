/*
 * Drives the account screens end to end through the app and a fake server: login with the
 * agreement box, device code and room choice, registration, password reset, company accounts, and,
 * from Setting, password change, logout, the about page and deletion. Each test taps views, waits
 * on toasts or dialogs through the AppTest helpers, and often checks the outcome by a direct
 * ApiFactory call or the CacheManager state. codeStep and newPassword cover the code and password
 * screens that registration and reset share, and setting() brings a new account to the Setting
 * screen. Every test registers its own account number.
 */
package com.jalnetec.copyright.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.AboutMeFragment;
import com.jalnetec.copyright.android.fragment.BrowserFragment;
import com.jalnetec.copyright.android.fragment.CancellationFragment;
import com.jalnetec.copyright.android.fragment.CancellationResultFragment;
import com.jalnetec.copyright.android.fragment.InputCompanyPwdFragment;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MineFragment;
import com.jalnetec.copyright.android.fragment.ModifyPwdFragment;
import com.jalnetec.copyright.android.fragment.NewPwdFragment;
import com.jalnetec.copyright.android.fragment.RegisterFragment;
import com.jalnetec.copyright.android.fragment.SafePasswordFragment;
import com.jalnetec.copyright.android.fragment.SettingFragment;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.InputCodeDialog;
import com.jalnetec.copyright.android.widget.PrivacyPolicyDialog;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends AppTest {

    /** Fills the register or reset screen: account, captcha, the code sent, then Next. */
    private void codeStep(String account, String type, String code) {
        RegisterFragment f = shown(RegisterFragment.class);
        // The captcha loads asynchronously, so its value is waited for before it is typed.
        waitFor(() -> captcha(f) != null);
        type(f.getView(), R.id.edit_account, account);
        type(f.getView(), R.id.edit_image_code, captcha(f));
        // The toast from before Send is kept so the wait below needs a new toast, not an older one
        // with the same text.
        Object sent = ShadowToast.getLatestToast();
        click(f.getView(), R.id.tv_send);
        waitFor(() -> ShadowToast.getLatestToast() != sent && "发送成功".equals(toast())); // the send answer is in
        // With code null the fake server gives the code it sent for this account and type; a given
        // code such as 000000x is typed as it stands to force a mismatch.
        type(f.getView(), R.id.edit_message_code, code == null ? server.code(account, type) : code);
        // Nothing waits after Next: each caller checks where it led.
        click(f.getView(), R.id.btn_next);
    }

    /**
     * Types the password and its repeat, then Next; a differing pair such as pass05 and pass5
     * reaches the mismatch toast.
     */
    private static void newPassword(View v, String pwd, String again) {
        type(v, R.id.edit_pwd, pwd);
        type(v, R.id.edit_pwd_again, again);
        click(v, R.id.btn_next);
    }

    /** A new account through login, the code check and a new digital identity to Main, then Mine → Setting. */
    private View setting(String account) {
        // pass01 is also the old password the change test types and the one the deletion test
        // tries afterwards.
        register(account, "pass01");
        start();
        logIn(account, "pass01");
        enterAsPerson("123456");
        click(main.getView(), R.id.radio_mine);
        click(tab(MineFragment.class).getView(), R.id.ll_setting);
        return shown(SettingFragment.class).getView();
    }

    @Test
    public void a1LoginWithNewDeviceCodeReachesTheRoomChoice() {
        // Two accounts: one starts a device-code login that is dropped, the other logs in
        // afterwards.
        register("13900000001", "pass01");
        register("13900000021", "pass11");
        start();
        // the code dialog closed, another account logs in: the code goes to that one
        View v = shown(LoginFragment.class).getView();
        type(v, R.id.edit_username, "13900000021");
        type(v, R.id.edit_password, "pass11");
        click(v, R.id.checkbox);
        click(v, R.id.btn_login);
        waitFor(() -> dialog() instanceof InputCodeDialog && dialog().isShowing());
        // Closing the code dialog abandons that first login.
        click(dialogView(), R.id.iv_close);
        // A second tap toggles the agreement box back to its state before this test's first tap.
        click(v, R.id.checkbox);
        logIn("13900000001", "pass01");
        // Choosing person in the room dialog leads on to the safe password screen.
        room(R.id.rl_person);
        shown(SafePasswordFragment.class);
    }

    @Test
    public void a1LoginChecks() {
        register("13900000002", "pass02");
        start();
        View v = shown(LoginFragment.class).getView();
        type(v, R.id.edit_username, "13900000002");
        type(v, R.id.edit_password, "  ");
        // A password of spaces keeps Login disabled.
        assertFalse(v.findViewById(R.id.btn_login).isEnabled());
        type(v, R.id.edit_password, "wrong");
        click(v, R.id.btn_login);
        // With the box unticked the toast shows at once, before any request; the wrong password
        // only fails once the server answers, hence the wait.
        assertEquals("请阅读和同意服务及个人信息保护协议", toast());
        click(v, R.id.checkbox);
        click(v, R.id.btn_login);
        waitFor(() -> "用户名或密码错误".equals(toast()));
    }

    @Test
    public void a2WrongCodeKeepsTheDialogWithANewCaptcha() {
        register("13900000003", "pass03");
        start();
        // The third argument is the device code typed; 000000x never matches a code the server
        // sent.
        logIn("13900000003", "pass03", "000000x");
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        Dialog d = dialog();
        assertFalse(d.findViewById(R.id.tv_send).isEnabled()); // no second code before the countdown ends
        assertTrue(d instanceof InputCodeDialog && d.isShowing());
        waitFor(() -> captcha(d) != null); // the used captcha is spent: this is a new one
        // The session counts as expired while the code is unconfirmed, and becomes current once
        // the right auth code leads to the room choice.
        assertTrue(CacheManager.getInstance().isExpire());
        type(d.getWindow().getDecorView(), R.id.edit_message_code, server.code("13900000003", "auth"));
        click(d.getWindow().getDecorView(), R.id.btn_next);
        waitFor(() -> dialog() instanceof SelectRoomDialog);
        assertFalse(CacheManager.getInstance().isExpire());
    }

    @Test
    public void a3RegisterLogsInToTheRoomChoice() {
        start();
        // Register first shows the privacy dialog; agreeing opens the register screen.
        click(shown(LoginFragment.class).getView(), R.id.tv_register);
        waitFor(() -> dialog() instanceof PrivacyPolicyDialog);
        click(dialogView(), R.id.tv_agree);
        codeStep("13900000004", "regist", null);
        newPassword(shown(NewPwdFragment.class).getView(), "pass04", "pass04");
        // After the new password the account is logged in straight away, reaches the room choice,
        // and its username is cached.
        room(R.id.rl_person);
        shown(SafePasswordFragment.class);
        assertEquals("13900000004", CacheManager.getInstance().getIndexInfo().getUsername());
    }

    @Test
    public void a3RegisterChecks() {
        start();
        click(shown(LoginFragment.class).getView(), R.id.tv_register);
        waitFor(() -> dialog() instanceof PrivacyPolicyDialog);
        // Exit closes the dialog and stays on login.
        click(dialogView(), R.id.tv_exit);
        click(shown(LoginFragment.class).getView(), R.id.tv_register);
        // isShowing makes the wait need a dialog open now, not the one just dismissed.
        waitFor(() -> dialog() instanceof PrivacyPolicyDialog && dialog().isShowing());
        click(dialogView(), R.id.tv_agree);
        View v = shown(RegisterFragment.class).getView();
        type(v, R.id.edit_account, "12345");
        click(v, R.id.tv_send);
        // 12345 is neither a mobile number nor an email, so Send is refused without a request.
        assertEquals("请输入正确的手机号码或邮箱", toast());
        // This tap clears the agreement box, as the agreement toast after codeStep's Next proves.
        click(v, R.id.checkbox);
        codeStep("13900000005", "regist", "000000x");
        assertEquals("请阅读和同意服务及个人信息保护协议", toast());
        click(v, R.id.checkbox);
        // With the box ticked again the wrong code reaches the server, which refuses it.
        click(v, R.id.btn_next);
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        type(v, R.id.edit_message_code, server.code("13900000005", "regist"));
        click(v, R.id.btn_next);
        View p = shown(NewPwdFragment.class).getView();
        newPassword(p, "pass05", "pass5");
        // The mismatch is caught on the screen with the app's own string.
        assertEquals(activity.getString(R.string.password_atypism), toast());
    }

    @Test
    public void a4ResetPasswordThenLogInWithIt() {
        register("13900000006", "pass06");
        start();
        click(shown(LoginFragment.class).getView(), R.id.tv_forget_pwd);
        // Forgot password reuses the register screen with the password code type.
        codeStep("13900000006", "password", null);
        newPassword(shown(NewPwdFragment.class).getView(), "new06", "new06");
        // A reset ends on login, not in the room choice.
        shown(LoginFragment.class);
        // Index 1 of call's result is treated as the error text: null means the new password logs
        // in.
        assertNull(call(cb -> ApiFactory.doLoginByOAuth2("13900000006", "new06", cb))[1]);
    }

    @Test
    public void a5CompanyAccountOpensItsCertificateStep() {
        register("13900000007", "pass07");
        JSONObject company = new JSONObject();
        company.put("companyId", 77);
        company.put("companyName", "Acme");
        // 0x followed by 20 repeats of ab, 42 characters in all.
        company.put("address", "0x" + "ab".repeat(20));
        company.put("keyStore", "encrypted");
        // The fake server ties the company to this account, so the room dialog offers it.
        server.addCompany("13900000007", company);
        start();
        logIn("13900000007", "pass07");
        waitFor(() -> dialog() instanceof SelectRoomDialog && dialog().isShowing());
        // The first company tap brings up an alert whose negative button backs out, so the choice
        // is made again and confirmed.
        click(dialogView(), R.id.rl_company);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        room(R.id.rl_company);
        confirm();
        shown(InputCompanyPwdFragment.class);
        // The chosen company is cached with its name.
        assertEquals("Acme", CacheManager.getInstance().getCompanyInfo().getCompanyName());
    }

    @Test
    public void m7ChangePasswordThenLogInAgain() {
        View v = setting("13900000008");
        click(v, R.id.ll_modify);
        ModifyPwdFragment f = shown(ModifyPwdFragment.class);
        // The toolbar's done view is taken by reflection from the fragment's rightView field.
        View done = ReflectionHelpers.getField(f, "rightView");
        done.performClick();
        // Each tap with a field empty names the first empty one in turn: old, new, then confirm; a
        // differing confirm gives the mismatch toast.
        assertEquals("请填写旧密码", toast());
        type(f.getView(), R.id.edit_old, "pass01");
        done.performClick();
        assertEquals("请填写新密码", toast());
        type(f.getView(), R.id.edit_new, "new08");
        done.performClick();
        assertEquals("请确认新密码", toast());
        type(f.getView(), R.id.edit_new_again, "new8");
        done.performClick();
        assertEquals("新密码前后填写不一致", toast());
        type(f.getView(), R.id.edit_new_again, "new08");
        done.performClick();
        // A change logs the user out to login, and the new password then works by API.
        shown(LoginFragment.class);
        assertEquals("修改成功,请重新登录", toast());
        assertNull(call(cb -> ApiFactory.doLoginByOAuth2("13900000008", "new08", cb))[1]);
    }

    @Test
    public void m8LogOutReturnsToLogin() {
        click(setting("13900000009"), R.id.ll_logout);
        confirm();
        shown(LoginFragment.class);
        // Logout, once confirmed, clears the cached access token.
        assertNull(CacheManager.getInstance().getAccessToken());
    }

    @Test
    public void m10AboutOpensTheAgreementPage() {
        click(setting("13900000010"), R.id.ll_about);
        click(shown(AboutMeFragment.class).getView(), R.id.tv_policy_agreement);
        WebView web = shown(BrowserFragment.class).getView().findViewById(R.id.web_view);
        // The policy link loads its page in the browser fragment's web view.
        assertEquals("https://www.vendor.example/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void m11DeleteAccount() {
        click(setting("13900000011"), R.id.tv_cancellation);
        View v = shown(CancellationFragment.class).getView();
        click(v, R.id.tv_cancellation);
        // Deletion is refused until the deletion agreement is ticked.
        assertEquals("请勾选用户注销协议", toast());
        click(v, R.id.checkbox);
        click(v, R.id.tv_cancellation);
        // The deletion goes through a code check for this account.
        passCode("13900000011", null);
        click(shown(CancellationResultFragment.class).getView(), R.id.tv_complete);
        shown(LoginFragment.class);
        // After deletion the old password gets the wrong-credentials error.
        assertEquals("用户名或密码错误", call(cb -> ApiFactory.doLoginByOAuth2("13900000011", "pass01", cb))[1]);
    }

    @Test
    public void m11CompanyAdminConfirmsTheDeletion() {
        View s = setting("13900000012");
        // The company tie is added while already on Setting, so the deletion meets the company
        // admin step.
        addCompany("13900000012", 12, "company1");
        click(s, R.id.tv_cancellation);
        View v = shown(CancellationFragment.class).getView();
        click(v, R.id.checkbox);
        click(v, R.id.tv_cancellation);
        passCode("13900000012", null);
        // For a company admin the code check is followed by a confirm dialog before the result
        // screen.
        waitFor(() -> dialog() instanceof MaterialDialog && dialog().isShowing());
        assertTrue(shadowOf((AlertDialog) dialog()).getMessage().toString().contains("Acme"));
        confirm();
        shown(CancellationResultFragment.class);
    }
}
