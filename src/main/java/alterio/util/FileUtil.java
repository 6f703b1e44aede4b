/*
 * Static helpers that render a string as a black-and-white QR code bitmap with ZXing, list a
 * folder's subfolders and suffix-matched files, and read or write a whole file as bytes. The
 * helpers do not call one another. The only shared state is the static sdcardPath, which
 * getFileList writes when it has to fall back to the external storage root. None of them needs to
 * be called before another.
 */
package alterio.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class FileUtil {

    /**
     * Null until getFileList cannot list its requested path; from then on it holds the absolute
     * path of the external storage root that was listed instead.
     */
    public static String sdcardPath;
    public static final String File_Sign = ".asp";

    /**
     * 生成二维码Bitmap
     * 
     * @param content
     *            字符串内容
     * @param width
     *            二维码宽度
     * @param height
     *            二维码高
     * @return 二维码位图
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Only WriterException is caught; any other exception from the encoder or Bitmap reaches
        // the caller.
        try {
            // 判断内容是否为空
            if (content == null || "".equals(content) || content.length() < 1) {
                // Null or empty content returns null without encoding anything.
                return null;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of zero asks the encoder to leave no quiet-zone border around the modules.
            hints.put(EncodeHintType.MARGIN, "0");
            // 图像数据转换，使用矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // One ARGB int per pixel in row-major order, so pixel (x, y) sits at y * width + x;
            // with width 200, pixel (3, 2) is index 403.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white; the 0xff
                        // alpha byte keeps every pixel fully opaque.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_8888 matches the packed ints in pixels, and setPixels uses width as the stride
            // so rows line up.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定目录下的文件列表(注释：只获取文件目录下(*)后缀的list)
     * 
     * @param strPath
     *            路径
     * @param suffix
     *            文件后缀
     * @return 文件列表
     */
    public static List<File> getFileList(String strPath, String suffix) {
        // The result holds subfolders first and then matching files, each group sorted by name
        // ignoring case.
        List<File> list = new ArrayList<File>();

        File dir = new File(strPath);
        // listFiles gives null when the path is missing, is not a folder, or cannot be read.
        File[] files = dir.listFiles();

        if (files == null) {
            // Falls back to the external storage root and records it in sdcardPath, so callers can
            // see which folder was actually listed.
            sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            dir = new File(sdcardPath);
            files = dir.listFiles();
        }

        // If the fallback root also cannot be listed, files is still null here and an empty list
        // is returned.
        if (files == null || files.length <= 0)
            return list;

        List<File> listDir = new ArrayList<File>();
        List<File> listFile = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile()) {
                // Hidden names starting with "." are skipped, and the suffix test is
                // case-sensitive; an empty suffix accepts every file.
                if (!file.getName().startsWith(".")
                        && file.getName().endsWith(suffix)) {
                    listFile.add(file);
                }
            } else {
                // Every entry that is not a plain file is kept as a folder, whatever the suffix.
                if (!file.getName().startsWith(".")) {
                    listDir.add(file);
                }
            }
        }

        // Collections.sort is stable, so names that differ only in case keep the order listFiles
        // returned.
        Collections.sort(listDir, new Comparator<File>() {
            @Override
            public int compare(File arg1, File arg2) {
                return arg1.getName().compareToIgnoreCase(arg2.getName());
            }
        });

        Collections.sort(listFile, new Comparator<File>() {
            @Override
            public int compare(File arg1, File arg2) {
                return arg1.getName().compareToIgnoreCase(arg2.getName());
            }
        });

        list.addAll(listDir);
        list.addAll(listFile);

        return list;
    }

    /**
     * 通过流读取内容
     * 
     * @param filePath
     *            文件
     * @return 文件内容
     */
    public static byte[] readFileStream(File filePath) {
        // Reads the file in 1024-byte chunks and then joins them into one array of exact size; any
        // failure returns null instead of partial data.
        FileInputStream pStream = null;

        List<byte[]> list = new ArrayList<byte[]>();
        int nSize = 0;
        try {
            pStream = new FileInputStream(filePath);
            byte[] pBuffer = new byte[1024];
            int nActual = 0;
            while (true) {
                nActual = pStream.read(pBuffer);
                if (nActual == -1) {
                    break;
                }

                // Each chunk is copied because pBuffer is overwritten by the next read.
                byte[] content = new byte[nActual];
                System.arraycopy(pBuffer, 0, content, 0, nActual);
                list.add(content);
                // nSize is the running total; a 2500-byte file read as 1024, 1024 and 452 bytes
                // ends at 2500.
                nSize += nActual;
            }
            // Closed here only on success; the catch block closes it on failure.
            pStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (pStream != null) {
                    pStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        byte[] contents = new byte[nSize];

        // nSize is reused as the write offset into contents for the second pass.
        nSize = 0;
        for (byte[] bts : list) {
            System.arraycopy(bts, 0, contents, nSize, bts.length);
            nSize += bts.length;
        }
        return contents;

    }

    /**
     * 通过流的方式写入内容
     * 
     * @param strPath
     *            文件路径
     * @param buffer
     *            文件内容
     * @return 成功、失败
     */
    public static String writeFile(String strPath, byte[] buffer) {

        FileOutputStream pFileOutputStream;
        try {
            // Opening the stream creates the file or truncates an existing one before writing.
            pFileOutputStream = new FileOutputStream(strPath);
            FileChannel pFileChannel = pFileOutputStream.getChannel();
            ByteBuffer writeBuffer = ByteBuffer.wrap(buffer);
            pFileChannel.write(writeBuffer);
            // force(true) pushes both the content and the file metadata to storage before
            // returning.
            pFileChannel.force(true);
            pFileChannel.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Failure returns the exception message, which may be null.
            return e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        // An empty string signals success to the caller.
        return "";
    }
}
