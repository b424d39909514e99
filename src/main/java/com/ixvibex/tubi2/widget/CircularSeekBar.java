/*
 * Draws a progress ring and maps touches to a progress value between 0 and max. onTouchEvent turns
 * the touch point into an angle and hands it to setProgress. setProgress clamps the value, tells
 * the listener only when the value actually changes, and redraws. onDraw turns progress back into
 * a sweep angle and a pointer position on the ring. During a drag the listener hears start, then
 * the changes, then stop.
 */
package com.ixvibex.tubi2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a ring: progress runs clockwise from the top, and a touch on the ring moves
 * the pointer to the touched angle.
 */
public class CircularSeekBar extends View {
    public int max = 100;
    public int progress = 0;
    public int circleColor = 0xFFCCCCCC;
    public int circleProgressColor = 0xFF666666;
    public int pointerColor = 0xFF666666;
    public OnCircularSeekBarChangeListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF ring = new RectF();

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max below the current progress pulls progress down to max, and the listener
        // hears that change with fromUser false.
        if (progress > max) {
            setProgress(max, false);
        }
        invalidate();
    }

    /**
     * Like SeekBar, the listener hears only real changes, with fromUser false.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int value, boolean fromUser) {
        // Out-of-range input lands on an edge. With max 100, a value of 150 gives 100, and nothing
        // fires if progress is already 100.
        int clamped = Math.max(0, Math.min(max, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float strokeWidth() {
        // The stroke is 8dp in pixels, so at density 2 it is 16px. The same value is used as the
        // pointer's radius.
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = strokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke keeps both the ring and the pointer, whose radius equals the
        // stroke, inside the view.
        float radius = Math.min(cx, cy) - stroke;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // With max 100 and progress 25 the sweep is 90 degrees. A max of 0 or less draws no arc
        // instead of dividing by zero.
        float sweep = max > 0 ? 360f * progress / max : 0;
        paint.setColor(circleProgressColor);
        canvas.drawArc(ring, -90, sweep, false, paint);
        // The arc starts at -90 degrees, which is the top, so the pointer's angle is the sweep
        // shifted by the same amount.
        double angle = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), stroke, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // falls through: the touched point also sets the progress
            case MotionEvent.ACTION_MOVE:
                // 0 degrees at the top, growing clockwise
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                if (degrees < 0) {
                    degrees += 360;
                }
                // A touch at the right edge gives 90 degrees, so with max 100 progress becomes 25.
                // A touch just left of the top gives nearly 360 degrees and rounds to max.
                setProgress((int) Math.round(degrees / 360 * max), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }
}
