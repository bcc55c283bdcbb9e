// EventBus event: a task was done on another screen and is to be reported from the task screen.
package com.brivonex.marriage.platform.event;

public class TaskEvent {
    private String task_id;

    public TaskEvent(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }
}
