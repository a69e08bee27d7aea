// Stand-in for LabelView, which no registry serves: only the members the app calls.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a label drawn as a band across its top-left corner.
 */
public class LabelImageView extends ImageView {

    private final Paint mBand = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLabel = "";
    private boolean mVisual = true;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, which reads the label's text, colors, size and position from XML
     * attributes, this stub ignores attrs and always starts with a red band and white 12sp text.
     */
    public LabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBand.setColor(Color.RED);
        mText.setColor(Color.WHITE);
        mText.setTextAlign(Paint.Align.CENTER);
        mText.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabelText(String text) {
        mLabel = text == null ? "" : text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        mBand.setColor(color);
        invalidate();
    }

    public void setLabelVisual(boolean visual) {
        mVisual = visual;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mVisual) return;
        float size = mText.getTextSize();
        float offset = size * 4.5f;
        canvas.save();
        canvas.translate(offset, offset);
        canvas.rotate(-45);
        canvas.drawRect(-offset * 2, -offset - size, offset * 2, -offset + size * 0.5f, mBand);
        canvas.drawText(mLabel, 0, -offset, mText);
        canvas.restore();
    }
}
