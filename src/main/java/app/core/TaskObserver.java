/*
 * Controller observer that carries only a fixed name, which getName returns.
 */
package app.core;

import app.core.control.Controller;

public class TaskObserver implements Controller.Observer {
    public final String name;

    public TaskObserver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
