/*
 * Draws a button whose fill grows from left to right with progress, over a thin grey rounded
 * border, while a handler that re-posts itself cycles the scanning label. The animation starts in
 * the constructor, so it runs from creation. setFinish, or detaching from the window, removes the
 * queued messages and stops it. During a scan, callers feed setProgress, then call setFinish to
 * turn the view into a plain button with a selector background.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.CommonUtils;

public class ProgressButton extends AppCompatButton {
    private float mProgress = 0;
    private float mMax = 100f;
    private Paint mProgressPaint;
    private Paint mStrokePaint;
    private RectF mRectF;
    private RectF mStrokeRectF;
    private int mWidth;
    private int mHeight;

    private float mStrokeWidth;
    private float mRadius;

    private static final int PROGRESS_COLOR = Color.WHITE;
    private static final int STROKE_COLOR = 0xff999999;
    private static final int STROKE_WIDTH = 1;
    private static final float RADIUS = 2f;

    /**
     * Created along with the view, so it is bound to the looper of the constructing thread, and
     * every label update runs on that thread.
     */
    private Handler mHandler = new ScanningHandler();
    private static String[] prefix = new String[]{" ", "  ", "   "};
    private static String[] suffix = new String[]{".", "..", "..."};

    // Animates the "scanning" label with a growing dot suffix once per second
    class ScanningHandler extends Handler {
        /**
         * Counts frames. count % 3 picks a matching prefix and suffix, so frame 0 shows one space
         * and one dot, and frame 4 shows two of each.
         */
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            setText(prefix[count % 3] + getContext().getString(R.string.scanning) + suffix[count % 3]);
            count++;
            // Re-posts itself, so the label keeps changing every second until the queued messages
            // are removed by setFinish or when the button leaves its window.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStrokeWidth = CommonUtils.dp2px(context, STROKE_WIDTH);
        initPaint();
        mRadius = CommonUtils.dp2px(context, RADIUS);
        mRectF = new RectF();
        mStrokeRectF = new RectF();

        setBackgroundResource(R.drawable.bg_progress_button_scanning);
        // Starts the scanning loop at once, before the view is attached or measured.
        mHandler.sendEmptyMessage(0);
    }

    private void initPaint() {
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(PROGRESS_COLOR);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setColor(STROKE_COLOR);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The border always spans the whole view, while the fill rectangle is rebuilt on each
        // draw.
        mStrokeRectF.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill width is the progress fraction of the view width: with width 300, progress 40
        // and max 100, the fill ends at x = 120.
        mRectF.set(0, 0, mWidth * mProgress / mMax, mHeight);
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mProgressPaint);
        canvas.drawRoundRect(mStrokeRectF, mRadius, mRadius, mStrokePaint);
        // The fill is drawn first, then the border, then super draws the label on top, so the text
        // stays visible over the white fill.
        super.onDraw(canvas);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        // postInvalidate lets scanning code call this from outside the UI thread.
        postInvalidate();
    }

    public void setMax(float max) {
        // Only stores the maximum, which takes effect at the next redraw.
        mMax = max;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setFinish() {
        mHandler.removeCallbacksAndMessages(null);
        // With transparent paints, onDraw keeps running but the fill and border become invisible.
        // The label keeps its last scanning frame unless the caller replaces it.
        mProgressPaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setColor(Color.TRANSPARENT);
        setTextColor(Color.WHITE);
        postInvalidate();
        setBackgroundResource(R.drawable.bg_progress_button_selector);
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        if (enable) {
            setTextColor(Color.WHITE);
        } else {
            // The disabled state only greys the text and leaves the background drawable as it is.
            setTextColor(Color.parseColor("#a6a6a6"));
        }
    }

}
