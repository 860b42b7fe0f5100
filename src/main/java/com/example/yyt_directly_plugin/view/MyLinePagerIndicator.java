/*
 * Tab indicator line for the MagicIndicator navigator. It receives the tab positions through
 * onPositionDataProvide; on each onPageScrolled call it blends between the current and next tab to
 * place mLineRect, then redraws. onDraw stretches the bitmap into that rectangle when one is set
 * and otherwise fills a rounded rectangle with mPaint. mMode chooses whether the line spans the
 * whole tab, the tab's content bounds, or a fixed mLineWidth centred in the tab. mPaint's colour
 * is blended from mColors, but the first scroll also installs a colorStart shader on it, and from
 * then on the shader sets the fill colour.
 */
package com.example.yyt_directly_plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.example.yyt_directly_plugin.R;
import com.example.yyt_directly_plugin.util.DpUtil;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class MyLinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * Built on the first scroll and never rebuilt, so a later setColorStart does not reach the
     * line's fill.
     */
    private LinearGradient backGradient;
    /**
     * When not null, this bitmap is drawn in place of the rounded line.
     */
    Bitmap bitmap;
    int colorStart;
    private Interpolator mEndInterpolator;
    private Paint mPaint;
    private List<PositionData> mPositionDataList;
    private float mLineHeight;
    private float mLineWidth;
    private int mMode;
    private float mRoundRadius;
    private float mXOffset;
    private float mYOffset;
    private List<Integer> mColors;
    private Interpolator mStartInterpolator;

    public MyLinePagerIndicator(Context context) {
        super(context);
        this.mStartInterpolator = new LinearInterpolator();
        this.mEndInterpolator = new LinearInterpolator();
        this.mLineRect = new RectF();
        this.colorStart = getResources().getColor(R.color.color_FF2242);
        init(context);
    }

    /**
     * Stays empty until the first onPageScrolled, so nothing visible is drawn before the pager
     * scrolls.
     */
    private RectF mLineRect;

    private void init(Context context) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mPaint = new Paint(1);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mLineHeight = (float) UIUtil.dip2px(context, 3.0d);
        // The width matters only in exact mode (the default branch of the switch); the other modes
        // take their width from the tab bounds.
        this.mLineWidth = (float) UIUtil.dip2px(context, 10.0d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            Paint paint = new Paint();
            // A null source rectangle draws the whole bitmap scaled to fit mLineRect.
            canvas.drawBitmap(this.bitmap, null, this.mLineRect, paint);
            return;
        }
        RectF rectF = this.mLineRect;
        float f = this.mRoundRadius;
        canvas.drawRoundRect(rectF, f, f, this.mPaint);
    }

    public void setColorStart(int color) {
        this.colorStart = color;
    }

    public void setBitmap(int res) {
        this.bitmap = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float xLeftA;
        float xRightA;
        float xLeftB;
        float xRightB;
        // Without position data the rectangle stays where it was.
        if (this.mPositionDataList != null && !this.mPositionDataList.isEmpty()) {
            if (!(this.mColors == null || this.mColors.size() <= 0)) {
                // Blends colour position into colour position + 1, both taken modulo the list
                // size; for example, 3 colours, position 4 and offset 0.5 give the midpoint of
                // entries 1 and 2.
                this.mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, this.mColors.get(Math.abs(position) % this.mColors.size()).intValue(), this.mColors.get(Math.abs(position + 1) % this.mColors.size()).intValue()));
            }
            int width = getWidth() / 3;
            int height = getHeight();
            if (this.backGradient == null) {
                // Both gradient stops are colorStart, so the shader fills with solid colorStart
                // whatever end point is computed from the view width.
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, (float) DpUtil.dp2px(getContext(), width / 2), (float) height, new int[]{this.colorStart, this.colorStart}, (float[]) null, Shader.TileMode.MIRROR);
                this.backGradient = linearGradient;
                this.mPaint.setShader(this.backGradient);
            }
            PositionData current = FragmentContainerHelper.getImitativePositionData(this.mPositionDataList, position);
            PositionData next = FragmentContainerHelper.getImitativePositionData(this.mPositionDataList, position + 1);
            switch (this.mMode) {
                case 0:
                    xLeftA = ((float) current.mLeft) + this.mXOffset;
                    xLeftB = ((float) next.mLeft) + this.mXOffset;
                    xRightA = ((float) current.mRight) - this.mXOffset;
                    xRightB = ((float) next.mRight) - this.mXOffset;
                    break;
                case 1:
                    xLeftA = ((float) current.mContentLeft) + this.mXOffset;
                    xLeftB = ((float) next.mContentLeft) + this.mXOffset;
                    xRightA = ((float) current.mContentRight) - this.mXOffset;
                    xRightB = ((float) next.mContentRight) - this.mXOffset;
                    break;
                default:
                    xLeftA = ((float) current.mLeft) + (((float) current.width()) - this.mLineWidth) / 2.0f;
                    xLeftB = ((float) next.mLeft) + (((float) next.width()) - this.mLineWidth) / 2.0f;
                    xRightA = ((float) current.mLeft) + (((float) current.width()) + this.mLineWidth) / 2.0f;
                    xRightB = ((float) next.mLeft) + (((float) next.width()) + this.mLineWidth) / 2.0f;
                    break;
            }
            // Each edge moves with its own interpolator, so different start and end interpolators
            // stretch the line as it travels; with linear ones at offset 0.5, each edge sits
            // halfway between the two tabs.
            this.mLineRect.left = xLeftA + ((xLeftB - xLeftA) * this.mStartInterpolator.getInterpolation(positionOffset));
            this.mLineRect.right = xRightA + ((xRightB - xRightA) * this.mEndInterpolator.getInterpolation(positionOffset));
            this.mLineRect.top = (((float) getHeight()) - this.mLineHeight) - this.mYOffset;
            this.mLineRect.bottom = ((float) getHeight()) - this.mYOffset;
            invalidate();
        }
    }

    /**
     * Selection needs no handling here; the line moves only through onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is stored as passed in, not copied.
        this.mPositionDataList = dataList;
    }

    public float getYOffset() {
        return this.mYOffset;
    }

    public void setYOffset(float yOffset) {
        this.mYOffset = yOffset;
    }

    public float getXOffset() {
        return this.mXOffset;
    }

    public void setXOffset(float xOffset) {
        this.mXOffset = xOffset;
    }

    public float getLineHeight() {
        return this.mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return this.mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return this.mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.mRoundRadius = roundRadius;
    }

    public int getMode() {
        return this.mMode;
    }

    public void setMode(int mode) {
        // Only the three MODE_ values are accepted; any other value throws.
        if (mode == 2 || mode == 0 || mode == 1) {
            this.mMode = mode;
            return;
        }
        throw new IllegalArgumentException("mode " + mode + " not supported.");
    }

    public Paint getPaint() {
        return this.mPaint;
    }

    public List<Integer> getColors() {
        return this.mColors;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList returns a fixed-size list backed by the varargs array; calling this with
        // no colours leaves an empty list, and the blend then leaves mPaint's colour unchanged.
        this.mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return this.mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.mStartInterpolator = startInterpolator;
        // A null interpolator is replaced with a linear one, so onPageScrolled can always call
        // getInterpolation.
        if (this.mStartInterpolator == null) {
            this.mStartInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return this.mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.mEndInterpolator = endInterpolator;
        if (this.mEndInterpolator == null) {
            this.mEndInterpolator = new LinearInterpolator();
        }
    }
}
