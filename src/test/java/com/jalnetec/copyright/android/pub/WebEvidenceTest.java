package com.jalnetec.copyright.android.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.ImagePagerFragment;
import com.jalnetec.copyright.android.fragment.InputCompanyPwdFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.PDFViewFragment;
import com.jalnetec.copyright.android.fragment.PutEvidenceFragment;
import com.jalnetec.copyright.android.fragment.WebEvidenceFragment;
import com.jalnetec.copyright.android.fragment.WebObtainFragment;
import com.jalnetec.copyright.android.fragment.WebObtainResultFragment;
import com.jalnetec.copyright.android.net.ApiFactory;

import org.junit.Test;

public class WebEvidenceTest extends LoggedInTest {

    /**
     * Logs in, then reaches the capture screen through the put-evidence tab's fl_web entry.
     */
    WebObtainFragment openWebObtain(String mobile) throws Exception {
        MainFragment main = login(mobile);
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_web);
        return shown(WebObtainFragment.class);
    }

    /**
     * Fills in name, URL and reason and presses obtain without waiting. Callers check the toast or
     * the screen that follows.
     */
    static void request(View v, String url) {
        type(v, R.id.edit_name, "首页");
        type(v, R.id.edit_url, url);
        type(v, R.id.edit_reason, "侵权");
        click(v, R.id.btn_obtain);
    }

    /** Requests a capture, which the result screen first shows as still in progress, then goes back. */
    void requestAndReturn(View v, String url) {
        request(v, url);
        WebObtainResultFragment result = shown(WebObtainResultFragment.class);
        // The empty state (3) is how the result screen shows a capture still in progress.
        waitFor(() -> state(result) == 3);
        activity.onBackPressed();
        shown(WebObtainFragment.class);
    }

    /** Opens the finished capture from the pending bar, its picture from the server, and fixes it as evidence. */
    void fixPendingCapture(View v) {
        // ll_top is the pending bar. It appears only once the backend reports the capture
        // finished.
        waitFor(() -> v.findViewById(R.id.ll_top).isShown());
        click(v, R.id.ll_top);
        WebObtainResultFragment result = shown(WebObtainResultFragment.class);
        waitFor(() -> state(result) == 1);
        click(result.getView(), R.id.iv_picture);
        ImagePagerFragment pager = shown(ImagePagerFragment.class);
        // The pager's first child fragment has an ImageView as its root. A drawable appearing
        // there shows the picture was loaded from the server.
        ImageView page = (ImageView) pager.getChildFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.getDrawable() != null);
        pager.pop();
        shown(WebObtainResultFragment.class);
        // After the pager is popped, the same result fragment is on top again, so its view still
        // holds tv_fix.
        click(result.getView(), R.id.tv_fix);
        password(PASSWORD);
        waitFor(() -> "固证成功".equals(toast()));
    }

    @Test
    public void webCaptureIsFixedAndItsCustodyLetterOpened() throws Exception {
        View v = openWebObtain("13800000501").getView();
        requestAndReturn(v, "https://example.com/a");
        fixPendingCapture(v);

        String id = JSON.parseObject(call(cb -> ApiFactory.doGetWebEvidenceList(0, 10, cb))[0])
                .getJSONArray("webEvidence").getJSONObject(0).getString("webEvidenceId");
        shown(MainFragment.class).start(WebEvidenceFragment.newInstance(id));
        WebEvidenceFragment web = shown(WebEvidenceFragment.class);
        waitFor(() -> state(web) == 1);
        // tv_apply_2 moves through three stages. The first click applies for the notary custody
        // letter and the label turns to the pending text. A second click turns it to the
        // view-letter text. A third click opens the letter in the PDF viewer.
        TextView apply = web.getView().findViewById(R.id.tv_apply_2);
        apply.performClick();
        waitFor(() -> "公证处保管证明申请中".equals(apply.getText().toString()));
        apply.performClick();
        waitFor(() -> "查看公证处保管证明".equals(apply.getText().toString()));
        apply.performClick();
        PDFViewFragment letter = shown(PDFViewFragment.class);
        waitFor(() -> state(letter) == 1);
    }

    @Test
    public void companyCapturesOnItsFirstTabAndFixesIt() throws Exception {
        // The account and its company are created on the backend before the app starts.
        register("13800000503", "pass1234");
        server.verify("13800000503", "张三");
        addCompany("13800000503", 9, "company1", "web");
        start();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        logIn("13800000503", "pass1234");
        // Entering the company room asks for a confirmation. Then it asks for the company's
        // initial password, company1, and a new password, PASSWORD.
        room(R.id.rl_company);
        confirm();
        View input = shown(InputCompanyPwdFragment.class).getView();
        type(input, R.id.edit_old_password, "company1");
        type(input, R.id.edit_password, PASSWORD);
        click(input, R.id.btn_next);
        main = shown(MainFragment.class);

        // For a company the capture screen is itself a main tab, so no fl_web step is needed.
        View v = tab(WebObtainFragment.class).getView();
        request(v, "https://example.com/c");
        waitFor(() -> state(shown(WebObtainResultFragment.class)) == 3);
        activity.onBackPressed();
        tab(WebObtainFragment.class);
        fixPendingCapture(v);
        // One fix must leave exactly one web evidence in the company's list.
        assertEquals(1, JSON.parseObject(call(cb -> ApiFactory.doGetWebEvidenceList(0, 10, cb))[0])
                .getJSONArray("webEvidence").size());
    }

    @Test
    public void webCaptureRules() throws Exception {
        WebObtainFragment obtain = openWebObtain("13800000502");
        View v = obtain.getView();
        // A space in the host fails validation, so the toast shows and no result screen is opened.
        request(v, "https://exa mple.com");
        assertEquals("请输入合法的网址", toast());
        assertNull(activity.findFragment(WebObtainResultFragment.class));

        // no scheme: https:// is added; the host never resolves, so the capture fails
        requestAndReturn(v, "down.invalid/page");
        assertEquals("https://down.invalid/page", JSON.parseObject(call(ApiFactory::doQueryWebObtain)[0]).getString("url"));
        // A failed capture never raises the pending bar.
        assertFalse(v.findViewById(R.id.ll_top).isShown());
        obtain.start(WebObtainResultFragment.newInstance());
        WebObtainResultFragment failed = shown(WebObtainResultFragment.class);
        // Opened directly after the failure, the result screen shows the error state (2) with the
        // capture-failed text.
        waitFor(() -> state(failed) == 2);
        assertEquals("网页取证失败，请退出重试！", failed.getStateLayout().getTvError().getText().toString());

        activity.onBackPressed();
        shown(WebObtainFragment.class);
        requestAndReturn(v, "https://example.com");
        // A finished capture that is not yet fixed keeps the bar shown.
        waitFor(() -> v.findViewById(R.id.ll_top).isShown());
        request(v, "https://example.com/b");
        // While that bar is shown, a new request is refused with the wait-for-current-capture
        // toast.
        assertEquals("请先等待当前网页取证完成", toast());
    }
}
