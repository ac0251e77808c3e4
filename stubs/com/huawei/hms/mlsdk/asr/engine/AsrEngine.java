// Stand-in for HMS ML Kit's AsrEngine (on-device audio capture plus Huawei's cloud recognition,
// not obtainable). Plain: on create() it reports listening, then for each word of the config's
// SPEECH an energy level and a partial result, then the final result, all on the main thread.
// No speech gives the "unrecognized" error; a language the service lacks, "service unavailable".
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class AsrEngine {
    public static final int STATE_LISTENING = 1;
    public static final int STATE_NO_SOUND = 2;
    public static final int ERR_NO_NETWORK = 11202;
    public static final int ERR_SERVICE_UNAVAILABLE = 11203;
    public static final int ERR_NO_UNDERSTAND = 11204;
    public static final int RET_PARTIAL = 5;
    public static final int RET_FINAL = 0;

    public interface Callback {
        void onState(int state);

        void onError(AsrError error, String message);

        void onResult(AsrResult result);

        void onEnergy(double energy, byte[] data, Bundle params);
    }

    private final AsrEngineConfig config;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String asrResult = "";
    private boolean destroyed;

    public AsrEngine(AsrEngineConfig config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void create() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onState(STATE_LISTENING);
            }
        });
        if (!Arrays.asList("zh", "en-US", "fr-FR").contains(config.getLanguage())) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new AsrError(ERR_SERVICE_UNAVAILABLE, "Language not supported: "
                            + config.getLanguage(), null), "Service unavailable");
                }
            });
            return;
        }
        String speech = config.getSpeech() == null ? "" : config.getSpeech().trim();
        if (speech.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onState(STATE_NO_SOUND);
                    callback.onError(new AsrError(ERR_NO_UNDERSTAND, "No speech recognized", null),
                            "Unrecognized");
                }
            });
            return;
        }
        final String[] words = speech.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            final String heard = String.join(" ", Arrays.copyOf(words, i + 1));
            final double energy = Math.min(1.0, words[i].length() / 10.0);
            post(new Runnable() {
                @Override
                public void run() {
                    asrResult = heard;
                    callback.onEnergy(energy, new byte[0], new Bundle());
                    callback.onResult(new AsrResult(RET_PARTIAL, heard));
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new AsrResult(RET_FINAL, asrResult));
            }
        });
    }

    private void post(final Runnable step) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    step.run();
                }
            }
        });
    }

    public String getAsrResult() {
        return asrResult;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
