package com.zenlator.editor.Interfaces;

/**
 * The effects panel's changes: background blur, text shadow, stroke width and stroke colour
 * ("#RRGGBB").
 */
public interface EffectsListener {
    void onBlurValueChanged(int value);

    void onShadowValueChanged(int value);

    void onStrokeChanged(int value);

    void onStrokeColorChanged(String color);
}
