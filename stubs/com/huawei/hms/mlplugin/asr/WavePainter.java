// Stand-in for the HMS ASR plug-in's WavePainter: turns the engine's audio energy into the wave.
package com.huawei.hms.mlplugin.asr;

public interface WavePainter {
    void updateEnergy(double energy);
}
