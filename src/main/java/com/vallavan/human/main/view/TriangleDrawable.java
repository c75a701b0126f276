/*
 * Draws a filled triangle pointing up, with its base on the bottom edge of its bounds and centred
 * horizontally. The size is converted from dp to px once, using the system density. draw clamps
 * the base to the bounds width and the height to the bounds height, so the shape never spills out.
 * The opacity is always reported as TRANSLUCENT.
 */
package com.vallavan.human.main.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 弹窗顶部朝上的三角箭头：底边宽 size dp、高 size/2 dp，水平居中，贴在所在 View 的底边。
 */
public class TriangleDrawable extends Drawable {
    private final float size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleDrawable(int size, int color) {
        this.size = size * Resources.getSystem().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Example: size 12 dp at density 3 is 36 px. With bounds 20 px wide, half is 10, so the
        // base is 20 px. The height is min(18, bounds height).
        float half = Math.min(size, b.width()) / 2;
        float height = Math.min(size / 2, b.height());
        // The path object is reused, so it is reset first. Otherwise each draw would add another
        // triangle to it.
        path.reset();
        path.moveTo(b.exactCenterX() - half, b.bottom);
        path.lineTo(b.exactCenterX() + half, b.bottom);
        path.lineTo(b.exactCenterX(), b.bottom - height);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
