/*
 * Checks that the application installs a CrashHandler as the default uncaught-exception handler,
 * tied to the application context, and that the handler passes each crash on to whatever is stored
 * in its defaultHandler field.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.player.activity.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void applicationInstallsTheCrashHandlerWhichHandsTheCrashOn() {
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        assertSame(MyApplication.context, handler.context);
        // The installed delegate is kept so the finally block can put it back and the recording
        // lambda does not outlive this test.
        Thread.UncaughtExceptionHandler previous = handler.defaultHandler;
        List<Throwable> seen = new ArrayList<>();
        handler.defaultHandler = (thread, error) -> seen.add(error);
        try {
            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            handler.defaultHandler = previous;
        }
    }
}
