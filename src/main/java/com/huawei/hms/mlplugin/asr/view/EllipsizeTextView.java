/*
 * Fits text into the view's width times its maximum line count, keeping the end of the string
 * behind a leading "..." when the whole string is too long.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEllipsizeText(String str) {
        int maxLines = getMaxLines(); // 限制多行
        int width = getWidth();
        int allWidth = width * maxLines; // 视图宽度*行数
        // Empty text, single-line views and views not yet measured (width 0) fall back to plain
        // setText.
        if (!TextUtils.isEmpty(str) && maxLines > 1 && allWidth > 0) {
            Paint textPaint = new Paint(getPaint());
            textPaint.setSubpixelText(true);
            // 规避连字的长度计算问题
            String measureStr = str.replace("fi", "_!");
            int count = measureStr.length();
            // 计算要展示的文本长度
            int size = textPaint.breakText(measureStr, 0, count, false, allWidth, null);
            if (size >= count) {
                setText(str);
                return;
            }
            // Width is measured from the front with the dots appended, but the tail is kept. With
            // 50 characters and 40 fitting, the last 37 characters of str are shown after "...".
            String withDots = measureStr + "...";
            int fitWithDots = textPaint.breakText(withDots, 0, withDots.length(), false, allWidth, null);
            int fitWithoutDots = fitWithDots - 3;
            String newStr = "..." + str.substring(count - fitWithoutDots);
            setText(newStr);
        } else {
            setText(str);
        }
    }
}
