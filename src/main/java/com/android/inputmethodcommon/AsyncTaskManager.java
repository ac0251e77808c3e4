/*
 * Keeps one process-wide list of online suggestion retrieval tasks so they can be cancelled
 * together. getInstance lazily creates the instance and the list on its first call, so it must run
 * before any other method touches the list. logAllTasks logs each task's status and cancels it
 * while leaving it listed; clearAllTasks does the same and then empties the list.
 */
package com.android.inputmethodcommon;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskManager {
    private static AsyncTaskManager objAsyncTaskManager = null;
    /**
     * Static and created together with the instance, so it stays null until getInstance has run
     * once.
     */
    private static List<getSuggestionsFromService.OnlineServiceDataRetrevalTask> objAsyncTasks;

    public static AsyncTaskManager getInstance() {
        if (objAsyncTaskManager == null) {
            objAsyncTaskManager = new AsyncTaskManager();
            objAsyncTasks = new ArrayList<getSuggestionsFromService.OnlineServiceDataRetrevalTask>();
        }
        return objAsyncTaskManager;
    }

    public void addTask(getSuggestionsFromService.OnlineServiceDataRetrevalTask Task){
        this.objAsyncTasks.add(Task);
    }
    public void removeTask(getSuggestionsFromService.OnlineServiceDataRetrevalTask Task){
        this.objAsyncTasks.remove(Task);
    }
    public void logAllTasks() {
        for (int i = 0; i < objAsyncTasks.size(); i++) {
            Log.e("Async Task Status", objAsyncTasks.get(i).getStatus() + "");
            // Cancels with interruption allowed but keeps the task in the list.
            objAsyncTasks.get(i).cancel(true);
        }
    }
    public void clearAllTasks() {
        for (int i = 0; i < objAsyncTasks.size(); i++) {
            Log.e("Async Task Status", objAsyncTasks.get(i).getStatus() + "");
            objAsyncTasks.get(i).cancel(true);
            objAsyncTasks.get(i).cancel(false);
        }
        // Emptied after every task is cancelled, so later adds start from an empty list.
        objAsyncTasks.clear();
    }
}
