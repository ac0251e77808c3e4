// Stand-in for the HMS ASR plug-in's DefaultWavePainter: hands the energy to the capture screen's
// wave view.
package com.huawei.hms.mlplugin.asr;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

public class DefaultWavePainter implements WavePainter {
    private final VoiceWaveView voiceWaveView;

    public DefaultWavePainter(VoiceWaveView voiceWaveView) {
        this.voiceWaveView = voiceWaveView;
    }

    @Override
    public void updateEnergy(double energy) {
        if (voiceWaveView != null) {
            voiceWaveView.setEnergy(energy);
        }
    }
}
