package utilitybill;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.v_2;

/**
 * One static instance is shared by all callers, and every call returns that same object.
 */
public abstract class BillStatusHolder {
    private static v_2<String> statusData = new v_2<>();

    public static LiveData postStatus(String response) {
        statusData.n(response);
        return statusData;
    }
}
