/*
 * Adds each sticker bitmap as a centred, wrap-content ImageView child with its own drag handler.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.FrameTouchListener;

// The stickers on the photo; each can be dragged.
public class StickerView extends FrameLayout {
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(getContext());
        sticker.setImageBitmap(bitmap);
        // A new listener for each sticker, because FrameTouchListener keeps the drag start in its
        // own fields, and a shared one would mix the offsets of different stickers.
        sticker.setOnTouchListener(new FrameTouchListener());
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
