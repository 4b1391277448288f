// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator),
// which no registry serves: a row of ring dots with a filled dot on the current page.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Only draws: unlike the library's CircleNavigator, it ignores touch and offers no circle click
 * listener.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private int circleCount;
    private int circleColor = 0xFFFFFFFF;
    private final int radius;
    private final int spacing;
    private final int strokeWidth;
    private int currentIndex;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
        // Radius, spacing and stroke are fixed here at 3, 8 and 1 dp; the library's
        // CircleNavigator changes them through setRadius, setCircleSpacing and setStrokeWidth.
        radius = UIUtil.dip2px(context, 3);
        spacing = UIUtil.dip2px(context, 8);
        strokeWidth = UIUtil.dip2px(context, 1);
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount <= 0 ? 0 : circleCount * radius * 2 + (circleCount - 1) * spacing + strokeWidth * 2;
        int height = radius * 2 + strokeWidth * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float centerX(float index) {
        int rowWidth = circleCount * radius * 2 + (circleCount - 1) * spacing;
        float start = (getWidth() - rowWidth) / 2f + radius;
        return start + index * (radius * 2 + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) return;
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(centerX(i), cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float at = Math.min(currentIndex + offset, circleCount - 1);
        canvas.drawCircle(centerX(at), cy, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
