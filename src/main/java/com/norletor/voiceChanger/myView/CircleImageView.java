/*
 * Shows its image as a circle inside a square view. onMeasure shrinks the view to a square whose
 * side becomes diameter. onDraw scales the drawable's bitmap to cover that square and passes it to
 * drawCircleImage. That method paints a circle into an offscreen layer, then composites the bitmap
 * with SRC_IN so only pixels over the circle remain. The shared paint carries the SRC_IN mode only
 * while the bitmap is drawn.
 */
package com.norletor.voiceChanger.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    //图片的长宽
    public int diameter;
    public Paint paint;
    public Xfermode xfermode;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller measured side, so 300 x 200 becomes 200 x 200, and that value is also
        // the circle's diameter.
        diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(diameter, diameter);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (bitmap != null) {
            Bitmap scaledBitmap = scaleBitmap(bitmap, getWidth(), getHeight());
            drawCircleImage(canvas, scaledBitmap);
        }
        // Clears SRC_IN so the next frame's circle is drawn plainly; if it stayed set, the circle
        // would be drawn SRC_IN into an empty layer and nothing would show.
        paint.setXfermode(null);
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // The larger factor makes the bitmap cover both sides: a 400 x 100 bitmap in a 200 x 200
        // view gives 0.5 and 2, so it becomes 800 x 200, and since it is drawn at 0,0 its left
        // part shows.
        float scale = Math.max(scaleWidth, scaleHeight); // 保持图片的宽高比例

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 绘制裁剪成圆形的图片
     */
    public final void drawCircleImage(Canvas canvas, Bitmap bitmap) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restoreToCount(saved);
    }
}
