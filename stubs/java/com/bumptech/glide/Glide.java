// Stand-in for Glide (com.bumptech.glide, an AAR): the entry point that hands out request managers.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static Glide get(Context context) {
        return new Glide();
    }

    /** This stand-in decodes each request afresh and keeps no disk cache: nothing to clear. */
    public void clearDiskCache() {
    }

    /** No memory cache is kept either. */
    public void clearMemory() {
    }
}
