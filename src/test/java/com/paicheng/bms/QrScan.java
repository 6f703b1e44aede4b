/*
 * Creates album pictures of QR codes and drives the app's ScanActivity through its album path to
 * decode one. picture either encodes text with zxing into a black-and-white bitmap or pads a given
 * bitmap with a white border. save writes either one as PNG into the app's cache directory. scan
 * opens the scanner from a screen's QR button. read then creates the preview surface, taps the
 * album, and hands the picked file back as the result of the ACTION_PICK request.
 */
package com.paicheng.bms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import com.aliyun.iot.ilop.page.scan.ScanActivity;
import com.aliyun.iot.ilop.page.scan.ScanFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * QR pictures and the scanner's album path (the camera gives no frames here). Decoding a picture needs real pixels:
 * a test class that scans is {@code @GraphicsMode(NATIVE)}.
 */
public final class QrScan {
    private QrScan() {}

    /** A PNG file of {@code text} as a QR code (zxing), as a photo in the phone's album holds it. */
    public static File picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // The bitmap takes the matrix's own width and height rather than assuming the 400
        // requested.
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // One pixel per matrix cell, black where the cell is set.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return save(bitmap);
    }

    /** A PNG file of {@code bitmap} as a photo of another phone's screen shows it: with the white screen around. */
    public static File picture(Bitmap bitmap) throws Exception {
        // The border is an eighth of the width on every side; the height uses the same border. A
        // 400-pixel-wide bitmap becomes 500 by 500, with 50 pixels of white all around.
        int border = bitmap.getWidth() / 8;
        Bitmap photo = Bitmap.createBitmap(bitmap.getWidth() + 2 * border, bitmap.getHeight() + 2 * border,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, border, border, null);
        return save(photo);
    }

    private static File save(Bitmap bitmap) throws Exception {
        // createTempFile gives each picture a unique name in the cache directory, so several
        // pictures in one test never overwrite each other.
        File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From {@code screen}: its scan button (R.id.imgScanQR) opens the scanner, which reads {@code picture}. */
    public static ScanActivity scan(Activity screen, File picture) {
        screen.findViewById(R.id.imgScanQR).performClick();
        // The scanner is started for a result, so it is taken from the for-result list, shown with
        // AppFlow.build, and handed to read.
        return read(AppFlow.build(startedForResult(screen).intent), picture);
    }

    /**
     * The scanner's surface comes up (the camera opens), the user taps the album and picks {@code picture}; the
     * decode has run when this returns.
     */
    public static ScanActivity read(Activity opened, File picture) {
        ScanActivity scanner = (ScanActivity) opened;
        ScanFragment fragment = scanner.scanFragment;
        // surfaceCreated is called by hand with the preview view's holder, as the surface callback
        // would fire on a device, before the album is tapped.
        fragment.scanManager.mSurfaceHolderCallback.surfaceCreated(fragment.previewView.getHolder());
        scanner.albumTextView.performClick();
        ShadowActivity.IntentForResult pick = startedForResult(scanner);
        // Anything other than ACTION_PICK means the tap opened something else; the failure message
        // names that intent.
        if (!Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            throw new IllegalStateException("album not opened: " + pick.intent);
        }
        // The picture goes back as a file URI in an OK result for the pick request. The idle then
        // runs the decode and whatever it posts.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppFlow.idle();
        return scanner;
    }

    /** The activity {@code from} started for a result, taken off the started lists. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // A start for result is recorded on the plain started list too. That list is drained first
        // so a later getNextStartedActivity does not see this intent again.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }
}
