/*
 * Base frame for every row view in this package; its two overrides stop any caller from getting or
 * turning on a drawing cache.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose drawing cache is always disabled.
 */
public class LocalRelativeLayout extends FrameLayout {
    public LocalRelativeLayout(Context context) {
        this(context, null);
    }

    public LocalRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalRelativeLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
    }

    @Override
    public Bitmap getDrawingCache() {
        return null;
    }

    /**
     * The argument is dropped, so even setDrawingCacheEnabled(true) leaves the cache off.
     */
    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        super.setDrawingCacheEnabled(false);
    }
}
