/*
 * Paints soft shadow bands from one base color: drawCorner fills a pie slice with a radial
 * gradient, and drawEdge fills a rectangle with a vertical linear gradient. setBaseColor derives
 * three colors with alpha levels 68, 20 and 0, and each draw call copies them into static color
 * arrays before building its gradient. Those arrays are static, so all instances share them and
 * every call overwrites them. Both draw methods change the passed bounds in place and apply the
 * given matrix inside a save/restore pair.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import app.graphics.ColorHelper;

/**
 * 阴影绘制器：绘制径向/线性阴影
 *
 * 说明：
 * - 通过径向渐变绘制角落阴影，通过线性渐变绘制边阴影；
 * - 颜色由基色透明度衍生：起始、内层、外层渐变至透明；
 * - 空尺寸时不绘制，负扫掠角时按内侧阴影处理。
 */
public class ShadowDrawer {
    /**
     * Strongest to fully transparent; each draw call copies these into the static color arrays.
     */
    public int startColor;
    public int middleColor;
    public int endColor;

    public final Path shadowPath;
    public final Paint radialPaint;
    public final Paint linearPaint;
    public final Paint erasePaint;
    public final Paint fillPaint;

    /**
     * Index 0 is always set to 0, so the gradient is transparent at its center.
     */
    public static final int[] radialColors = new int[4];
    /**
     * Stops 1 and 2 are recomputed by every drawCorner call from offset and radius; stops 0 and 3
     * stay fixed.
     */
    public static final float[] radialPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    public static final int[] linearColors = new int[3];
    public static final float[] linearPositions = new float[] { 0.0f, 0.5f, 1.0f };

    /**
     * 改变阴影绘制的基准颜色。
     */
    public void setBaseColor(int baseColor) {
        // fillPaint takes the start color, so solid fills match the strongest gradient step.
        this.startColor = ColorHelper.withAlpha(baseColor, 68);
        this.middleColor = ColorHelper.withAlpha(baseColor, 20);
        this.endColor = ColorHelper.withAlpha(baseColor, 0);

        fillPaint.setColor(this.startColor);
    }

    /**
     * 绘制角落阴影。
     */
    public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int offset, float startAngle, float fillAngle) {
        // A negative sweep reverses the colors so the band darkens toward the rim, and it skips
        // the wedge clip and the bounds growth.
        boolean drawInside = fillAngle < 0.0f;

        if (drawInside) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = middleColor;
            radialColors[3] = startColor;
        } else {
            // The wedge runs from the center along the arc and is clipped out below, so the shadow
            // appears only outside the original shape.
            shadowPath.rewind();
            shadowPath.moveTo(bounds.centerX(), bounds.centerY());
            shadowPath.arcTo(bounds, startAngle, fillAngle);
            shadowPath.close();

            // A negative inset grows bounds by offset on each side: a width of 100 with offset 10
            // becomes 120, giving a radius of 60.
            float innerInset = -offset;
            bounds.inset(innerInset, innerInset);

            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = middleColor;
            radialColors[3] = endColor;
        }

        float radius = bounds.width() / 2.0f;
        // Zero or negative width returns before the division by radius below.
        if (radius <= 0.0f) {
            return;
        }

        // Example: radius 60 and offset 10 give scale ≈ 0.833 and stop 2 ≈ 0.917, so the color
        // ramps only across the outer offset band.
        float scale = 1.0f - (offset / radius);
        radialPositions[1] = scale;
        radialPositions[2] = ((1.0f - scale) / 2.0f) + scale;

        RadialGradient radialGradient = new RadialGradient(
                bounds.centerX(),
                bounds.centerY(),
                radius,
                radialColors,
                radialPositions,
                Shader.TileMode.CLAMP
        );

        radialPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // Scales the y axis by the height-to-width ratio so the circular gradient follows
        // non-square bounds.
        canvas.scale(1.0f, bounds.height() / bounds.width());

        if (!drawInside) {
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, erasePaint);
        }

        // useCenter is true, so a pie slice from the center is filled and the inner stops apply.
        canvas.drawArc(bounds, startAngle, fillAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * 绘制边阴影。
     */
    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int offset) {
        // The net effect moves the top up by offset and keeps the bottom: top 0, bottom 20 and
        // offset 5 become top -5, bottom 20.
        bounds.bottom += offset;
        bounds.offset(0.0f, -offset);

        // Runs from transparent at the top to startColor at the bottom, in the space set by the
        // matrix.
        linearColors[0] = endColor;
        linearColors[1] = middleColor;
        linearColors[2] = startColor;

        LinearGradient linearGradient = new LinearGradient(
                bounds.left,
                bounds.top,
                bounds.left,
                bounds.bottom,
                linearColors,
                linearPositions,
                Shader.TileMode.CLAMP
        );

        linearPaint.setShader(linearGradient);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    /**
     * 获取用于填充阴影区域的画笔。
     */
    public Paint getFillPaint() {
        return fillPaint;
    }

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int baseColor) {
        shadowPath = new Path();
        erasePaint = new Paint();
        fillPaint = new Paint();

        // Must follow creation of fillPaint, which setBaseColor writes to.
        setBaseColor(baseColor);
        erasePaint.setColor(0);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // The copy keeps the dither flag and fill style.
        linearPaint = new Paint(radialPaint);
    }
}
