// Stand-in for the HMS ASR plug-in's BaseActivity: shows the subclass's layout and finds the wave
// view in it.
package com.huawei.hms.mlplugin.asr;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

public abstract class BaseActivity extends Activity {
    protected VoiceWaveView voiceWaveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected void initViews() {
        voiceWaveView = (VoiceWaveView) findViewById(R.id.voice_wave_view);
    }

    public abstract int getLayoutId();
}
