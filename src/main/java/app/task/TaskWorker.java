/*
 * Holds one Listener reference; the Listener interface declares no methods.
 */
package app.task;

public class TaskWorker {
    public Listener listener;

    public interface Listener {
    }
}
