/*
 * Hosts a speech-recognition capture screen. onCreate builds an AsrEngine from the launching
 * intent's extras and attaches a callback. The callback turns engine states, errors and results
 * into text on detailsView and into the result intent handed back to the caller. Audio energy from
 * the engine goes to a WavePainter, which is either the class named in the extras or
 * DefaultWavePainter. Each exit path (final result, error, back press, pause then resume) puts
 * text under the "result" extra, and finish() is guarded so that release and the closing animation
 * happen once.
 */
package com.huawei.hms.mlplugin.asr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.hms.mlplugin.asr.view.EllipsizeTextView;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig;
import com.huawei.hms.mlsdk.asr.engine.AsrError;
import com.huawei.hms.mlsdk.asr.engine.AsrResult;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * speech recognition Activity
 */
public class MLAsrCaptureActivity extends BaseActivity {

    private EllipsizeTextView detailsView;

    private WavePainter wavePainter;

    private AsrEngine asrEngine = null;

    /**
     * Set by the first finish() call, so later calls from onResume, a result or the delayed error
     * runnable return at once.
     */
    private boolean finished = false;

    /**
     * Set in onPause and read in onResume: true means the engine was already destroyed, so the
     * activity returns its result and closes instead of continuing.
     */
    private boolean paused = false;

    /**
     * Ensures the outside-touch result is recorded only for the first out-of-bounds event.
     */
    private boolean outOfBoundsHandled = false;

    /**
     * Instantiates the class named by WAVE_PAINTER_CLASS through its no-argument constructor. A
     * failed lookup, failed construction or wrong type (ClassCastException is a RuntimeException)
     * leaves wavePainter null, and the finally block then substitutes DefaultWavePainter, so the
     * method never returns null.
     */
    private WavePainter createWavePainter(Bundle extras) {
        WavePainter wavePainter = null;
        if (extras != null && extras.containsKey("WAVE_PAINTER_CLASS")) {
            try {
                wavePainter =
                        (WavePainter) Class.forName(extras.getString("WAVE_PAINTER_CLASS")).newInstance();
            } catch (RuntimeException e) {
                AsrLog.e("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
            } catch (Exception e) {
                AsrLog.e("MLAsrCaptureActivity", "Exception e = " + e.getMessage());
            } finally {
                if (wavePainter == null) {
                    wavePainter = new DefaultWavePainter(voiceWaveView);
                }
            }
        } else {
            wavePainter = new DefaultWavePainter(voiceWaveView);
        }
        return wavePainter;
    }

    /**
     * Maps an engine state code to a string-array resource and returns one randomly chosen entry.
     * Codes other than 1, 2, 6, 7 and 9, including 40, get the service-unavailable array, and an
     * empty or null array yields null.
     */
    private String getStateText(int state) {
        String[] stateArr;
        switch (state) {
            case 1:
                stateArr = getResources().getStringArray(R.array.state_listening);
                break;
            case 2:
                stateArr = getResources().getStringArray(R.array.state_nosound);
                break;
            case 7:
                stateArr = getResources().getStringArray(R.array.state_nonetwork);
                break;
            case 6:
                stateArr = getResources().getStringArray(R.array.state_nounderstand);
                break;
            case 9:
                stateArr = getResources().getStringArray(R.array.state_waiting);
                break;
            default:
                stateArr = getResources().getStringArray(R.array.state_service_unavailable);
                break;
        }
        if (null == stateArr || stateArr.length == 0) {
            return null;
        }
        int position = 0;
        try {
            // API 26 and above use getInstanceStrong, older releases use SHA1PRNG. For a 3-entry
            // array nextInt(3) gives 0, 1 or 2. If the algorithm lookup throws, position stays 0
            // and the first entry is returned.
            position = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SecureRandom.getInstanceStrong()
                : SecureRandom.getInstance("SHA1PRNG")).nextInt(stateArr.length);
        } catch (NoSuchAlgorithmException e) {
            Log.i("AsrProcessor", "e : " + e.getMessage());
        }
        return stateArr[position];
    }

    @Override
    protected final void initViews() {
        super.initViews();
        detailsView = findViewById(R.id.details);
        voiceWaveView.start();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mlkit_asr_layout_capture_activity;
    }

    /**
     * Shared cleanup for finish() and onDestroy(), touching the engine and the wave view only if
     * each exists. Both callers can run for one instance, and onPause also destroys the engine, so
     * destroy() can be reached more than once.
     */
    private void release() {
        if (asrEngine != null) {
            asrEngine.destroy();
        }

        if (voiceWaveView != null) {
            voiceWaveView.stop();
        }
    }

    @Override
    public void finish() {
        Log.i("AsrProcessor", "plugin ui finish() ");
        if (finished) {
            return;
        }
        finished = true;
        release();
        super.finish();
        // Called after super.finish() so the given animation pair is used for the closing
        // transition.
        overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
    }

    @Override
    protected void onPause() {
        paused = true;
        AsrLog.i("AsrProcessor", "plugin ui onPause()");
        // The engine is destroyed rather than paused, so recognition does not carry on after the
        // activity returns to the foreground; onResume closes the screen in that case.
        if (asrEngine != null) {
            asrEngine.destroy();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("AsrProcessor", "plugin ui start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AsrLog.d("AsrProcessor", " onResume()  -- mIsAlreadyPause:--- " + paused);
        // True only after an earlier onPause: the engine's last result is returned with result
        // code 0 and the screen closes. On first launch paused is false and the screen stays.
        if (paused) {
            Intent intent = new Intent();
            intent.putExtra("result", asrEngine.getAsrResult());
            setResult(0, intent);
            AsrLog.d("AsrProcessor", " onResume()");
            finish();
        } else {
            Log.i("AsrProcessor", "plugin ui resume");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("AsrProcessor", "plugin ui onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy() and covers the case where the activity is destroyed without
        // finish() having been called.
        release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsrLog.d("AsrProcessor", " onCreate()  -- mIsAlreadyPause:--- " + paused);
        // Stays null if reading the intent throws, and createWavePainter and AsrEngineConfig.load
        // then receive null.
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
        } catch (RuntimeException e) {
            AsrLog.e("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
        }
        wavePainter = createWavePainter(extras);
        final AsrEngineConfig config = new AsrEngineConfig().load(extras);

        overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
        asrEngine = new AsrEngine(config, new AsrEngine.Callback() {
            @Override
            public void onState(int state) {
                // Only these six codes change the displayed text. State 40 falls through
                // getStateText's default to the service-unavailable strings, and any other state
                // is ignored.
                if (state == 7 ||
                    state == 40 ||
                    state == 6 ||
                    state == 2 ||
                    state == 9 ||
                    state == 1) {
                    String stateText = getStateText(state);
                    if (detailsView != null) {
                        detailsView.setEllipsizeText(stateText);
                    }
                }
            }

            @Override
            public void onError(final AsrError error, final String message) {
                String errorText;
                // Codes 11202 and 11204 reuse the texts for states 7 and 6; every other error code
                // shows the state-40 text.
                if (error.getErrorCode() == 11202) {
                    errorText = getStateText(7);
                } else if (error.getErrorCode() == 11204) {
                    errorText = getStateText(6);
                } else {
                    errorText = getStateText(40);
                }
                if (detailsView != null) {
                    detailsView.setEllipsizeText(errorText);
                }
                // The result is delivered after 1000 ms, so the error text stays visible for a
                // second before closing. The intent carries result, errorCode, errorMessage and,
                // only when non-null, subErrorCode, with null strings replaced by "", and uses
                // result code -1.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("result", message == null ? "" : message);
                        AsrLog.i("AsrProcessor", "onError in capture activity====>" + message);
                        intent.putExtra("errorCode", error.getErrorCode());
                        intent.putExtra("errorMessage",
                            error.getMessage() == null ? "" : error.getMessage());
                        Integer subErrorCode = error.getSubErrorCode();
                        if (subErrorCode != null) {
                            intent.putExtra("subErrorCode", subErrorCode);
                        }
                        setResult(-1, intent);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onResult(AsrResult results) {
                // retCode 5 does not end the session: its text is shown only when the config's
                // feature is 11, and nothing is returned. Any other retCode is final: the text is
                // shown, returned under "result" with code 0, and the activity finishes.
                if (results.getRetCode() == 5) {
                    if (config.getFeature() == 11) {
                        String partResult = results.getText();
                        if (detailsView != null) {
                            detailsView.setEllipsizeText(partResult);
                        }
                    }
                } else {
                    String result = results.getText();
                    if (detailsView != null) {
                        detailsView.setEllipsizeText(result);
                    }
                    Intent intent = new Intent();
                    AsrLog.i("AsrProcessor", "onResult in capture activity====>" + results.getText());
                    intent.putExtra("result", results.getText() == null ? "" : results.getText());
                    setResult(0, intent);
                    finish();
                }
            }

            @Override
            public void onEnergy(double energy, byte[] data, Bundle params) {
                // Each energy sample drives the wave animation; the audio bytes and params are not
                // used here.
                wavePainter.updateEnergy(energy);
            }
        });

        asrEngine.create();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AsrLog.d("AsrProcessor", "event type is" + event.getAction());
        // A touch counts as outside when it lies beyond the decor view's bounds by more than the
        // window touch slop. With a slop of 16 px and a 1080 px-wide decor view, x = 1100 is
        // outside (1100 > 1096) while x = 1090 is not.
        int scaledWindowTouchSlop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        View decorView = getWindow().getDecorView();
        boolean isOutOfBounds = x < -scaledWindowTouchSlop
            || y < -scaledWindowTouchSlop
            || x > decorView.getWidth() + scaledWindowTouchSlop
            || y > decorView.getHeight() + scaledWindowTouchSlop;
        // On the first outside touch only, the current engine result is stored with code 0. The
        // activity is not finished here, and the event still goes on to super.onTouchEvent.
        if (isOutOfBounds && !outOfBoundsHandled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AsrLog.d("AsrProcessor", "按住");
                    break;
                case MotionEvent.ACTION_UP:
                    AsrLog.d("AsrProcessor", "抬起");
                    break;
                case MotionEvent.ACTION_MOVE:
                    AsrLog.d("AsrProcessor", "移动");
                    break;
            }
            outOfBoundsHandled = true;
            AsrLog.i("MLAsrCaptureActivity",
                "===================================================================isOutOfBounds");
            AsrLog.i("AsrProcessor", "onTouchOutside,result===" + asrEngine.getAsrResult());
            Intent intent = new Intent();
            intent.putExtra("result", asrEngine.getAsrResult());
            setResult(0, intent);
        }
        AsrLog.i("MLAsrCaptureActivity",
            "==================================================================isInsideBounds");
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        AsrLog.d("AsrProcessor", "onBackPressed");
        // The result is set before super.onBackPressed(), which by default finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("result", asrEngine.getAsrResult());
        setResult(0, intent);
        super.onBackPressed();
    }
}
