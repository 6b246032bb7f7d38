/*
 * Paints a message bubble in one anti-aliased colour. draw traces a rounded rectangle, inset by
 * the tail width on the gravity side, plus a triangle from the body's top edge out to the bounds
 * edge. getPadding reports insets from the same radius and tail, so content lays out inside the
 * body. Both sizes are 8dp, converted to pixels once in the constructor.
 */
package in.valsano.inputmethod.sparks.database;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Chat bubble background: a rounded rectangle in one colour with a small tail at the top of the
 * START or END side. The padding keeps the text clear of the tail.
 */
public class MessageBubbleDrawable extends Drawable {

    public enum Gravity {
        START, END
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Gravity mGravity;
    private final float mTail;
    private final float mRadius;

    public MessageBubbleDrawable(Context context, int colorRes, Gravity gravity) {
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mGravity = gravity;
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 both the tail and the corner radius come out at 16 pixels.
        mTail = 8 * density;
        mRadius = 8 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean start = mGravity == Gravity.START;
        // The tail sits outside the rounded body, at its top corner on the chosen side.
        RectF body = new RectF(bounds.left + (start ? mTail : 0), bounds.top,
                bounds.right - (start ? 0 : mTail), bounds.bottom);
        mPath.reset();
        mPath.addRoundRect(body, mRadius, mRadius, Path.Direction.CW);
        float edge = start ? body.left : body.right;
        float tip = start ? bounds.left : bounds.right;
        mPath.moveTo(edge, bounds.top);
        mPath.lineTo(tip, bounds.top);
        // The triangle runs from the body edge at the top, out to the bounds edge, and back to the
        // body edge two tail widths down. With a 16 px tail it covers the top 32 px of that side.
        mPath.lineTo(edge, bounds.top + 2 * mTail);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int side = Math.round(mRadius);
        int tail = Math.round(mTail);
        // With radius and tail both 16 px and START gravity this gives left 32, top 8, right 16,
        // bottom 8; END swaps the left and right values.
        padding.set(side + (mGravity == Gravity.START ? tail : 0), side / 2,
                side + (mGravity == Gravity.END ? tail : 0), side / 2);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
