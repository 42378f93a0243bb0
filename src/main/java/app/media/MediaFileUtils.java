/*
 * Copies a video file into the shared Movies/<app name> gallery folder, formats millisecond
 * durations as minutes and seconds, and sums the bytes under a directory tree. Below Android Q the
 * video is copied with plain file I/O through copyFile and then announced to the media scanner.
 * From Q on, a MediaStore row is inserted and the bytes are streamed into it. Every method is
 * static and keeps no state between calls.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.quavidex.yusin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

public class MediaFileUtils {

    /**
     * Reports no outcome to the caller. On the older path a failed copy only skips the scan
     * broadcast. On the newer path a failed write deletes the inserted row. The source file's name
     * decides the gallery name on both paths.
     */
    public static void saveVideoToGallery(Context context, String srcPath) {

        //把文件插入到系统图库
        File file = new File(srcPath);
        String fileName = file.getName();

        // Below API 29 the file goes straight into public external storage, because RELATIVE_PATH,
        // used in the other branch, exists only from API 29 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File moviesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies");
            // mkdir creates a single level, so Movies must exist before the app-named subfolder is
            // made inside it.
            if (!moviesDir.exists()) moviesDir.mkdir();
            moviesDir = new File(moviesDir.getAbsolutePath() + "/" + context.getString(R.string.app_name));
            if (!moviesDir.exists()) moviesDir.mkdir();

            // copyFile overwrites any file already at destPath with the same name.
            String destPath = moviesDir.getAbsolutePath() + "/" + fileName;
            boolean success = copyFile(srcPath, destPath);
            if (success) {
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
            }

        } else {
            // Cuts the extension from the display name. "clip.mp4" has its dot at 4, which is
            // below 7, giving "clip". "clip." keeps its name because the dot is the last
            // character, and a name with no dot is left unchanged.
            int dot = fileName.lastIndexOf('.');
            if ((dot >-1) && (dot < (fileName.length() - 1))) {
                fileName = fileName.substring(0, dot);
            }

            Uri external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            // The MIME type is always video/mp4, whatever the source extension was.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + context.getString(R.string.app_name));
            // insert returns null when the provider refuses the row; then no bytes are written and
            // the method ends.
            Uri insertUri = context.getContentResolver().insert(external, values);
            OutputStream os = null;
            // Copy the file to the destination
            if (insertUri != null) {
                try {
                    FileInputStream in = new FileInputStream(srcPath);
                    os = context.getContentResolver().openOutputStream(insertUri);
                    byte[] buffer = new byte[1024];
                    int d = -1;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while (-1 != (d = in.read(buffer))) {
                        os.write(buffer, 0, d);
                    }
                    in.close();
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    //清除图库相关条目
                    context.getContentResolver().delete(insertUri, null, null);
                } finally {
                    // Closes the output stream when an exception skipped the close inside the try.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false without touching destPath when src is missing, is not a regular file or cannot
     * be read. It also returns false for any exception while opening or copying, and true only
     * after every byte is written and both streams are closed. FileOutputStream creates or
     * truncates destPath, so its parent directory must already exist.
     */
    public static boolean copyFile(String src, String destPath) {
        try {
            File src_file = new File(src);
            if (!src_file.exists()) return false;
            else if (!src_file.isFile()) return false;
            else if (!src_file.canRead()) return false;
            FileInputStream is = new FileInputStream(src);
            FileOutputStream fs = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
            is.close();
            fs.flush();
            fs.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Takes milliseconds. Example: 125400 gives 125.4 s, rounded to 125, so min 2 and sec 5, and
     * the result is "02 : 05"; 59600 gives "01 : 00" and 600000 "10 : 00".
     */
    public static String formatDuration(float progress) {  //时间格式化
        String timeStr = "";
        float totalSec = progress / 1000;  //单位秒
        // ROUND_HALF_UP turns 59.5 s into 60. Minutes are not wrapped into hours: 3723000 ms gives
        // 3723 s, so min 62 and sec 3, returned as "62 : 03".
        int rounded = new BigDecimal(totalSec).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); //四舍五入
        int min = rounded / 60;
        int sec = rounded % 60;
        timeStr = (sec < 10) ? "0" + sec : String.valueOf(sec);
        return (min < 10 ? "0" + min : String.valueOf(min)) + " : " + timeStr;
    }

    /**
     * Recurses into subdirectories and adds each file's channel size. listFiles returns null for a
     * non-directory or on an I/O error, so such input yields 0. A file that cannot be opened adds
     * 0 and only prints its stack trace.
     */
    public static long getDirectorySize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) return size;

        for (File f : files) {
            if (f.isDirectory()) {
                size += getDirectorySize(f);
            } else {
                long fileSize = 0;
                if (f.exists()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(f);
                        fileSize = fis.getChannel().size();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                size += fileSize;
            }
        }
        return size;
    }
}
