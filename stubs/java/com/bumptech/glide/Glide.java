// Stand-in for Glide (com.bumptech.glide, an AAR): the entry point that hands out request managers.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
