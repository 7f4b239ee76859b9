/*
 * Starts a camera capture into a named file under the external-storage folder "swgl" and converts
 * bitmaps to JPEG bytes. `gotoPhoto` builds the capture intent and hands it to the caller's
 * `PhotoIntent` callback to launch. It returns the file `Uri` the camera will write to, or null
 * with a toast when storage is not mounted.
 */
package com.selnonia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PhotoUtil {
    public static Uri gotoPhoto(String fileName, Context context,PhotoIntent pi) {
        Uri mOutPutFileUri = null;
        // 判断sdcard是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 启动相机
            Intent intent = null;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = Environment.getExternalStorageDirectory().toString() + "/swgl";
            File path1 = new File(path);
            // Creates the folder and any missing parents before the camera is asked to write into
            // it.
            if (!path1.exists()) {
                path1.mkdirs();
            }
            File file = new File(path1, fileName);
            // The caller keeps this `Uri` to read the photo once the capture activity returns.
            mOutPutFileUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
            pi.gotoIntent(intent);
        } else {
            Toast.makeText(context, "sdcard不可用", Toast.LENGTH_SHORT).show();
        }
        return mOutPutFileUri;
    }

    /**
     * 图片Bitmap转byte[]
     * 
     * @param bm
     * @param quality
     *            压缩品质（0-100）
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, int quality) {
        // Stays null if compressing throws, so callers must handle a null result.
        byte[] result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // `quality` runs from 0 to 100, where higher values give larger output.
            bm.compress(Bitmap.CompressFormat.JPEG,quality, baos);
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Lets the caller decide how to start the intent, for example with a result request from its
     * own screen.
     */
    public interface PhotoIntent {
        void gotoIntent(Intent intent); 
    } 
}
