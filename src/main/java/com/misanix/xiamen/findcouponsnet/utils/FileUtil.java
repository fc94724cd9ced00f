/*
 * Writes a bitmap as a JPEG under a fixed folder on external storage and returns the file. It
 * returns null when the folder can't be created or writing throws.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 分享图片保存到外部存储(其他应用要读取), 同名覆盖; 失败返回null
     */
    public static File saveShareImage(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "findcouponsnet/share");
        // Both checks are needed because mkdirs returns false when the folder already exists, so
        // it is only called when exists() is false.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "创建目录失败: " + dir);
            return null;
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败", e);
            return null;
        } finally {
            // The stream is closed in finally on both paths; out stays null if the constructor
            // threw, hence the check.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "关闭文件失败", e);
                }
            }
        }
    }
}
