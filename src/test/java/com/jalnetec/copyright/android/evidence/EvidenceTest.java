/*
 * Drives evidence fixing end to end: picked pictures, recordings, camera shots, shared files and
 * files for the viewers go through the edit screen and the safe password to the server, and are
 * found again in the evidence tab lists, details and search. login() registers a new account per
 * test and reaches Main, after which tab() and list() find the fragments the tests click through;
 * pickPictures and fix are the common way into and out of the edit screen. The fake server's
 * stored files are read and changed by reflection to simulate lost cloud copies, and Robolectric
 * shadows supply pickers, camera results, location, network, media player and the device id.
 */
package com.jalnetec.copyright.android.evidence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.content.ClipData;
import android.content.Context;
import android.media.MediaPlayer;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.OnlineEvidenceFragment;
import com.jalnetec.copyright.android.fragment.PDFViewFragment;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.RecordFragment;
import com.jalnetec.copyright.android.fragment.VideoViewFragment2;

import com.artifex.mupdf.viewer.ReaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.component.AudioPlayer;
import com.jalnetec.copyright.android.bean.EvidenceItem;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.fragment.AudioPlayFragment;
import com.jalnetec.copyright.android.fragment.CrEvidenceFragment;
import com.jalnetec.copyright.android.fragment.DigitalCertFragment;
import com.jalnetec.copyright.android.fragment.EvidenceEditFragment;
import com.jalnetec.copyright.android.fragment.EvidenceListFragment;
import com.jalnetec.copyright.android.fragment.EvidenceSearchFragment;
import com.jalnetec.copyright.android.fragment.EvidenceTabFragment;
import com.jalnetec.copyright.android.fragment.ImagePagerFragment;
import com.jalnetec.copyright.android.fragment.InputFragment;
import com.jalnetec.copyright.android.fragment.PutEvidenceFragment;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class EvidenceTest extends AppTest {

    /**
     * The safe password set at login; fixing and the cloud-copy download ask for it, and it
     * decrypts the key store for direct signing.
     */
    static final String SAFE = "135790";
    /**
     * Static because JUnit makes a new instance per test method, so the count keeps rising across
     * the tests of one run and each login gets a new number.
     */
    static int accounts;

    /** Registers a new account, logs in as a person and sets the safe password: Main is shown. */
    void login() {
        // The counter is padded to four digits: the first login uses 1390000 followed by 0001,
        // eleven digits in all.
        String mobile = "1390000" + String.format("%04d", ++accounts);
        register(mobile, "abc12345");
        server.verify(mobile, "张三");
        start();
        logIn(mobile, "abc12345");
        enterAsPerson(SAFE);
    }

    /** The list of the evidence tab at the position once it shows count items. */
    EvidenceListFragment list(int position, int count) {
        EvidenceTabFragment tabs = tab(EvidenceTabFragment.class);
        // A one-element array because the lambda cannot assign a local variable.
        EvidenceListFragment[] found = {null};
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                // Only a visible child with a matching key_position argument is taken, so a hidden
                // list of another tab does not count.
                if (f.getArguments().getInt("key_position") == position && f.isVisible()) {
                    found[0] = (EvidenceListFragment) f;
                }
            }
            // Polls until that list holds exactly count items, letting its asynchronous load
            // finish; a list with more items never matches.
            return found[0] != null && found[0].getAdapter().getItemCount() == count;
        });
        return found[0];
    }

    /** Files for the pickers to hand back, each holding "content of <name>". */
    ArrayList<String> files(String... names) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Files go in the app's external files directory; b.png, for example, holds content of
            // b.png, which the cloud-copy check compares after download.
            File f = new File(activity.getExternalFilesDir(null), name);
            Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
            paths.add(f.getPath());
        }
        return paths;
    }

    /** From the put tab, picks the files as pictures and fills the name: the edit screen. */
    View pickPictures(ArrayList<String> paths, String name) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_picture);
        // Answers the started picker with RESULT_OK and the chosen paths under Matisse's
        // selection-path extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        // Runs the main-looper work due in the next 300 ms so the edit screen is up before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View edit = shown(EvidenceEditFragment.class).getView();
        // Fix stays disabled until the evidence has a name, typed on a separate input screen and
        // submitted back.
        assertFalse(edit.findViewById(R.id.tv_fix).isEnabled());
        click(edit, R.id.tv_name);
        View input = shown(InputFragment.class).getView();
        type(input, R.id.edit, name);
        click(input, R.id.btn_submit);
        shown(EvidenceEditFragment.class);
        assertTrue(edit.findViewById(R.id.tv_fix).isEnabled());
        // The edit view captured before the name step is still the one shown, as the enabled check
        // on it confirms.
        return edit;
    }

    /** Fixes the evidence with the safe password given. */
    static void fix(View edit, String password) {
        click(edit, R.id.tv_fix);
        password(password);
    }

    @Test
    public void putCopyrightEvidence() throws IOException {
        login();
        View edit = pickPictures(files("a.png", "b.png"), "Poster");
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement box was set directly with setChecked above; fixing with the right safe
        // password ends in the success toast.
        fix(edit, SAFE);
        waitFor(() -> "固证成功".equals(toast()));
        EvidenceListFragment list = list(0, 1);
        assertEquals("Poster", ((EvidenceItem) list.getAdapter().getItem(0)).getName());
        list.getRecyclerView().getChildAt(0).performClick();
        View detail = shown(CrEvidenceFragment.class).getView();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // The detail loads its rows asynchronously: one per picked picture, two here.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Poster", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(1).performClick();
        // Opening a picture shows the pager; pop returns to the same detail.
        shown(ImagePagerFragment.class).pop();
        shown(CrEvidenceFragment.class);
        // the cloud copy: with the local copies gone, it is fetched and decrypted with the safe password
        // (one that the server has lost fails, and the next try, with it back, still ends)
        EvidenceFile first = (EvidenceFile) ((BaseQuickAdapter) rows.getAdapter()).getItem(0);
        EvidenceFile second = (EvidenceFile) ((BaseQuickAdapter) rows.getAdapter()).getItem(1);
        // The fake server's stored bytes keyed by file path, read by reflection so a cloud copy
        // can be removed and put back.
        Map<String, byte[]> stored = ReflectionHelpers.getField(server, "files");
        byte[] lost = stored.remove(first.getPath());
        // Both local copies are deleted, so opening the second must go to the server.
        assertTrue(new File(first.getPathWrapper()).delete());
        assertTrue(new File(second.getPathWrapper()).delete());
        rows.getChildAt(1).performClick();
        password(SAFE);
        waitFor(() -> new File(second.getPathWrapper()).exists());
        // The downloaded and decrypted bytes match what files() wrote for b.png.
        assertEquals("content of b.png", new String(Files.readAllBytes(new File(second.getPathWrapper()).toPath()), StandardCharsets.UTF_8));
        // The first file's bytes go back on the server and the second local copy is removed again.
        stored.put(first.getPath(), lost);
        assertTrue(new File(second.getPathWrapper()).delete());
        rows.getChildAt(1).performClick();
        password(SAFE);
        // This try ends with both local copies present and the dialog closed: the first file,
        // missing on the earlier try, is fetched too.
        waitFor(() -> new File(first.getPathWrapper()).exists() && new File(second.getPathWrapper()).exists() && !dialog().isShowing());
        // another certificate than this device's: the dialog offers to change it
        assertTrue(new File(second.getPathWrapper()).delete());
        // Keeps the key store but passes 0x00 as the first value, so this device's certificate no
        // longer matches the record's.
        CacheManager.getInstance().setKeyStore("0x00", CacheManager.getInstance().getKeyStore());
        rows.getChildAt(1).performClick();
        click(dialogView(), R.id.tv_change);
        shown(DigitalCertFragment.class).pop();
        // the evidence certificate opens from the server
        click(shown(CrEvidenceFragment.class).getView(), R.id.iv_cert);
        PDFViewFragment pdf = shown(PDFViewFragment.class);
        // A set core field is taken as the sign that the certificate PDF opened.
        waitFor(() -> ReflectionHelpers.getField(pdf, "core") != null);
    }

    @Test
    public void putOnSiteEvidence() throws IOException {
        login();
        // The device id is fixed now so the local evidence below belongs to it; changing it at the
        // end gives the other-device toast.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "this");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        here.setTime(System.currentTimeMillis());
        // Simulated fix at latitude 31.5, longitude 121.25; the edit screen shows it longitude
        // first as 121.25,31.5.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // a recording goes to the edit screen too
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_online);
        click(dialogView(), R.id.tv_audio);
        View record = shown(RecordFragment.class).getView();
        // Five seconds pass before the record tap, so 00:00 below shows the timer counts from the
        // tap, not from opening the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(record, R.id.iv_record);
        assertEquals("00:00", ((TextView) record.findViewById(R.id.tv_time)).getText().toString()); // counts from the tap
        click(record, R.id.iv_close);
        assertFalse(AudioPlayer.getInstance().isRecord()); // closed while recording: the microphone is freed
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_online);
        click(dialogView(), R.id.tv_audio);
        record = shown(RecordFragment.class).getView();
        click(record, R.id.iv_record);
        // Writes 7 bytes, a voice, to the recorder's file between start and stop, so the recorded
        // file's size on the edit screen is 7.
        Files.write(new File(AudioPlayer.getInstance().getPath()).toPath(), "a voice".getBytes(StandardCharsets.UTF_8));
        click(record, R.id.iv_record);
        EvidenceEditFragment recorded = shown(EvidenceEditFragment.class);
        assertEquals(7, ((EvidenceFile) ((BaseQuickAdapter) ((RecyclerView) recorded.getView().findViewById(R.id.recycler_view))
                .getAdapter()).getItem(0)).getSize());
        recorded.pop();
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_online);
        click(dialogView(), R.id.tv_capture);
        // The photo path is read by reflection and the file written before the camera result,
        // which carries no data, is delivered.
        String photo = ReflectionHelpers.getField(tab(PutEvidenceFragment.class), "mCapturePath");
        Files.write(new File(photo).toPath(), "a photo".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View edit = shown(EvidenceEditFragment.class).getView();
        // The location arrives asynchronously, hence the wait.
        waitFor(() -> "121.25,31.5".equals(((TextView) edit.findViewById(R.id.tv_location)).getText().toString()));
        type(edit, R.id.tv_name, "Scene");
        fix(edit, SAFE);
        waitFor(() -> "固证成功".equals(toast()));
        // Position 3 of the evidence tab lists this on-site record.
        EvidenceListFragment list = list(3, 1);
        String id = ((EvidenceItem) list.getAdapter().getItem(0)).getId();
        // Index 0 of call's result is the response body; its JSON holds the location as the edit
        // screen showed it.
        assertTrue(call(cb -> ApiFactory.doGetEvidenceDetailById(id, cb))[0].contains("\"location\":\"121.25,31.5\""));
        list.getRecyclerView().getChildAt(0).performClick();
        View detail = shown(OnlineEvidenceFragment.class).getView();
        RecyclerView files = detail.findViewById(R.id.recycler_view);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        // a local evidence: the file stays where it was made, and opens from there until it is gone
        files.getChildAt(0).performClick();
        shown(ImagePagerFragment.class).pop();
        shown(OnlineEvidenceFragment.class);
        assertTrue(new File(photo).delete());
        files.getChildAt(0).performClick();
        // With the photo deleted and the same device id, opening gives the missing-local-file
        // toast.
        assertEquals("本地存证文件不存在", toast());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        files.getChildAt(0).performClick();
        // With another device id the toast names the device brand instead.
        assertEquals("文件可能存在其他设备：" + Build.BRAND, toast());
    }

    @Test
    public void fixSharedFileThenSearchIt() throws IOException {
        login();
        Uri shared = Uri.fromFile(new File(files("shared.png").get(0)));
        // Starts the app again with a share intent carrying the picture's file URI.
        start(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared));
        // The new start brings a new Main fragment, so the main field is refreshed.
        main = shown(MainFragment.class);
        // 400 ms lets the share dialog come up before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(dialogView(), R.id.tv_to_evidence);
        View edit = shown(EvidenceEditFragment.class).getView();
        type(edit, R.id.tv_name, "Shared");
        fix(edit, SAFE);
        waitFor(() -> "固证成功".equals(toast()));
        // search from the evidence tab: a blank query sends nothing, a name finds the record
        ((View) ReflectionHelpers.getField(ReflectionHelpers.getField(tab(EvidenceTabFragment.class), "mToolbar"), "mRightView")).performClick();
        // The search screen was opened by the toolbar's right view, reached by reflection through
        // mToolbar and mRightView.
        EvidenceSearchFragment search = shown(EvidenceSearchFragment.class);
        EditText query = search.getView().findViewById(R.id.edit_search);
        query.setText("  ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("  ", query.getText().toString());
        // A prefix of the name finds the record.
        query.setText("Shar");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.getAdapter().getItemCount() == 1);
        // The shared PNG is listed under the image category.
        assertEquals("image", ((EvidenceItem) search.getAdapter().getItem(0)).getCategory());
        search.getRecyclerView().getChildAt(0).performClick();
        View detail = shown(CrEvidenceFragment.class).getView();
        waitFor(() -> "Shared".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void putRefusesWrongPasswordAndShortUpload() throws IOException {
        login();
        ArrayList<String> paths = files("c.png", "d.png");
        View edit = pickPictures(paths, "Album");
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        // 000000 is not the safe password set at login.
        fix(edit, "000000");
        waitFor(() -> "安全密码错误".equals(toast()));
        assertEquals("{\"evidenceList\":[]}", call(cb -> ApiFactory.doGetCREvidenceList(null, null, null, 0, 10, cb))[0]);
        // a picked file gone before the upload: fewer ids than files
        assertTrue(new File(paths.get(1)).delete());
        fix(edit, SAFE);
        waitFor(() -> "存证加密文件上传失败，请重试".equals(toast()));
        // both gone: nothing to upload
        assertTrue(new File(paths.get(0)).delete());
        fix(edit, SAFE);
        waitFor(() -> "没有可上传的文件".equals(toast()));
    }

    /** Records put one at a time, the list shown after each; a page of ten fits the screen, so a pull-up at its end loads more; a return from a record shows the first page again. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listReachesTheEleventhRecordPutOneAtATime() {
        login();
        // Decrypts the account's key with the safe password so records can be signed and put
        // directly through ApiFactory, without the edit screen.
        ECKeyPair key = BlockChainHelper.decryptKeyStore(CacheManager.getInstance().getKeyStore(), SAFE);
        // Every record uses the same hash of one byte; only the names differ.
        byte[] hash = Hash.sha3(new byte[]{1});
        RadioGroup tabs = main.getView().findViewById(R.id.radio_group);
        EvidenceListFragment[] list = {null};
        for (int i = 0; i < 11; i++) {
            // Going to the put tab and back shows the list tab again after each put.
            tabs.check(R.id.radio_put_evidence);
            EvidenceParams params = new EvidenceParams();
            params.setName("E" + i);
            params.setCategory("copyright");
            params.setStore("local");
            params.setAddress(CacheManager.getInstance().getAddress());
            params.setEvidenceHash(Numeric.toHexString(hash));
            params.setSign(BlockChainHelper.signMessage(hash, key));
            // Index 1 of call's result is the error; null means the put succeeded.
            assertEquals(null, call(cb -> ApiFactory.doPutEvidence(params, cb))[1]);
            tabs.check(R.id.radio_evidence_list);
            // A page holds ten: once ten are put the list stays at ten, so at i = 10 there are 11
            // records and 10 shown.
            list[0] = list(0, Math.min(i + 1, 10));
            String newest = "E" + i;
            // Newest first: item 0 is the record just put.
            waitFor(() -> newest.equals(((EvidenceItem) list[0].getAdapter().getItem(0)).getName()));
        }
        View layout = list[0].getView().findViewById(R.id.refresh_layout);
        // a load-more that fails offline is asked for again by the next one
        ConnectivityManager network = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the first pull-up's load-more fail.
        shadowOf(network).setActiveNetworkInfo(null);
        pullUp(layout);
        shadowOf(network).setActiveNetworkInfo(online);
        // Online again, the next pull-up asks for the second page once more.
        pullUp(layout);
        list(0, 11);
        // The eleventh item, last in the list, is the oldest record.
        assertEquals("E0", ((EvidenceItem) list[0].getAdapter().getItem(10)).getName());
        // back from a record after the load-more, the list starts again from the newest page
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The third row opens a record detail; storage permissions were granted just before.
        list[0].getRecyclerView().getChildAt(2).performClick();
        shown(CrEvidenceFragment.class).pop();
        list(0, 10);
        // Back from the record, the list holds the first page again, newest first.
        assertEquals("E10", ((EvidenceItem) list[0].getAdapter().getItem(0)).getName());
    }

    static void pullUp(View layout) {
        // Drags from 80% to 20% of the layout's height, e.g. from y 800 to 200 on a 1000-pixel
        // layout, in three events 10 ms apart: a swipe up at the list's end.
        float height = layout.getHeight();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, height * 0.8f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, height * 0.2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, height * 0.2f, 0));
        // Lets the work the swipe posted run before the caller checks the list.
        idle();
    }

    @Test
    public void viewersOpenPickedFiles() throws IOException {
        login();
        ArrayList<String> paths = files("song.mp3", "clip.mp4", "doc.pdf");
        // A minimal PDF with one 200 by 300 page; ISO-8859-1 writes one byte per character.
        Files.write(new File(paths.get(2)).toPath(), "%PDF-1.4\n1 0 obj <</Type /Page /MediaBox [0 0 200 300]>> endobj\n"
                .getBytes(StandardCharsets.ISO_8859_1));
        // Registers a 65000 ms duration with no preparation delay for the MP3's path: 65 seconds,
        // shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths.get(0)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(tab(PutEvidenceFragment.class).getView(), R.id.fl_file);
        // peek leaves the picker queued, so getNextStartedActivityForResult below still returns
        // it; its MIME list includes the Excel type.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/vnd.ms-excel"));
        // A multi-select result: the three URIs in one ClipData, in the order audio, video, PDF
        // that the row taps below rely on.
        ClipData picked = ClipData.newRawUri(null, Uri.fromFile(new File(paths.get(0))));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(paths.get(1)))));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(paths.get(2)))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView items = shown(EvidenceEditFragment.class).getView().findViewById(R.id.recycler_view);
        items.getChildAt(0).performClick();
        View audio = shown(AudioPlayFragment.class).getView();
        assertEquals("01:05", ((TextView) audio.findViewById(R.id.tv_duration)).getText().toString());
        click(audio, R.id.iv_play);
        // The fragment's mPlayer, read by reflection, is playing after the play tap.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(shown(AudioPlayFragment.class), "mPlayer").isPlaying());
        click(audio, R.id.iv_close);
        shown(EvidenceEditFragment.class);
        items.getChildAt(1).performClick();
        shown(VideoViewFragment2.class).pop();
        shown(EvidenceEditFragment.class);
        items.getChildAt(2).performClick();
        // The reader's adapter counts the one page of the written PDF.
        assertEquals(1, ((ReaderView) shown(PDFViewFragment.class).getView().findViewById(R.id.reader_view)).getAdapter().getCount());
        // a file that is no PDF (any more) shows the error state
        shown(PDFViewFragment.class).pop();
        // The same path now holds bytes that are not a PDF, so opening it again must fail.
        Files.write(new File(paths.get(2)).toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
        items.getChildAt(2).performClick();
        PDFViewFragment broken = shown(PDFViewFragment.class);
        assertEquals(2, broken.getStateLayout().getState());
        assertEquals("文件打开失败", broken.getStateLayout().getTvError().getText().toString());
    }
}
