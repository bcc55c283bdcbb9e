/*
 * Draws three filled dots on one horizontal line, with radii that pulse in a repeating cycle. Each
 * onDraw advances every dot's state once and draws the circles at the new radii. It then sleeps 60
 * ms and invalidates itself, so redraws keep coming and each redraw is one animation step.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jayfeng.lesscode.core.DisplayLess;
import com.brivonex.marriage.platform.R;

public class LoadingDotsView extends View {

    /**
     * The dots start at step counters of 6, 4 and 2 dp, which keeps them out of phase. At one
     * pixel per dp, dot 1 already holds radius 6, dot 2 reaches 6 after two advances and dot 3
     * after four.
     */
    private int[] dot1State = new int[] {
        DisplayLess.$dp2px(6),
        DisplayLess.$dp2px(1 * 6)
    };

    private int[] dot2State = new int[] {
        DisplayLess.$dp2px(4),
        DisplayLess.$dp2px(1 * 4)
    };

    private int[] dot3State = new int[] {
        DisplayLess.$dp2px(2),
        DisplayLess.$dp2px(1 * 2)
    };

    int centerY = DisplayLess.$dp2px(30);

    int dot1X = DisplayLess.$dp2px(20);
    int dot2X = DisplayLess.$dp2px(45);
    int dot3X = DisplayLess.$dp2px(70);

    public LoadingDotsView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.start_loading_color));

        dot1State = advance(dot1State);
        dot2State = advance(dot2State);
        dot3State = advance(dot3State);

        canvas.drawCircle(dot1X, centerY,
                dot1State[0], paint);

        canvas.drawCircle(dot2X, centerY,
                dot2State[0], paint);
        canvas.drawCircle(dot3X, centerY,
                dot3State[0], paint);

        try {
            Thread.sleep(60);
            this.invalidate();
        } catch (Exception e) {
        }

    }

    // dot[0] is the radius, dot[1] a step counter: the radius grows for the first half of the cycle and shrinks after
    private int[] advance(int[] dot) {
        // At one pixel per dp, a cycle is 13 steps. Counters 1 to 5 grow the radius to 6, counters
        // 6 to 12 shrink it by one each step, and counter 12 wraps to 0, where the next step
        // restarts the radius at 1.
        int[] d = new int[2];

        if (dot[1] == 0) {
            d[0] = 1;
        } else if (dot[1] < DisplayLess.$dp2px(6)) {
            d[0] = dot[0] + 1;
        } else if (dot[1] >= DisplayLess.$dp2px(6)) {
            d[0] = dot[0] - 1;
        }

        if (dot[1] < DisplayLess.$dp2px(12)) {
            d[1] = dot[1] + 1;
        } else {
            d[1] = 0;
        }

        return d;
    }

}
