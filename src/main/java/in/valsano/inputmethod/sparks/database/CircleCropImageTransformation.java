/*
 * Glide bitmap transformation that redraws a source bitmap into a same-sized ARGB_8888 bitmap
 * through a clamped shader, filling a rounded rect whose corner radii are half the width and
 * height. The result is an ellipse, or a circle when the source is square. The output size follows
 * the source, not outWidth and outHeight.
 */
package in.valsano.inputmethod.sparks.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropImageTransformation extends BitmapTransformation {
    public CircleCropImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap output = getBitmap(pool, width, height);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Each call has its own paint, so loads transformed at once don't share a shader. The
        // drawn rect matches the source size exactly, so CLAMP never has to extend past the edges.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rect = new RectF(0.f, 0.f, width, height);
        // Radii of width/2 and height/2 make the rounded rect an ellipse touching all four edges:
        // for example, 100x60 gives radii 50 and 30.
        new Canvas(output).drawRoundRect(rect, width / 2.f, height / 2.f, paint);

        return output;
    }

    /**
     * Reuses a pooled ARGB_8888 bitmap of exactly this size when the pool has one; a null from the
     * pool means none fits, so a new bitmap is allocated.
     */
    private Bitmap getBitmap(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Glide keys cached results on this id, so every instance counts as the same transformation.
     */
    @Override
    public String getId() {
        return "CircleCropImageTransformation";
    }
}
