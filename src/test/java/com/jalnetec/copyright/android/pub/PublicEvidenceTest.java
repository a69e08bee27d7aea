package com.jalnetec.copyright.android.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.PutPublicEvidenceFragment;
import com.jalnetec.copyright.android.fragment.SafePasswordFragment;
import com.jalnetec.copyright.android.widget.InputCodeDialog;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;

import com.nightlight.app.support.SupportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class PublicEvidenceTest extends LoggedInTest {

    @Test
    public void publishPublicProof() throws Exception {
        MainFragment main = login("13800000401");
        click(main.getView(), R.id.radio_public_evidence);
        PutPublicEvidenceFragment put = tab(main, PutPublicEvidenceFragment.class);
        View v = put.getView();
        click(v, R.id.iv_add);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_picture);
        pick("work.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        type(v, R.id.tv_name, "作品");
        type(v, R.id.tv_content, "说明");
        click(v, R.id.btn_submit);
        password(PASSWORD);
        waitFor(() -> "固证成功".equals(toast()));
    }
}
