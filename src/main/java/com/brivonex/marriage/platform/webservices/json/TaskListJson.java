// Reply of getTaskList: result is the task array itself.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Task;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.ArrayList;

public class TaskListJson extends PduJson<ArrayList<Task>> {
}
