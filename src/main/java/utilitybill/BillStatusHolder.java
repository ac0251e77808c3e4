/*
 * Keeps one shared MutableLiveData; postStatus sets it and returns it, so every caller observes
 * the same status.
 */
package utilitybill;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public abstract class BillStatusHolder {
    private static MutableLiveData<String> statusData = new MutableLiveData<>();

    public static LiveData postStatus(String response) {
        // setValue must run on the main thread.
        statusData.setValue(response);
        return statusData;
    }
}
