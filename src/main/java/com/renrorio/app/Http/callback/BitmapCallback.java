/*
 * Decodes the whole response body into a Bitmap on the background thread.
 */
package com.renrorio.app.Http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/**
 * desc   : 返回图片
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // decodeStream returns null for undecodable data, so the throw sends onError instead of
        // passing null to onSuccess.
        if (bitmap == null) {
            throw new IOException("not an image: " + response.request().url());
        }
        return bitmap;
    }
}
