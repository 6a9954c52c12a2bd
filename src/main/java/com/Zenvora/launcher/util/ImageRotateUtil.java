/*
 * Turns a file's EXIF orientation tag into degrees, which rotateBitmap then applies to a decoded
 * bitmap through a Matrix.
 */
package com.Zenvora.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** The turn a camera photo records in its EXIF data, and the turned picture. */
public class ImageRotateUtil {
    /** 0, 90, 180 or 270 degrees. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as normal; mirrored and transposed orientations also fall to 0,
            // as does a file that can't be read.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 the sides swap, e.g. 400x300 becomes 300x400; filtering is on to smooth
        // the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
