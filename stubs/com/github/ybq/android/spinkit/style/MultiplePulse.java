/*
 * Stand-in for the SpinKit library (com.github.ybq:Android-SpinKit), which no registry here
 * serves: three circles that grow from the centre and fade, one after another.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    private static final int COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiplePulse() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float pulse = (fraction + (float) i / COUNT) % 1f;
            paint.setAlpha((int) (alpha * (1f - pulse)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * pulse, paint);
        }
    }
}
