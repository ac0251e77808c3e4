/*
 * Draws outlined text as a TextView that renders twice when the stroke width is positive: first a
 * filled pass in the text colour, then a stroked pass in the stroke colour. Width and colour come
 * from the StrokedTextAttrs XML attributes, or from the current text colour and zero. The
 * isDrawing flag ties onDraw to the invalidate override.
 */
package com.zenlator.editor.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenlator.editor.R;

public class StyledTextView extends AppCompatTextView {
	private static final int DEFAULT_STROKE_WIDTH = 0;
	/**
	 * True only between the two passes of onDraw, so invalidate can tell internal colour swaps
	 * from real requests.
	 */
	private boolean isDrawing;
	private int _strokeColor;
	private float _strokeWidth;

	public StyledTextView(Context context) {
		this(context, null);
	}

	public int getStrokeColor() {
		return _strokeColor;
	}

	public float getStrokeWidth() {
		return _strokeWidth;
	}

    /**
     * Without this guard, every frame's setTextColor calls would schedule another draw without
     * end.
     */
    @Override
    public void invalidate() {
	    if (isDrawing) return; // ignore invalidations caused by the colour swaps inside onDraw
	    super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A width of zero or less skips the outline and draws the text once.
		if (_strokeWidth > 0) {

			isDrawing = true;
			Paint paint = getPaint();
			paint.setStyle(Paint.Style.FILL);

			// The fill pass comes first so the stroke pass draws its outline on top of the glyph
			// edges.
			super.onDraw(canvas);

			// The fill colour is saved so it can be restored once the stroke pass has used the
			// stroke colour.
			int previousColor = getCurrentTextColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(_strokeWidth);
			setTextColor(_strokeColor);

			super.onDraw(canvas);
			setTextColor(previousColor);
			paint.setStyle(Paint.Style.FILL);
			isDrawing = false;
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	/**
	 * Only stores the value and requests no redraw, so the caller must invalidate for the change
	 * to show.
	 */
	public void setStrokeColor(int color) {
		_strokeColor = color;
	}

	public void setStrokeWidth(float width) {
		_strokeWidth = width;
	}

	public StyledTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Converts from the given unit to pixels; 2 dp at a density of 3 gives 6 px.
	 */
	public void setStrokeWidth(int unit, float width) {
		_strokeWidth =
				TypedValue
						.applyDimension(unit, width, getContext().getResources().getDisplayMetrics());
	}

	public StyledTextView(
			Context context,
			AttributeSet attrs,
			int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	/**
	 * The TypedArray is recycled after both attributes are read; the width default of 0 leaves the
	 * outline off.
	 */
	public StyledTextView(
			Context context,
			AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray ta =
					context
							.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs);
			_strokeColor =
					ta
							.getColor(
									R.styleable.StrokedTextAttrs_textStrokeColor,
									getCurrentTextColor());
			_strokeWidth =
					ta.getFloat(
							R.styleable.StrokedTextAttrs_textStrokeWidth,
							DEFAULT_STROKE_WIDTH);
			ta.recycle();
		} else {
			_strokeColor = getCurrentTextColor();
			_strokeWidth = DEFAULT_STROKE_WIDTH;
		}
		setStrokeWidth(_strokeWidth);
	}

}
