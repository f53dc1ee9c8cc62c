/*
 * Draws its children and then keeps them only where a mask drawable is opaque, by compositing the
 * mask onto an offscreen layer with DST_IN. setMask swaps the mask and forces a redraw. With no
 * mask, the children draw normally.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Shows its children only where its mask picture is opaque.
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private Drawable mask;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the pixels already drawn, scaled by the alpha of what is drawn on top, so
        // transparent mask areas erase the children.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The first layer collects the children so that the mask acts on them alone and not on
        // what lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The second layer carries maskPaint. When it is restored, the mask drawn into it is
        // composited onto the children's layer with DST_IN.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // The bounds are set on every draw, so the mask follows the view's current size.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring to the first layer's count pops both layers, first applying the mask and then
        // drawing the result onto the canvas.
        canvas.restoreToCount(layer);
    }
}
