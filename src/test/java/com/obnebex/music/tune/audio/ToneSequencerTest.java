/*
 * Checks that starting a second demo while the first demo's cycle thread may still be alive does
 * not add another ToneCycleThread. The sweep is started, stopped and then replaced by the base
 * demo back to back, and the live threads tied to this sequencer are counted. The final stop and
 * the joins keep every such thread from outliving the test.
 */
package com.obnebex.music.tune.audio;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.m;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.tuner.TunerController;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToneSequencerTest {

    @Test
    public void aDemoStartedAgainWhileItsLastCycleRunsGoesOnInOneThread() throws InterruptedException {
        m activity = Robolectric.buildActivity(m.class).setup().get();
        activity.setContentView(R.layout.acitivty_main);
        ToneSequencer demo = new ToneSequencer(
                new TunerController(activity, activity.k(), activity.findViewById(android.R.id.content)));

        // the onboarding page slides away and back, or over to the other demo, within one cycle
        demo.startSweep();
        demo.stop();
        demo.startBase();
        // Threads are sampled right after startBase and before the second stop, so a sweep thread
        // that has not ended yet is counted as well.
        List<Thread> cycles = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof ToneCycleThread && ((ToneCycleThread) t).sequencer == demo)
                .collect(Collectors.toList());
        demo.stop();
        for (Thread cycle : cycles) {
            cycle.join();
        }
        assertEquals(1, cycles.size());
    }
}
