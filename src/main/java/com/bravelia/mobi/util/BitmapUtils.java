/*
 * Decodes, scales, rotates, crops and joins Android bitmaps. decodeSampledBitmap reads the image
 * bounds first, picks a sample size with calculateInSampleSize, decodes, and then applies the EXIF
 * rotation through readExifRotation and rotate. compressToFile builds on that decode to re-encode
 * a file in place as JPEG. The remaining helpers each take bitmaps and return a new or unchanged
 * bitmap.
 */
package com.bravelia.mobi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    public static Bitmap scaleToArea(Bitmap bitmap, float targetWidth, float targetHeight){

        // sqrt(w·h) serves as a single side limit; for 800×800 it is 800.
        final double targetArea = Math.sqrt(targetWidth * targetHeight);

        // Only bitmaps with a side above the limit are scaled; others come back as the same
        // instance.
        if(bitmap.getWidth() > targetArea || bitmap.getHeight() > targetArea){
            Matrix matrix = new Matrix();
        // resize the bit map
            double minScaleRatio = Math.min(targetArea / bitmap.getWidth(), targetArea / bitmap.getHeight());

            // Uniform scale by the smaller ratio, so the longer side hits the limit. For example,
            // 1600×1200 with a limit of 800 gives ratios 0.5 and 0.667; 0.5 is used, producing
            // 800×600.
            matrix.postScale((float)minScaleRatio, (float)minScaleRatio);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // The int sizes widen to float for scaleToArea.
        return scaleToArea(bitmap, targetWidth, targetHeight);
    }

    /**
     * Re-encodes the image at roughly 800×800, upright, as JPEG at quality 80, overwriting the
     * source path. Any exception, including a failed decode, returns null.
     */
    public static File compressToFile(String filePath){
        FileOutputStream out;
        try {
            Bitmap bitmap = decodeSampledBitmap(filePath, 800, 800);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            int quality = 80;
            out = new FileOutputStream(filePath);
            bitmap.compress(format, quality, out);
            out.close();
            return new File(filePath);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Samples by the shorter side's ratio. For example, 4000×3000 with 800×800 gives
     * round(3000/800) = round(3.75) = 4. Math.round can give 0, as with 1000×300, and
     * BitmapFactory treats any value below 1 as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        final int bitmapHeight = options.outHeight;
        final int bitmapWidth = options.outWidth;
        int inSampleSize = 1;

        if (bitmapHeight > reqHeight || bitmapWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (bitmapWidth > bitmapHeight) {
                inSampleSize = Math.round((float) bitmapHeight / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) bitmapWidth / (float) reqWidth);
            }

        }
        return inSampleSize;
    }

    public static Bitmap  decodeSampledBitmap(String imagePath, int reqWidth,
                                              int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        if (reqHeight != 0 && reqWidth != 0) {
            // A zero requested size skips sampling and decodes at full size.
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
        }
        options.inJustDecodeBounds = false;
        final  Bitmap resourceBitmap = BitmapFactory.decodeFile(imagePath,  options);
        // The decoded bitmap is turned upright by its EXIF degrees; rotate builds a new bitmap.
        return rotate(resourceBitmap, readExifRotation(imagePath));
    }

    /**
     * Center-crops to a square of side min(w, h), reusing a Glide pool bitmap when one is
     * available, and paints a circle of radius min/2 from the source.
     */
    public static Bitmap toCircle(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,  Bitmap source) {
        final int minSize = Math.min(source.getWidth(), source.getHeight());

        final int squareWidth = (source.getWidth() - minSize) / 2;
        final int squareHeight = (source.getHeight() - minSize) / 2;

        Bitmap squareBitmap;
        squareBitmap = pool.get(minSize, minSize, Bitmap.Config.ARGB_8888);
        if (squareBitmap == null) {
            squareBitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(squareBitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);

        if (squareWidth != 0 || squareHeight != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // The shader is shifted so the centered square lands at the origin. For example,
            // 300×200 gives minSize 200 and a shift of (-50, 0).
            matrix.setTranslate(-squareWidth, -squareHeight);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = minSize / 2f;
        canvas.drawCircle(r, r, r, paint);


        return squareBitmap;
    }

    /**
     * Returns null if either source is null or recycled. The output width is the wider source's
     * width when fill is true, otherwise the narrower one's.
     */
    public static Bitmap concatVertical(Bitmap source1, Bitmap source2, boolean fill){
        if(source1 == null || source1.isRecycled() || source2 == null || source2.isRecycled()){
            return null;
        }

        int newBitmapWidth;
        int newBitmapHeight;

        if(fill){
            newBitmapWidth = source1.getWidth() > source2.getWidth()? source1.getWidth() : source2.getWidth();
        }else{
            newBitmapWidth = source1.getWidth() < source2.getWidth()? source1.getWidth() : source2.getWidth();
        }

        // The new width equals one source's width, so at most one source needs rescaling, and its
        // aspect ratio is kept. For example, 400×300 and 800×100 with fill give an 800×600 top,
        // for a total height of 700.
        if(source1.getWidth() != newBitmapWidth){
            Bitmap newBitmap1 = Bitmap.createScaledBitmap(
                    source1,
                    newBitmapWidth,
                    (int)((source1.getHeight() * 1.0f / source1.getWidth()) * newBitmapWidth),
                    false
            );

            source1 = newBitmap1;
        }else if(source2.getWidth() != newBitmapWidth){
            Bitmap newBitmap2 = Bitmap.createScaledBitmap(
                    source2,
                    newBitmapWidth,
                    (int)((source2.getHeight() * 1.0f / source2.getWidth()) * newBitmapWidth),
                    false
            );

            source2 = newBitmap2;
        }

        newBitmapHeight = source1.getHeight() + source2.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(newBitmapWidth, newBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect srcRect1 = new Rect(0, 0, source1.getWidth(), source1.getHeight());
        Rect srcRect2 = new Rect(0, 0, source2.getWidth(), source2.getHeight());
        Rect dstRect2 = new Rect(0, source1.getHeight(), newBitmapWidth, newBitmapHeight);

        // The first source keeps its own size at the top, so its source rect doubles as the
        // destination; the second is drawn directly below it.
        canvas.drawBitmap(source1, srcRect1, srcRect1, null);
        canvas.drawBitmap(source2, srcRect2, dstRect2, null);

        return bitmap;
    }

    /**
     * Only the 90, 180 and 270 orientation tags map to degrees; every other tag, and any
     * IOException, yields 0.
     */
    public static int readExifRotation(String pathName) {
        int degree = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(pathName);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    public static Bitmap rotate(Bitmap bitmap, float degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
