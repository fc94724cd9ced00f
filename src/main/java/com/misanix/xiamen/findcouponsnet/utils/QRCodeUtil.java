/*
 * Encodes text as a QR code with ZXing and paints the resulting bit matrix, black on white, into
 * an ARGB bitmap of exactly the requested size.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成(ZXing)
 */
public class QRCodeUtil {
    private static final String TAG = "QRCodeUtil";

    /**
     * 生成width*height的二维码(logo不画); 内容为空或生成失败返回null
     */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        // Empty text or a non-positive size returns null up front instead of reaching the encoder.
        if (StringUtil.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest error correction, letting the code still scan with roughly 30% of
        // it damaged or covered.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module keeps the quiet zone narrow, leaving more of the bitmap for the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            Log.e(TAG, "生成二维码失败", e);
            return null;
        }
        // Row-major buffer where pixel (x, y) sits at y * width + x; for example, x=3, y=2 in a
        // 100-wide image is index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the buffer rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
