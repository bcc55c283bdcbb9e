package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.jayfeng.lesscode.core.DisplayLess;

/**
 * Recording wave: rings spread out from the centre, waveInterval dp apart, fading towards the edge.
 * With the bubble shown, a filled circle in the centre swells with the volume and the rings move.
 */
public class CircleWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = Color.RED;
    private int waveInterval = DisplayLess.$dp2px(20);
    private float volume;
    private boolean mIsShowBubble;

    public CircleWaveView(Context context) {
        super(context);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public void setWaveInterval(int dp) {
        waveInterval = Math.max(1, DisplayLess.$dp2px(dp));
        invalidate();
    }

    /**
     * Volume from 0 (silence) up; 32767 and more fill the space between the bubble and the edge.
     */
    public void setVolume(int volume) {
        this.volume = Math.min(Math.max(volume, 0), 32767) / 32767f;
        invalidate();
    }

    public void setmIsShowBubble(boolean show) {
        mIsShowBubble = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float edge = Math.min(cx, cy);
        float base = edge / 3f;
        paint.setColor(waveColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayLess.$dp2px(2));
        float phase = mIsShowBubble ? (SystemClock.uptimeMillis() / 20) % waveInterval : 0;
        for (float r = base + phase; r < edge; r += waveInterval) {
            paint.setAlpha((int) (255 * (1 - (r - base) / (edge - base))));
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (mIsShowBubble) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, base + (edge - base) * volume, paint);
            if (getVisibility() == VISIBLE) {
                postInvalidateDelayed(40);
            }
        }
    }
}
