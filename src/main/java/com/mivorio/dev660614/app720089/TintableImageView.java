/*
 * ImageView that reads a tint attribute as a ColorStateList and applies it as a color filter. The
 * color used is the one for the current drawable state. Only stateful lists are re-applied on
 * state changes. A missing attribute or resource leaves the view untinted.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * SRC_IN keeps the image's alpha and replaces its colors with the tint color.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTintAttributes(context, attrs, defStyle);
    }

    private void applyTint() {
        if (tintList != null) {
            // States with no matching color give 0, which under SRC_IN makes the image fully
            // transparent.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs,
            int defStyleAttr) {
        try {
            // A null context skips attribute loading, so the view has no tint.
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView,
                        defStyleAttr, 0);

                int tintResourceId = a.getResourceId(
                        R.styleable.TintableImageView_tint,
                        0);
                // A resource reference is resolved through AppCompatResources; otherwise the
                // attribute is read as a direct color, and it is null when unset.
                if (tintResourceId != 0) {
                    tintList = AppCompatResources.getColorStateList(context, tintResourceId);
                } else {
                    tintList = a.getColorStateList(
                            R.styleable.TintableImageView_tint);
                }

                // The typed array is recycled before tinting; applyTint reads only tintList.
                a.recycle();
                applyTint();
            }
        } catch (Resources.NotFoundException e) {
            // For some reason the resource could not be found so won't attempt
            // to continue
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateless list gives the same color in every state, so it is not applied again.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

}
