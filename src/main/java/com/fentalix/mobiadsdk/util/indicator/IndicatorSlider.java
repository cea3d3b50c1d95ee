/*
 * Draws one indicator bar as a rounded rectangle with half-height corner radius. With rectWidth 0
 * it is a height-by-height dot, and rectWidth extends it. location picks the anchoring: 2 grows
 * rightward from the left edge, 1 grows leftward from the right edge, and 0 grows out both ways
 * from the centre.
 */
package com.fentalix.mobiadsdk.util.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class IndicatorSlider extends View  {

    public int location = 0;
    public int color = Color.RED;
    public float rectWidth;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public IndicatorSlider(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    public IndicatorSlider(Context context,int location, int color){
        this(context, color);
        setLocation(location);

    }
    public int getLocation() {
        return location;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (location){
            case 2: // left
                rect.left = 0;
                rect.right = getHeight() + rectWidth;
                break;
            case 0: // center
                // Uses integer division, so with width 13 and height 4 the centre dot spans 4 to 8
                // before rectWidth is added.
                rect.left = getWidth() / 2 - getHeight() / 2 - rectWidth;
                rect.right = getWidth() / 2 + getHeight() / 2 + rectWidth;
                break;
            case 1: // right
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                break;
            default:
                // rect is only set by the cases above, so an unknown location draws whatever rect
                // holds, which starts empty.
                canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                return;
        }
        rect.top = 0;
        rect.bottom = getHeight();
        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        // Triggers onDraw so each animator frame shows the new width.
        invalidate();
    }
}
