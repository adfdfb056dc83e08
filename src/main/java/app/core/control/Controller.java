/*
 * TaskWorker listener that holds one Observer; both interfaces declare no methods.
 */
package app.core.control;

import app.task.TaskWorker;

public class Controller implements TaskWorker.Listener {
    public Observer observer;

    public interface Observer {
    }
}
