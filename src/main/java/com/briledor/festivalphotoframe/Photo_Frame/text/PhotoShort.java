package com.briledor.festivalphotoframe.Photo_Frame.text;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Holds one sticker or text on the picture: a drag moves it, a touch selects it and marks it. */
public class PhotoShort extends FrameLayout {

    /** The image of the PhotoShort made last. */
    public static ImageView image;
    private float dx, dy;

    public PhotoShort(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The click listener unselects all, then this one is marked.
                performClick();
                setBackgroundColor(0x6633B5E5);
                dx = getX() - event.getRawX();
                dy = getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() + dx);
                setY(event.getRawY() + dy);
                break;
        }
        return true;
    }

    public void disableAll() {
        setBackgroundColor(0);
    }
}
