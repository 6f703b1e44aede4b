/*
 * Decodes barcodes with ZXing from three kinds of input: a planar camera frame whose leading
 * luminance bytes are rotated a quarter turn before cropping, a packed ARGB pixel array, and image
 * files or Bitmaps that are first turned into such arrays. The constructor converts the caller's
 * MDecodeHintType map into ZXing hints once and installs them on a single MultiFormatReader, which
 * every decodeCode overload then reuses. The reader is reset after each attempt, and a failed
 * decode comes back as null rather than as an exception. The file and Bitmap overloads pass into
 * the int-array overload with a rectangle covering the whole picture.
 */
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.aliyun.iot.aep.sdk.scan.manager.PicDataInfo;
import com.aliyun.iot.aep.sdk.scan.utils.MoZXingLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class DecodeCoreProcessor {
    public static final String TAG = "DecodeCoreProcessor";
    /**
     * Created in the constructor and shared by all decodeCode calls; its hints stay fixed
     * afterwards, since nothing here calls setHints again.
     */
    public MultiFormatReader reader = null;

    //for saving a proxied hints map instance
    public Map<MDecodeHintType, Object> proxyHints;

    /**
     * ZXing-side form of proxyHints; null when the constructor got null, otherwise holding at most
     * TRY_HARDER, POSSIBLE_FORMATS and CHARACTER_SET entries.
     */
    public Map<DecodeHintType, Object> realHints;

    public DecodeCoreProcessor(Map<MDecodeHintType, Object> hints) {
        proxyHints = hints;
        reader = new MultiFormatReader();
        // Conversion has to come before setHints; a null hints map converts to null, so the reader
        // is then set up with no hints at all.
        realHints = convertHints(hints);

        reader.setHints(realHints);
    }

    /**
     * Builds the ZXing hint map key by key: TRY_HARDER and CHARACTER_SET values are copied
     * unchanged, POSSIBLE_FORMATS is mapped format by format, and the other keys checked below are
     * only logged and never forwarded. For example {TRY_HARDER=true, PURE_BARCODE=true} becomes
     * {TRY_HARDER=true} plus one error log line.
     */
    private Map<DecodeHintType, Object> convertHints(Map<MDecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> realHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (hints == null) {
            return null;
        }

        if (hints.containsKey(MDecodeHintType.TRY_HARDER)) {
            realHints.put(DecodeHintType.TRY_HARDER, hints.get(MDecodeHintType.TRY_HARDER));
        }

        if (hints.containsKey(MDecodeHintType.POSSIBLE_FORMATS)) {
            Collection<BarcodeFormat> fmts = EnumSet.noneOf(BarcodeFormat.class);
            // The value must be a Collection or this cast throws ClassCastException; a null value
            // adds no POSSIBLE_FORMATS entry, while an empty collection still installs an empty
            // format set.
            Collection<MBarcodeFormat> mFormats = (Collection<MBarcodeFormat>) hints.get(MDecodeHintType.POSSIBLE_FORMATS);
            if (mFormats != null) {
                // Each MBarcodeFormat is mirrored one-to-one, and only formats named in this chain
                // reach ZXing.
                if (mFormats.contains(MBarcodeFormat.AZTEC)) {
                    fmts.add(BarcodeFormat.AZTEC);
                }
                if (mFormats.contains(MBarcodeFormat.CODABAR)) {
                    fmts.add(BarcodeFormat.CODABAR);
                }
                if (mFormats.contains(MBarcodeFormat.CODE_39)) {
                    fmts.add(BarcodeFormat.CODE_39);
                }
                if (mFormats.contains(MBarcodeFormat.CODE_93)) {
                    fmts.add(BarcodeFormat.CODE_93);
                }
                if (mFormats.contains(MBarcodeFormat.CODE_128)) {
                    fmts.add(BarcodeFormat.CODE_128);
                }
                if (mFormats.contains(MBarcodeFormat.DATA_MATRIX)) {
                    fmts.add(BarcodeFormat.DATA_MATRIX);
                }
                if (mFormats.contains(MBarcodeFormat.EAN_8)) {
                    fmts.add(BarcodeFormat.EAN_8);
                }
                if (mFormats.contains(MBarcodeFormat.EAN_13)) {
                    fmts.add(BarcodeFormat.EAN_13);
                }
                if (mFormats.contains(MBarcodeFormat.ITF)) {
                    fmts.add(BarcodeFormat.ITF);
                }
                if (mFormats.contains(MBarcodeFormat.MAXICODE)) {
                    fmts.add(BarcodeFormat.MAXICODE);
                }
                if (mFormats.contains(MBarcodeFormat.PDF_417)) {
                    fmts.add(BarcodeFormat.PDF_417);
                }
                if (mFormats.contains(MBarcodeFormat.QR_CODE)) {
                    fmts.add(BarcodeFormat.QR_CODE);
                }
                if (mFormats.contains(MBarcodeFormat.RSS_14)) {
                    fmts.add(BarcodeFormat.RSS_14);
                }
                if (mFormats.contains(MBarcodeFormat.RSS_EXPANDED)) {
                    fmts.add(BarcodeFormat.RSS_EXPANDED);
                }
                if (mFormats.contains(MBarcodeFormat.UPC_A)) {
                    fmts.add(BarcodeFormat.UPC_A);
                }
                if (mFormats.contains(MBarcodeFormat.UPC_E)) {
                    fmts.add(BarcodeFormat.UPC_E);
                }
                if (mFormats.contains(MBarcodeFormat.UPC_EAN_EXTENSION)) {
                    fmts.add(BarcodeFormat.UPC_EAN_EXTENSION);
                }
                realHints.put(DecodeHintType.POSSIBLE_FORMATS, fmts);
            }
        }

        if (hints.containsKey(MDecodeHintType.CHARACTER_SET)) {
            realHints.put(DecodeHintType.CHARACTER_SET, hints.get(MDecodeHintType.CHARACTER_SET));
        }

        //not supported, only logged
        if (hints.containsKey(MDecodeHintType.OTHER)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.PURE_BARCODE)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.ALLOWED_LENGTHS)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.ASSUME_CODE_39_CHECK_DIGIT)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.ASSUME_GS1)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.RETURN_CODABAR_START_END)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        if (hints.containsKey(MDecodeHintType.ALLOWED_EAN_EXTENSIONS)) {
            MoZXingLog.Loge(TAG, "unsupport DecodeHintType");
        }

        return realHints;
    }

    /**
     * Decodes a frame whose first width*height bytes are luminance, row by row; validArea is read
     * in the coordinates of the rotated frame, that is inside height x width. Returns the decoded
     * text, or null when validArea is null or nothing is found.
     */
    public String decodeCode(byte[] data, int width, int height, Rect validArea) {
        String retString = null;

        byte[] realData = data;

        if(validArea==null){
            MoZXingLog.Loge(TAG, "the validArea is null，this may be caused by the bad logic");
            return null;
        }


        int realWidth = width;
        int realHeight = height;

        if (isNeedRotate()) {
            // The rotation writes into a new array of the same length, so only the first
            // width*height bytes are filled and the caller's frame is left as it was.
            realData = new byte[data.length];
            // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) lands at row
            // x, column height-1-y of a frame that is height pixels wide. With width 4 and height
            // 3, pixel (1, 0) at index 1 moves to 1*3+3-0-1 = 5, which is row 1, column 2.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    realData[x * height + height - y - 1] = data[x + y * width];
            }
            // Swaps the dimensions to match the rotated layout; the crop below is laid out against
            // these values, not the original width and height.
            int temp = realWidth;
            realWidth = realHeight;
            realHeight = temp;
        }



        // Crops to validArea with no horizontal flip (last argument false); ZXing rejects a crop
        // that reaches past realWidth x realHeight with IllegalArgumentException, which is not
        // caught here.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(realData, realWidth, realHeight, validArea
                .left, validArea.top, validArea.width(), validArea.height(), false);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            // decodeWithState uses the hints installed in the constructor instead of taking hints
            // per call.
            result = reader.decodeWithState(bitmap1);
            Log.d(TAG, "decode result:" + result.toString());
        } catch (ReaderException re) {
            // continue
        } finally {
            // Reset runs on success and on failure alike, clearing per-decode reader state before
            // the next image; only ReaderException is absorbed, so any other exception still
            // propagates after the reset.
            reader.reset();
        }

        // Not-found, checksum and format failures all end here with result still null, so they all
        // return null.
        if (result != null) {
            retString = result.getText();
        }

        return retString;
    }

    /**
     * Returns true in every case, so the byte-array overload always rotates the frame.
     */
    private boolean isNeedRotate() {
        return true;
    }

    /**
     * Decodes packed ARGB pixels; only the width and height of validArea are used, and its left
     * and top play no part, so pixDatas must hold width*height values row by row.
     */
    public String decodeCode(int[] pixDatas, Rect validArea) {
        String retString = null;

        RGBLuminanceSource source = new RGBLuminanceSource(validArea.width(), validArea.height(), pixDatas);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            result = reader.decodeWithState(bitmap1);
            Log.d(TAG, "decode result:" + result.toString());
        } catch (ReaderException re) {
            // continue
        } finally {
            reader.reset();
        }

        if (result != null) {
            retString = result.getText();
        }

        return retString;
    }

    /**
     * Loads the image through MUtils and decodes the whole picture; null comes back here only for
     * an empty path, because MUtils returns a PicDataInfo in every other case.
     */
    public String decodeCode(String filepath) {
        PicDataInfo picInfo = MUtils.getPicInfo(filepath);
        if (picInfo == null) {
            return null;
        }
        //set valid area
        Rect rect = new Rect(0, 0, picInfo.width, picInfo.height);
        return decodeCode(picInfo.pixData, rect);
    }

    public String decodeCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 640x480 bitmap needs 307,200 entries; getPixels fills them
        // row-major with stride width, in the ARGB form that RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Rect rect = new Rect(0, 0, width, height);
        return decodeCode(pixels, rect);
    }

}
