/*
 * Decodes a QR code from an image file on disk into a ZXing Result. A first pass reads only the
 * image bounds, and from them a power-of-two sample size is picked. The downsampled bitmap is then
 * decoded, its ARGB pixels are copied into an array and the bitmap is freed. Finally ZXing runs,
 * limited to QR and using its slower, more thorough search.
 */
package com.bravelia.mobi.module.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file. The picture is scaled down to at most MAX_SIZE pixels a
 * side before decoding; no code, or a file that is not a picture, gives null.
 */
public final class QrImageDecoder {

    private static final int MAX_SIZE = 1024;

    private QrImageDecoder() {
    }

    public static Result decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode allocates no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample until both sides fit. For example, 3000x2000 goes 1, then 2 (1500 is
        // still too wide), then 4 (750x500). An unreadable file leaves sizes that are not above
        // the limit, so the sample stays 1 and the second decode returns null.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap's memory is released before the slower
        // ZXing decode runs.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            // No code found, a bad checksum and a bad format all land here and become null.
            return null;
        }
    }
}
