// Stand-in for Glide's RequestBuilder: into() decodes the image and shows it in the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

public class RequestBuilder<TranscodeType> {
    private static final String TAG = "Glide";
    private final Context context;
    private final Uri uri;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        if (requestOptions != null) {
            options = requestOptions;
        }
        return this;
    }

    /**
     * Decodes the file now and sets it on the view on the main thread. A model that cannot be
     * decoded leaves the view as it was, as Glide does without an error drawable.
     */
    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        final ViewTarget<ImageView, TranscodeType> target = new ViewTarget<>(view);
        // Decoding runs synchronously on the calling thread at full size with no caching, and the
        // options from apply are never read; the real Glide loads in the background and sizes the
        // image to the view.
        final Bitmap bitmap = decode();
        if (bitmap == null) {
            Log.w(TAG, "Load failed for " + uri);
            return target;
        }
        final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.setImageDrawable(drawable);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> view.setImageDrawable(drawable));
        }
        return target;
    }

    private Bitmap decode() {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w(TAG, "Load failed for " + uri, e);
            return null;
        }
    }
}
