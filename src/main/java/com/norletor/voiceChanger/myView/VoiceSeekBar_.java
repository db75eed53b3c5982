/*
 * Draws a horizontal seek bar for audio: a rounded background, a track inset 11dp on each side,
 * optional vertical level ticks from dbList, a thin thumb line, and mm:ss labels for the current
 * and maximum position. onMeasure must run before drawing or setProgress, because it builds the
 * rectangles and loads the thumb bitmap they use. Touches and setProgress both map between thumbX
 * pixels and progress in 0..max through the track width. formatTime turns progress into the
 * currentTime label.
 */
package com.norletor.voiceChanger.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norletor.voiceChanger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceSeekBar_ extends View {

    /**
     * Formats milliseconds as minutes and seconds; formatTime reuses the single date field for
     * every call.
     */
    public DateFormat format = new SimpleDateFormat("mm:ss");
    { format.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); } // elapsed time, not a clock time
    public Date date = new Date();


    //播放进度
    public int progress = 0;
    /**
     * Only stored and returned by their accessors; nothing here draws or clamps with them.
     */
    public int startProgress, endProgress;

    //最大进度
    public int max = 10000;
    /**
     * progress and max share one unit, read as milliseconds by formatTime, so the default max of
     * 10000 shows as 00:10 once setMax formats it; maxTime stays 00:00 until then.
     */
    public String currentTime = "00:00";
    public String maxTime = "00:00";
    public String emptyTime = "00:00";

    //左右的空余
    public final int spacing = 10;


    //背景色
    public String trackColor = "#808080";
    public String bgColor = "#5A5A5A";
    public Bitmap thumbBitmap;
    public OnSeekChangeListener listener;
    public int width, height;
    public Paint linePaint, bgPaint, textPaint;
    public Rect textBounds;
    public Rect progressRect;

    public boolean inBounds, touching;
    public float thumbX;

    public Paint tickPaint;


    public VoiceSeekBar_(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSeekBar_(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 11dp at density 2.75 is 30.25 + 0.5, which truncates to 30.
        return (int) (dp * density + 0.5f);
    }

    public RectF thumbRect = new RectF();

    /**
     * Renders the drawable at its intrinsic size into a new ARGB bitmap, and returns null when the
     * drawable is null or reports no positive size.
     */
    public final Bitmap loadBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);

        if (drawable == null) {
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // 确保尺寸有效
        if (width <= 0 || height <= 0) {
            return null; // 避免创建Bitmap时发生错误
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#5A5A5A"));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        tickPaint = new Paint();
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(1);
    }

    public final void loadThumb() {
        thumbBitmap = loadBitmap(R.drawable.p6);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes as given. The bar runs from 20dp down to 3dp above the bottom; the
        // track is inset 11dp left and right, 23dp from the top and 6dp from the bottom. The thumb
        // bitmap is reloaded on every measure.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        loadThumb();
        barRect = new RectF(0, dpToPx(20), width, height - dpToPx(3));
        textBounds = new Rect();
        progressRect = new Rect(dpToPx(11), dpToPx(23), width - dpToPx(11), height - dpToPx(6));
    }

    public RectF barRect;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bgPaint.setColor(Color.parseColor(bgColor));

        canvas.drawRoundRect(barRect, 10f, 10f, bgPaint);
        bgPaint.setColor(Color.parseColor(trackColor));

        canvas.drawRect(progressRect, bgPaint);

        // 绘制刻度
        if (dbList != null) {
            // 计算每个分贝级别的位置
            int trackSpan = (int) ((barRect.width() - dpToPx(11) - dpToPx(11)));  // 左右各留出 11dp 的间距
            for (int i = 0; i < dbList.length; i++) {
                // Ticks are spread evenly using integer maths; trackSpan equals the track width.
                // With a 934 px track and 4 values, tick i sits at 934 * i / 4 + 11dp and is
                // trackSpan / 200 pixels wide.
                int tickX = (trackSpan * i / dbList.length) + dpToPx(11);  // 计算每个刻度的位置

                // Needs a loaded thumb bitmap. Each tick is centred on 18.5dp plus half the thumb
                // height, with half-height (track height / 2) * db / 110, so 110 fills the track
                // height. A 100 px track and a value of 55 give 50 * 55 / 110 = 25 px up and down.
                canvas.drawRect(
                        new Rect(
                                tickX,            // 刻度的左边（竖的方位）
                                (int) (dpToPx(18.5f) +   thumbBitmap.getHeight() / 2 -  progressRect.height() / 2 * dbList[i] / 110), // 刻度的上边
                                tickX + (trackSpan / 200), // 刻度的右边（竖的方位）
                                (int) (dpToPx(18.5f) + thumbBitmap.getHeight() / 2 + (progressRect.height() / 2) * dbList[i] / 110)
                        )
                        , tickPaint  // 使用名为 tickPaint 的画笔
                );

            }
        }
        // Zero means the thumb was never placed, so it starts at the track's left edge; a thumb at
        // x = 0 is treated the same way.
        if (thumbX == 0) {
            thumbX = progressRect.left;
        }
        // The thumb is a 2dp wide bar centred on thumbX, reaching from 18.5dp to 73.5dp down.
        thumbRect.set(thumbX - dpToPx(1), dpToPx(18.5f),
               thumbX- dpToPx(1) + dpToPx(2), dpToPx(73.5f));
        bgPaint.setColor(getResources().getColor(R.color.black));


        // 绘制矩形
        canvas.drawRoundRect(thumbRect, dpToPx(1), dpToPx(1), bgPaint);

        // Draw text: current time
        textPaint.getTextBounds(maxTime, 0, maxTime.length(), textBounds);
        // textBounds is measured from maxTime, so the max label's right edge lands at
        // progressRect.right + 11dp, the view's right edge; currentTime starts at x = 0.
        int timeY = dpToPx(15);
        canvas.drawText(currentTime, (progressRect.left-dpToPx(11)), timeY, textPaint);

        // Draw text: max time at the end
        canvas.drawText(maxTime, progressRect.right - textBounds.width() + dpToPx(11), timeY, textPaint);


    }

    public String formatTime(long milliseconds) {
        date.setTime(milliseconds);
        return format.format(date);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger events go to the default handling; a disabled bar returns false and so
        // receives nothing more of that gesture.
        if (event.getPointerCount() > 1) return super.onTouchEvent(event);
        if (!isEnabled()) return false;
        float x;
        int action = event.getAction();
        boolean isUpdate = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                inBounds = false;
                touching = true;
                // A drag takes hold only if it starts more than 10 px inside the track edges, and
                // inBounds then decides every MOVE of that gesture.
                if (x > progressRect.left + 10 && x < progressRect.right - 10) inBounds = true;
                listener.onStartTracking(progress);
                if (inBounds) {
                    if (touching) {
                        if (x < progressRect.left) {
                            thumbX = progressRect.left;
                        } else {
                            if (x > progressRect.right) {
                                thumbX = progressRect.right;
                            } else {
                                thumbX = x;
                            }
                        }
                        // Maps pixels to progress: a view 1000 px wide at density 3 has 11dp = 33
                        // and a 934 px track, so thumbX 500 gives (500 - 33) * 10000 / 934 = 5000.
                        this.progress = (int) ((thumbX - (dpToPx(11))) * 1.0F * max / progressRect.width());
                        isUpdate = true;
                    }
                }
                this.currentTime = formatTime(progress);
                if (isUpdate) {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();


                if (touching) {
                    if (inBounds) {
                        if (x < progressRect.left) {
                            thumbX = progressRect.left;
                        } else {
                            if (x > progressRect.right) {
                                thumbX = progressRect.right;
                            } else {
                                thumbX = x;
                            }
                        }
                        isUpdate = true;
                    }
                }

                // Recomputed on every move, even when the gesture started out of bounds and the
                // thumb stayed put.
                this.progress = (int) ((thumbX - (dpToPx(11))) * 1.0F * max / progressRect.width());
                currentTime = formatTime(progress);
                if (isUpdate) {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Reports the progress left by the last DOWN or MOVE.
                listener.onStopTracking(progress);
                currentTime = formatTime(progress);
                if (isUpdate) {
                    invalidate();
                }
                return true;
        }
        // Other actions, such as cancel, only refresh the label and are still consumed.
        currentTime = formatTime(progress);
        return true;
    }

    public int[] dbList;

    /**
     * Values are read against a scale of 110, the level that fills the track height.
     */
    public void setDbList(int[] dbList) {
        this.dbList = dbList;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartProgress() {
        return startProgress;
    }

    public int getEndProgress() {
        return endProgress;
    }

    public void setMax(int max) {
        this.max = max;
        // Refreshes the right label, so 65000 becomes 01:05.
        maxTime = formatTime(max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // Inverse of the touch mapping in integer maths: 934 * 5000 / 10000 + 33 = 500. It
        // requires onMeasure to have built progressRect, a non-zero max, and progressRect.width()
        // * progress within int range.
        thumbX = (progressRect.width() * progress / max) + dpToPx(11);

        this.currentTime = formatTime(this.progress);
        invalidate();
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = startProgress;
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = endProgress;
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onStartTracking fires on touch down and onStopTracking on lift, so a listener must be set
     * before the first touch.
     */
    public interface OnSeekChangeListener {
        void onStopTracking(int progress);

        void onStartTracking(int progress);
    }
}
