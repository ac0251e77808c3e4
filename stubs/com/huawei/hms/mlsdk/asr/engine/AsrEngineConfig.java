// Stand-in for HMS ML Kit's AsrEngineConfig: the engine settings read from the capture intent's
// extras. The stand-in engine hears no microphone; the extra SPEECH holds what it is to hear.
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

public class AsrEngineConfig {
    public static final String LANGUAGE = "LANGUAGE";
    public static final String FEATURE = "FEATURE";
    public static final String SPEECH = "SPEECH";

    private String language = "en-US";
    private int feature = 11;
    private String speech;

    public AsrEngineConfig load(Bundle extras) {
        if (extras != null) {
            language = extras.getString(LANGUAGE, language);
            Object value = extras.get(FEATURE);
            if (value != null) {
                feature = Integer.parseInt(value.toString());
            }
            speech = extras.getString(SPEECH);
        }
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public int getFeature() {
        return feature;
    }

    public String getSpeech() {
        return speech;
    }
}
