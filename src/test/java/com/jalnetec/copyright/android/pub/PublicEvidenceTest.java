/*
 * Drives the public-proof form end to end. A logged-in user opens the form, picks a file, fills in
 * the work name and description, and submits with the password. The test then reads the proof back
 * through ApiFactory's public-evidence list. The checks cover sharing and copying the proof's
 * link, the hashes stored for a PDF, the form's file and name checks, and opening a proof whose
 * local file vanished before upload.
 */
package com.jalnetec.copyright.android.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.fragment.EvidenceTabFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.PublicEvidenceFragment;
import com.jalnetec.copyright.android.fragment.PutPublicEvidenceFragment;
import com.jalnetec.copyright.android.net.ApiFactory;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PublicEvidenceTest extends LoggedInTest {

    /**
     * Switches the main screen to its public-evidence radio tab and returns that tab's root view,
     * which the form helpers act on.
     */
    View openForm(MainFragment main) {
        click(main.getView(), R.id.radio_public_evidence);
        return tab(PutPublicEvidenceFragment.class).getView();
    }

    /** Publishes the file picked from the source (picture or file) as a proof: the server's newest proof. */
    JSONObject publish(View v, int source, String name, byte[] bytes) throws Exception {
        // iv_add opens a chooser dialog. source is the id of its picture or file entry, and pick
        // then answers the picker that entry launched.
        click(v, R.id.iv_add);
        click(dialogView(), source);
        pick(name, bytes);
        type(v, R.id.tv_name, "作品");
        type(v, R.id.tv_content, "说明");
        click(v, R.id.btn_submit);
        password(PASSWORD);
        // The list is read only after the success toast, so its first entry is the proof just
        // published.
        waitFor(() -> "固证成功".equals(toast()));
        tab(EvidenceTabFragment.class);
        // Reads page 0 with size 10 and takes entry 0 as the newest proof.
        return JSON.parseObject(call(cb -> ApiFactory.doGetPublicEvidenceList(0, 10, cb))[0])
                .getJSONArray("issueEvidences").getJSONObject(0);
    }

    @Test
    public void publicProofIsPublishedThenSharedAndCopied() throws Exception {
        MainFragment main = login("13800000401");
        // Only the four PNG signature bytes are real here; three filler bytes follow them.
        String id = publish(openForm(main), R.id.tv_picture, "work.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3})
                .getString("issueEvidenceId");
        main.start(PublicEvidenceFragment.newInstance(id));
        PublicEvidenceFragment proof = shown(PublicEvidenceFragment.class);
        waitFor(() -> state(proof) == 1);
        click(proof.getView(), R.id.tv_share);
        // Share starts a chooser, so the intent that carries the link is the chooser's
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String home = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The link is used as the failure message, so a mismatch prints it.
        assertTrue(home, home.startsWith("http://") && home.contains("file_id="));
        click(proof.getView(), R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(home, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pdfProofHoldsThePdfOnce() throws Exception {
        // ISO-8859-1 turns each character into exactly one byte, so these are the exact bytes
        // uploaded and hashed.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
        JSONObject proof = publish(openForm(login("13800000403")), R.id.tv_file, "work.pdf", pdf);
        // Hash.sha3 is web3j's Keccak-256 and gives 32 bytes. Numeric.toHexString writes them as
        // 0x-prefixed hex.
        byte[] hash = Hash.sha3(pdf);
        assertEquals(1, proof.getJSONArray("evidenceFiles").size());
        assertEquals(Numeric.toHexString(hash), proof.getJSONArray("evidenceFiles").getJSONObject(0).getString("fileHash"));
        // evidenceHash is the hash of the file hash's raw 32 bytes, not of its hex string. With
        // one file, the two values differ by exactly one more round of hashing.
        assertEquals(Numeric.toHexString(Hash.sha3(hash)), proof.getString("evidenceHash"));
    }

    @Test
    public void publicProofNeedsAFileAndAName() throws Exception {
        View v = openForm(login("13800000402"));
        type(v, R.id.tv_name, "作品");
        // With a name but no file, submit shows only the upload-file-first toast.
        click(v, R.id.btn_submit);
        assertEquals("请先上传版权文件", toast());
        type(v, R.id.tv_name, "");
        // An empty name disables the submit button, so that case is blocked before any toast.
        assertFalse(v.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aProofWhoseFileWentMissingOpensWithoutIt() throws Exception {
        MainFragment main = login("13800000404");
        View v = openForm(main);
        click(v, R.id.iv_add);
        click(dialogView(), R.id.tv_picture);
        pick("gone.png", new byte[]{1});
        // mFiles is the form's list of picked files. Its first entry points to a real local file,
        // which is deleted so the upload finds nothing to send.
        List<EvidenceFile> files = ReflectionHelpers.getField(tab(PutPublicEvidenceFragment.class), "mFiles");
        assertTrue(new File(files.get(0).getPath()).delete());
        type(v, R.id.tv_name, "作品");
        type(v, R.id.tv_content, "说明");
        click(v, R.id.btn_submit);
        password(PASSWORD);
        // The no-file toast still leaves a proof on the server, as the list lookup that follows
        // shows.
        waitFor(() -> "没有可上传的文件".equals(toast()));
        String id = JSON.parseObject(call(cb -> ApiFactory.doGetPublicEvidenceList(0, 10, cb))[0])
                .getJSONArray("issueEvidences").getJSONObject(0).getString("issueEvidenceId");
        main.start(PublicEvidenceFragment.newInstance(id));
        PublicEvidenceFragment proof = shown(PublicEvidenceFragment.class);
        waitFor(() -> state(proof) == 1);
        // Tapping the file-hash row of a proof with no file must not throw. Reaching the end is
        // the whole check.
        click(proof.getView(), R.id.tv_file_hash);
    }
}
