/*
 * A focusable view that turns on its pressed state when it gains focus and turns it off when focus
 * leaves.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class FocusView extends View {

    public FocusView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if(gainFocus){
            setPressed(true);
        }else {
            // On focus loss, a view that is already not pressed is left untouched.
            if(!isPressed()){
                return;
            }
            setPressed(false);
        }
    }
}
