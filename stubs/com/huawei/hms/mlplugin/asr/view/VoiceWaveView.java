// Stand-in for the HMS ASR plug-in's wave view: a RenderView that draws one sine line whose
// height follows the last audio energy (0..1).
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class VoiceWaveView extends RenderView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile double energy;

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        paint.setStrokeWidth(4);
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    @Override
    protected void drawTimed(Canvas canvas, long timed) {
        float mid = canvas.getHeight() / 2f;
        float amplitude = (float) (mid * Math.max(0.05, energy));
        float lastY = mid;
        for (int x = 1; x < canvas.getWidth(); x += 4) {
            float y = mid + amplitude * (float) Math.sin((x + timed / 4.0) / 30.0);
            canvas.drawLine(x - 4, lastY, x, y, paint);
            lastY = y;
        }
    }
}
