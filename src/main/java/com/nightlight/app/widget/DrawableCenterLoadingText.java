/*
 * Keeps a loading flag on a text view. startLoading sets the flag and puts the platform drawable
 * ic_popup_sync as the left compound drawable. stopLoading clears the flag and the drawable.
 * performClick checks the flag, so click handling is skipped while loading.
 */
package com.nightlight.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A button-like text that shows a spinner drawable beside its text while loading and ignores
 * clicks until loading stops.
 */
public class DrawableCenterLoadingText extends AppCompatTextView {

    private boolean mLoading;

    public DrawableCenterLoadingText(Context context) {
        super(context);
    }

    public DrawableCenterLoadingText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        mLoading = true;
        Drawable spinner = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_popup_sync);
        // Intrinsic bounds give the drawable its own size without a separate setBounds call.
        setCompoundDrawablesWithIntrinsicBounds(spinner, null, null, null);
    }

    public void stopLoading() {
        mLoading = false;
        // This clears all four compound drawables, so a drawable set on any side by other code is
        // removed too.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean performClick() {
        // While loading, the && short-circuits, so super.performClick is never called, no click
        // listener runs and false is returned.
        return !mLoading && super.performClick();
    }
}
