// A task of the task screen: task_type "1" daily, others newcomer; status "1" reward to claim,
// "2" claimed, else in progress (finish_num of task_num done).
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Task {
    @Key
    private String task_id;
    @Key
    private String task_name;
    @Key
    private String task_intro;
    @Key
    private String task_type;
    @Key
    private String status;
    @Key
    private String finish_num;
    @Key
    private String task_num;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_intro() {
        return task_intro;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getStatus() {
        return status;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public String getTask_num() {
        return task_num;
    }
}
