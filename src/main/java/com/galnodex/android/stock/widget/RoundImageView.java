/*
 * Shows an image with rounded corners. Any bitmap drawable set on the view is replaced by a
 * rounded copy made by ImageUtils.toRoundCorner. The corner size is a fraction of the bitmap's
 * shorter side, not a pixel value.
 */
package com.galnodex.android.stock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.util.ImageUtils;

public class RoundImageView extends ImageView{

    /**
     * Ratio of the shorter bitmap side, read from the cornerRatio attribute with a default of 0.5.
     * It stays 0 when the context-only constructor is used.
     */
    private float mRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        setCornerRadius(typedArray.getFloat(R.styleable.RoundImageView_cornerRatio, 0.5F));
        typedArray.recycle();
    }

    public float getCornerRadius() {
        return mRadius;
    }

    public void setCornerRadius(float radius) {
        mRadius = radius;
        // Re-applies the current drawable so the new ratio takes effect. A drawable set while the
        // superclass constructor ran was processed with a ratio of 0.
        Drawable drawable = getDrawable();
        setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drawables that are not bitmap drawables, and null, go to the superclass unchanged.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawabe = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawabe.getBitmap();
            // Example: a 200x100 bitmap with a ratio of 0.5 gets a corner of (int)(100 * 0.5) =
            // 50.
            int corner = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * mRadius);
            bitmap = ImageUtils.toRoundCorner(bitmap, corner);

            drawable = new BitmapDrawable(getResources(), bitmap);
        }

        super.setImageDrawable(drawable);
    }
}
