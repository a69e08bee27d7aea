/*
 * Robolectric tests of FOSIDCardChecker. Most use a checker whose prepare() returned code 1014,
 * and follow its runs through the shared Recorder field. They cover the errors prepare() returns
 * for missing options and how finishWorking and cancel end a run (1015 and 1010). They also check
 * that starts made during another checker's run leave no events, and that a run after a cancelled
 * one reports its own result.
 */
package com.elvetia.idcard;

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
public class FOSIDCardCheckerTest {
    /**
     * Every checker built by checker(...) reports here, so events from several checkers in one
     * test mix unless the listener is replaced, as in the concurrency test.
     */
    private final Recorder r = new Recorder();

    private FOSIDCardChecker checker(Application app, Map<String, Object> options) {
        FOSIDCardChecker checker = new FOSIDCardChecker(app, new FOSCameraPreview(app, null), options);
        checker.setIDCardListener(r);
        return checker;
    }

    private FOSIDCardChecker refused() {
        Map<String, Object> options = new HashMap<>();
        options.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        options.put("detType", FOSIDCardDetType.NORMAL);
        // checkOffline together with placeholderApp's meta-data is the setup under which prepare()
        // is asserted to return 1014.
        options.put("checkOffline", true);
        FOSIDCardChecker checker = checker(Recorder.placeholderApp(), options);
        assertEquals("licence refused (stand-in)(1014)", checker.prepare().toString());
        return checker;
    }

    @Test
    public void prepareRefusesMissingKeyAndAppIdBeforeTheEngine() {
        Map<String, Object> options = new HashMap<>();
        Application app = RuntimeEnvironment.getApplication();
        // With no options, the first complaint concerns the missing licence secret, code 1002.
        assertEquals("校验Key未设置(1002)", checker(app, options).prepare().toString());
        options.put("LicenseSecret", "PLACEHOLDER-LICENCE");
        // With the secret added, the plain application, which lacks placeholderApp's meta-data,
        // still gives 1002.
        assertEquals(1002, ((FOSIDCardError) checker(app, options).prepare()).getErrorCode());
    }

    @Test
    public void startAndFinishReachTheListenerWithoutAPass() throws Exception {
        FOSIDCardChecker checker = refused();
        checker.startWorking();
        assertTrue(r.await("ready"));
        checker.finishWorking();
        assertTrue(r.await("finish"));
        // A run with no frames that is ended by finishWorking reports ready, end, then error 1015,
        // never a pass.
        assertEquals(Arrays.asList("ready", "end", "finish {error=检测失败(1015)}"), r.events);
    }

    @Test
    public void cancelDuringARunFinishesWith1010() throws Exception {
        FOSIDCardChecker checker = refused();
        checker.startWorking();
        assertTrue(r.await("ready"));
        checker.cancel();
        assertTrue(r.await("finish"));
        // cancel reports 1010 instead of the 1015 of a normal finish.
        assertEquals("finish {error=已取消.(1010)}", r.last());
    }

    @Test
    public void everyStartWhileAnotherRunIsActiveIsRefused() throws Exception {
        Recorder other = new Recorder();
        FOSIDCardChecker running = refused(), second = refused();
        // second gets its own listener, so r holds only the first run's events and other only the
        // second's.
        second.setIDCardListener(other);
        Recorder.startTwiceWhileAnotherRuns(r, running::startWorking, running::finishWorking, second::startWorking);
        assertTrue(other.await("ready"));
        second.cancel();
        assertTrue(other.await("finish"));
        // Only the start made after the first run finished produced events.
        assertEquals(Arrays.asList("ready", "end", "finish {error=已取消.(1010)}"), other.events);
    }

    @Test
    public void aRunAfterACancelledOneReportsItsOwnEnd() throws Exception {
        FOSIDCardChecker checker = refused();
        checker.startWorking();
        assertTrue(r.await("ready"));
        checker.cancel();
        assertTrue(r.await("finish"));
        // Clearing the list makes await and last() refer only to the second run.
        r.events.clear();
        checker.startWorking();
        assertTrue(r.await("ready"));
        checker.finishWorking();
        assertTrue(r.await("finish"));
        // The second run ends with 1015 from finishWorking, not the 1010 of the cancelled run
        // before it.
        assertEquals("finish {error=检测失败(1015)}", r.last());
    }
}
