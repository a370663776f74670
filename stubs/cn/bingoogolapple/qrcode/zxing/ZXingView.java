/*
 * Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView: the QRCodeView whose decoder is
 * com.google.zxing. Preview frames are turned upright and read as PlanarYUVLuminanceSource;
 * pictures are read as RGBLuminanceSource. Frames are tried for the QR format, or for the common
 * one-dimensional formats in barcode style; pictures are tried for every format zxing knows.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height, int rotation) {
        byte[] luminance = data;
        int w = width;
        int h = height;
        if (rotation == 90 || rotation == 270) {
            luminance = rotateQuarter(data, width, height, rotation == 90);
            w = height;
            h = width;
        } else if (rotation == 180) {
            luminance = new byte[width * height];
            for (int i = 0; i < luminance.length; i++) {
                luminance[i] = data[luminance.length - 1 - i];
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.POSSIBLE_FORMATS, isBarcodeStyle()
                ? Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODABAR, BarcodeFormat.ITF)
                : Collections.singletonList(BarcodeFormat.QR_CODE));
        return decode(new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false), hints);
    }

    @Override
    protected String processBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return decode(new RGBLuminanceSource(width, height, pixels), hints);
    }

    /**
     * Tries the hybrid binarizer first and the global histogram one second; null when neither
     * finds a code.
     */
    private static String decode(LuminanceSource source, Map<DecodeHintType, Object> hints) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            Result result;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                reader.reset();
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            }
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Turns the Y plane a quarter turn, clockwise or counter-clockwise.
     */
    private static byte[] rotateQuarter(byte[] data, int width, int height, boolean clockwise) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int target = clockwise
                        ? x * height + (height - 1 - y)
                        : (width - 1 - x) * height + y;
                rotated[target] = data[y * width + x];
            }
        }
        return rotated;
    }
}
