/*
 * Callback through which a suggestion result is handed back with its input, roman text, length,
 * weight, mode and undo flag.
 */
package com.android.inputmethodcommon;

public interface ServiceReturnListner
{
    public void DataSuggestionsReturn(int length, int weight, final String data, String input,
                                      String romanText, int mode, Boolean undo);

}
