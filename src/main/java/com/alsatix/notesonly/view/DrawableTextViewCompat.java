/*
 * A text view whose start, top and end compound drawables are tinted with one color. When it is
 * built from XML, init reads the tint and the left and top drawables from the
 * DrawableTextViewCompat styleable. Each setter replaces one drawable and tints it with the same
 * color. Every change goes through applyDrawables, which sets all three slots at once and always
 * leaves the bottom slot empty.
 */
package com.alsatix.notesonly.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.alsatix.notesonly.R;

public class DrawableTextViewCompat extends AppCompatTextView {

    private Drawable leftDrawable = null;
    private Drawable topDrawable = null;
    private Drawable rightDrawable = null;
    /**
     * Black unless the XML gives a color; only init changes it, so drawables set later get the
     * same tint.
     */
    private int tintColor = Color.BLACK;

    public DrawableTextViewCompat(Context aContext) {
        this(aContext, null);
    }

    public DrawableTextViewCompat(Context aContext, AttributeSet aAttrs) {
        this(aContext, aAttrs, 0);
    }

    public DrawableTextViewCompat(Context aContext, AttributeSet aAttrs, int defStyle) {
        super(aContext, aAttrs, defStyle);
        init(aContext, aAttrs, defStyle);
    }

    void init(Context aContext, AttributeSet aAttrs, int defStyle) {
        // With the one-argument constructor the attributes are null, so the view starts with no
        // drawables and a black tint.
        if(aAttrs != null) {

            TypedArray vTypedArray = aContext.obtainStyledAttributes(
                    aAttrs, R.styleable.DrawableTextViewCompat, defStyle, 0);

            // Index 0 of the styleable is read as the tint, 1 as the left drawable and 2 as the
            // top one.
            tintColor = vTypedArray.getColor(0, Color.BLACK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                topDrawable = vTypedArray.getDrawable(2);
                leftDrawable = vTypedArray.getDrawable(1);

            } else {

                // Before Lollipop the drawable is loaded by resource id through
                // AppCompatResources, which also handles vector drawables; the -1 default and the
                // > 0 check skip an attribute that is absent.
                int vTopResourceId = vTypedArray.getResourceId(2, -1);
                if(vTopResourceId > 0) {
                    topDrawable = AppCompatResources.getDrawable(aContext, vTopResourceId);
                }

                int vLeftResourceId = vTypedArray.getResourceId(1, -1);
                if(vLeftResourceId > 0) {
                    leftDrawable = AppCompatResources.getDrawable(aContext, vLeftResourceId);
                }
            }

            if(topDrawable != null) {
                // SRC_IN keeps the drawable's shape from its alpha and paints it entirely in the
                // tint color.
                topDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }

            if(leftDrawable != null) {
                leftDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }

            applyDrawables();

            vTypedArray.recycle();
        }
    }

    private void applyDrawables() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 the relative variant puts left in the start slot and right in the end
            // slot, so they swap sides in right-to-left layouts; each drawable is sized to its
            // intrinsic bounds.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    leftDrawable, topDrawable, rightDrawable, null);

        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    leftDrawable, topDrawable, rightDrawable, null);
        }
    }

    /**
     * A null drawable clears the slot; a non-null one is tinted before all slots are reapplied.
     */
    public void setDrawableLeft(Drawable aDrawable) {
        if(aDrawable != null) {
            aDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        this.leftDrawable = aDrawable;
        applyDrawables();
    }

    public void setDrawableTop(Drawable aDrawable) {
        if(aDrawable != null) {
            aDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        this.topDrawable = aDrawable;
        applyDrawables();
    }

    public void setDrawableRight(Drawable aDrawable) {
        if(aDrawable != null) {
            aDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        this.rightDrawable = aDrawable;
        applyDrawables();
    }
}
