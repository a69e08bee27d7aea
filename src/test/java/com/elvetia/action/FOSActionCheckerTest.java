/*
 * Robolectric tests of FOSActionChecker. They check the error prepare() returns as required
 * parameters are added one at a time. They also follow runs started after a refused prepare()
 * through a Recorder. The helper refused builds a checker whose prepare() gives code 1014 and only
 * then attaches the listener, and the run tests start from that state.
 */
package com.elvetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvetia.Recorder;
import com.elvetia.camera.view.FOSCameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FOSActionCheckerTest {

    private static FOSActionError prepare(Application app, Map<String, Object> params) {
        // The cast assumes prepare() returns an FOSActionError; any other type would throw
        // ClassCastException.
        return (FOSActionError) new FOSActionChecker(app, new FOSCameraPreview(app, null), params).prepare();
    }

    @Test
    public void prepareRefusesMissingKeyActionTypeAndAppIdBeforeTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        // With no parameters at all, the first complaint concerns the missing licence secret, code
        // 1002.
        assertEquals("校验Key未设置(1002)", prepare(app, params).toString());
        params.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        // Adding the secret moves the complaint to action_type, still with code 1002, which fixes
        // the order of these checks.
        assertEquals("action_type(1002)", prepare(app, params).toString());
        params.put("action_type", FOSActionType.ACTION1);
        // The plain application lacks the meta-data that placeholderApp adds, so with both
        // parameters present prepare() still returns 1002; only the code is compared.
        assertEquals(1002, prepare(app, params).getErrorCode());
    }

    private static FOSActionChecker refused(FOSCameraPreview preview, Recorder r) {
        Map<String, Object> params = new HashMap<>();
        params.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        params.put("action_type", FOSActionType.ACTION1);
        // With actionOffline and the meta-data from placeholderApp, prepare() is asserted to give
        // code 1014.
        params.put("actionOffline", true);
        FOSActionChecker checker = new FOSActionChecker(preview.getContext(), preview, params);
        assertEquals("licence refused (stand-in)(1014)", checker.prepare().toString());
        // The listener is attached only after prepare(), so preparation leaves no events.
        checker.setActionListener(r);
        return checker;
    }

    @Test
    public void licenceIsRefusedAndARunStartedAnywayNeverPasses() throws Exception {
        FOSCameraPreview preview = new FOSCameraPreview(Recorder.placeholderApp(), null);
        Recorder r = new Recorder();
        FOSActionChecker checker = refused(preview, r);
        checker.startWorking();
        assertTrue(r.await("ready"));
        // Three bytes and a null camera go straight to the preview's frame callback, since no
        // camera delivers frames here.
        preview.onPreviewFrame(new byte[]{1, 2, 3}, null);
        assertTrue(r.await("status"));
        // Index 1 is the first event after ready; it must contain action_part_result=-1, and it
        // doubles as the failure message.
        assertTrue(r.events.get(1), r.events.get(1).contains("action_part_result=-1"));
        checker.finishWorking();
        assertTrue(r.await("finish"));
        // After the refused licence, the final result is error 1015, never a pass.
        assertEquals("finish {error=动作检测失败(1015)}", r.last());
    }

    @Test
    public void everyStartWhileAnotherActionRunsIsRefused() throws Exception {
        Recorder r = new Recorder(), other = new Recorder();
        FOSActionChecker running = refused(new FOSCameraPreview(Recorder.placeholderApp(), null), r);
        FOSActionChecker second = refused(new FOSCameraPreview(Recorder.placeholderApp(), null), other);
        Recorder.startTwiceWhileAnotherRuns(r, running::startWorking, running::finishWorking, second::startWorking);
        assertTrue(other.await("ready"));
        second.finishWorking();
        assertTrue(other.await("finish"));
        // Exactly one ready, end, finish sequence reached the other listener: the two starts made
        // during the first run left no event at all.
        assertEquals(Arrays.asList("ready", "end", "finish {error=动作检测失败(1015)}"), other.events);
    }
}
