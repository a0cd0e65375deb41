/*
 * Bitmap helpers with no shared state. One decodes a file shrunk by a power-of-two sample so large
 * photos take less memory. The other fits a photo to a frame drawable and keeps it only where a
 * mask drawable is opaque.
 */
package com.renmelix.diary.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageHelper {

    /** Decodes the file with the largest power-of-two sample that keeps both sides at least the size asked. */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still meet both sizes. For 400x300 asked at
        // 100x100: 200 and 150 pass, so sample becomes 2; at 4 the height is 75, so the loop stops
        // and the result is 200x150.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The photo at the frame's size, cut to the mask's shape and drawn over the frame. */
    public static Bitmap getMaskedPhoto(Resources res, Bitmap photo, int frameDrawable, int maskDrawable) {
        // Decoded resources are not mutable, so a mutable ARGB copy is made to draw on; its size
        // sets the size of the output.
        Bitmap result = BitmapFactory.decodeResource(res, frameDrawable).copy(Bitmap.Config.ARGB_8888, true);
        int w = result.getWidth(), h = result.getHeight();
        Bitmap cut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.drawBitmap(Bitmap.createScaledBitmap(photo, w, h, true), 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the photo's pixels only where the mask has alpha, scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, maskDrawable), w, h, true), 0, 0, paint);
        // The cut photo goes over the frame, so the frame shows through where the mask was
        // transparent.
        new Canvas(result).drawBitmap(cut, 0, 0, null);
        return result;
    }
}
