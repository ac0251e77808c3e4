/*
 * Callback that receives whether a data insertion succeeded.
 */
package com.android.inputmethodcommon;

public interface DatabaseListner {
    void DataInsertionResult(Boolean result);
}
