/*
 * Checks that LogTask logs only once the worker's listener, a Controller, has an observer, and
 * that the logged line is the observer's name followed by the message.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.core.TaskObserver;
import app.core.control.Controller;

@RunWith(RobolectricTestRunner.class)
public class LogTaskTest {

    @Test
    public void logsTheObserversNameWithTheMessageOnlyWhenObserved() {
        Controller controller = new Controller();
        TaskWorker worker = new TaskWorker();
        worker.listener = controller;
        new LogTask(worker, "done", 0L, 1L).run();
        // There is no observer yet, so nothing is logged under the empty tag.
        assertEquals(0, ShadowLog.getLogsForTag("").size());

        controller.observer = new TaskObserver("epg");
        new LogTask(worker, "done", 0L, 1L).run();
        assertEquals("epgdone", ShadowLog.getLogsForTag("").get(0).msg);
    }
}
