// Stand-in for the HMS ASR plug-in's AsrLog: writes to android.util.Log.
package com.huawei.hms.mlplugin.asr;

import android.util.Log;

public final class AsrLog {
    private AsrLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
