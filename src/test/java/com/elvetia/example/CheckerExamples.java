/*
 * Runs each checker end to end as a caller would and prints what happens instead of asserting. It
 * prints prepare()'s error code and description, then starts a run regardless, feeds one frame,
 * calls finishWorking() and prints every listener event. Both tests share show, which drives the
 * run through a Recorder and stops the preview at the end.
 */
package com.elvetia.example;

import android.app.Application;

import com.elvetia.Recorder;
import com.elvetia.action.FOSActionChecker;
import com.elvetia.action.FOSActionError;
import com.elvetia.action.FOSActionType;
import com.elvetia.camera.view.FOSCameraPreview;
import com.elvetia.idcard.FOSIDCardChecker;
import com.elvetia.idcard.FOSIDCardDetType;
import com.elvetia.idcard.FOSIDCardError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Each checker used as a caller would, with placeholder keys: prepare(), then a run started
 * anyway, fed one frame and finished. Prints what comes back. Run: mvn -B test -Dtest=CheckerExamples
 */
@RunWith(RobolectricTestRunner.class)
public class CheckerExamples {

    @Test
    public void actionCheck() throws Exception {
        Application app = Recorder.placeholderApp();
        FOSCameraPreview preview = new FOSCameraPreview(app, null);
        Map<String, Object> params = new HashMap<>();
        params.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        params.put("action_type", FOSActionType.ACTION1);
        FOSActionChecker checker = new FOSActionChecker(app, preview, params);
        // The cast relies on prepare() returning an FOSActionError; the result is only printed, so
        // the run below starts whatever it says.
        FOSActionError error = (FOSActionError) checker.prepare();
        System.out.println("action check, prepare(): code " + error.getErrorCode() + ", message: " + error.getErrorDescription());
        Recorder r = new Recorder();
        // The listener is set before startWorking, so the ready event is recorded.
        checker.setActionListener(r);
        checker.startWorking();
        show(r, preview, checker::finishWorking);
    }

    @Test
    public void idCardCheck() throws Exception {
        Application app = Recorder.placeholderApp();
        FOSCameraPreview preview = new FOSCameraPreview(app, null);
        Map<String, Object> options = new HashMap<>();
        options.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        // NORMAL is the detection type given under detType.
        options.put("detType", FOSIDCardDetType.NORMAL);
        FOSIDCardChecker checker = new FOSIDCardChecker(app, preview, options);
        FOSIDCardError error = (FOSIDCardError) checker.prepare();
        System.out.println("ID-card check, prepare(): code " + error.getErrorCode() + ", message: " + error.getErrorDescription());
        Recorder r = new Recorder();
        checker.setIDCardListener(r);
        checker.startWorking();
        show(r, preview, checker::finishWorking);
    }

    private static void show(Recorder r, FOSCameraPreview preview, Runnable finish) throws Exception {
        // The boolean results of await are ignored, so a missing event shortens the printed list
        // instead of failing the test.
        r.await("ready");
        // 640 * 480 * 3 / 2 = 460800 zero bytes, one 640x480 frame at 1.5 bytes per pixel as in
        // YUV 4:2:0 formats.
        preview.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        r.await("status");
        finish.run();
        r.await("finish");
        // The preview is stopped only after the finish event arrives or await gives up.
        preview.stopPreview();
        System.out.println("  started anyway, one frame, finishWorking(); the listener got:");
        for (String e : r.events) System.out.println("    " + e);
    }
}
