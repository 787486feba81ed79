/*
 * Draws a number followed by a unit, measuring both widths so the pair is centered horizontally as
 * one block. Each part is placed near the top edge using its own text bounds. Text sizes come from
 * XML attributes or from setters that take sp. setSize and setPercent replace both strings and
 * schedule a redraw, and positions are recomputed on every onDraw from the current width.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.CommonUtils;

/**
 * Draws a number followed by its unit (e.g. size and "MB"), centered horizontally.
 */

public class SizeDisplayView extends View {

    private float mNumTextSize;//数字相关参数
    private float mUnitTextSize;//单位相关参数

    private static final int DEF_NUM_TEXT_SIZE = 60;
    private static final int DEF_UNIT_TEXT_SIZE = 18;

    private int mWidth;
    private int mHeight;

    private String mNumText = "100";
    private String mUnitText = "MB";

    private Paint mNumPaint;
    private Paint mUnitPaint;

    /**
     * Scratch rectangle that onDraw reuses for text bounds, so drawing allocates nothing.
     */
    private Rect mRect;

    public SizeDisplayView(Context context) {
        this(context,null);
    }

    public SizeDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SizeDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the two optional size attributes, falling back to sp values scaled for the device.
        // The TypedArray is recycled before the paints are built from these sizes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeDisplayView);
        // The number defaults to 16sp, not DEF_NUM_TEXT_SIZE.
        mNumTextSize = a.getDimension(R.styleable.SizeDisplayView_numTextSize
                , CommonUtils.sp2px(context, 16));
        mUnitTextSize = a.getDimension(R.styleable.SizeDisplayView_unitTextSize
                , CommonUtils.sp2px(context, DEF_UNIT_TEXT_SIZE));
        a.recycle();

        initPaint();

        mRect = new Rect();
    }

    private void initPaint() {
        mNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumPaint.setColor(Color.WHITE);
        mNumPaint.setTextSize(mNumTextSize);

        mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnitPaint.setColor(Color.WHITE);
        mUnitPaint.setTextSize(mUnitTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        // The width drives the centering in onDraw.
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float numTxtWidth = mNumPaint.measureText(mNumText,0,mNumText.length());
        float unitTxtWidth = mUnitPaint.measureText(mUnitText,0,mUnitText.length());
        // Both parts are centered as one block: with view width 200, number width 80 and unit
        // width 20, the number starts at x = 50 and the unit at x = 130.
        float allWidth = numTxtWidth+unitTxtWidth;
        //数字的基线
        mNumPaint.getTextBounds(mNumText,0,mNumText.length(),mRect);
        // Using the bounds height as the baseline puts the tops of the glyphs near y = 0, and
        // descenders fall below the baseline.
        float numbaseLineY = mRect.height();
        canvas.drawText(mNumText,(mWidth-allWidth)/2,numbaseLineY,mNumPaint);

        //单位的基线
        mUnitPaint.getTextBounds(mUnitText,0,mUnitText.length(),mRect);
        // The unit gets its own baseline from its own bounds, so its top lines up with the
        // number's top instead of sharing the number's baseline.
        float unitbaseLineY = mRect.height();
        canvas.drawText(mUnitText,(mWidth-allWidth)/2+numTxtWidth,unitbaseLineY,mUnitPaint);
    }

    public void setSize(long size) {
        // Number and unit come from the same size, so they always describe one value together.
        mNumText = CommonUtils.formatSize(getContext(),size);
        mUnitText = CommonUtils.getSizeUnit(getContext(),size);
        postInvalidate();
    }

    public void setPercent(float percent) {
        // The fraction is truncated, so 99.9 shows as 99.
        mNumText = String.valueOf((int)percent);
        mUnitText = "%";
        postInvalidate();
    }

    public void setNumTextSize(float size) {
        // The argument is in sp and is converted to pixels, whereas the XML attribute values
        // arrive already as pixel dimensions.
        mNumTextSize = CommonUtils.sp2px(getContext(),size);
        mNumPaint.setTextSize(mNumTextSize);
        postInvalidate();
    }

    public void setUnitTextSize(float size) {
        mUnitTextSize = CommonUtils.sp2px(getContext(),size);
        mUnitPaint.setTextSize(mUnitTextSize);
        postInvalidate();
    }
}
