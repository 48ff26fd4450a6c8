/*
 * Paints a ring badge: the constructor splits a hex colour into red, green and blue, and draw
 * stacks circles that shrink and blend toward white, centred on the canvas.
 */
package com.zennedor.pdfreader.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CircularDrawable extends Drawable {

    private Paint paint;
    private Paint paintSecond;
    private int green;
    private int blue;
    private int red;

    public CircularDrawable(String color) {

        // Parsing as long accepts eight-digit ARGB strings that would overflow int; the shifts
        // then keep only RGB, e.g. "#3F51B5" gives red 63, green 81, blue 181.
        int colorval = (int)(Long.parseLong(color.replace("#",""),16));

        red = (colorval >> 16) & 0xFF;
        green = (colorval >> 8) & 0xFF;
        blue = (colorval >> 0) & 0xFF;

    }

    @Override
    public void draw(Canvas canvas) {
        int m_nTotalDistance = 3;
        int m_nRadius = 65;

        // Concentric circles, each smaller and lighter than the previous one
        for (double i = 0; i < 1.01; i = i + 0.1) {
            m_nRadius -= m_nTotalDistance;
            int mR = (int) (red + (255 - red) * i);
            int mG = (int) (green + (255 - green) * i);
            int mB = (int) (blue + (255 - blue) * i);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(mR, mG, mB));
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, m_nRadius, paint);
        }
    }

    /**
     * Alpha and colour filters are ignored; the colours are fixed at construction.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


}
