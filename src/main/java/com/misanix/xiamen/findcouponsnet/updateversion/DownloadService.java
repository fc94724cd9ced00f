/*
 * Downloads an update package on a background thread and hands the file to the system installer.
 * onStartCommand checks the shared isDownload flag and the downloadUrl extra, then starts a thread
 * that calls download, clears the flag, calls install on success and stops the service. download
 * streams the HTTP body into update.apk in app storage and returns null on any failure. install
 * builds a content URI through FileProvider. Toasts are posted to the main looper because the
 * worker thread shows them.
 */
package com.misanix.xiamen.findcouponsnet.updateversion;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，完成后交给系统安装器
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    // 下载中为 true，期间不再提示更新
    public static boolean isDownload = false;

    /**
     * Bound to the main looper so showToast works from the download thread, which has no looper of
     * its own.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent, so the extra is read only when an intent exists.
        final String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
        // A start that arrives during a download is ignored and the running thread carries on.
        // This check comes before the URL check, so even an empty URL is ignored silently here.
        if (isDownload) {
            // 已在下载
            return START_NOT_STICKY;
        }
        if (downloadUrl == null || downloadUrl.length() == 0) {
            // stopSelf with this startId stops the service only if no newer start request has
            // arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Set on the calling thread before the worker starts, so any later onStartCommand already
        // sees it.
        isDownload = true;
        showToast("正在下载新版本");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(downloadUrl);
                // Cleared before install, so the flag is false once the file is written, whether
                // or not the installer opens.
                isDownload = false;
                if (apk != null) {
                    install(apk);
                } else {
                    showToast("下载失败");
                }
                // The no-argument stopSelf ends the service regardless of any later start ids.
                stopSelf();
            }
        }).start();
        // With NOT_STICKY, the system does not restart the service if the process is killed
        // mid-download.
        return START_NOT_STICKY;
    }

    /**
     * 下载到应用的外部文件目录(没有时用缓存目录)，失败返回 null
     */
    private File download(String downloadUrl) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The fixed file name means each download overwrites the previous package.
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Allows 20 seconds to connect and 20 seconds for each read. A stall longer than that
            // throws and ends up in the catch below.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Any status other than 200 counts as failure, including redirects that are not
            // followed automatically.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "下载失败, code = " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                // Reads in 8 KB chunks. read returns -1 at end of stream and may fill less than
                // the buffer, so only len bytes are written each time.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases both streams even when a read or write throws
                // partway through.
                out.close();
                in.close();
            }
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "下载失败", e);
            // Deletes a partly written file so a truncated package is never handed to install.
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 打开系统安装器
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider and must match the app's
        // FileProvider declaration. The file must also lie in a path that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context, and READ_URI_PERMISSION
        // lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 没有安装器
            Log.e(TAG, "打开安装器失败", e);
            // Falls back to telling the user where the file was saved so it can be installed by
            // hand.
            showToast("请到 " + apk.getAbsolutePath() + " 安装");
        }
    }

    private void showToast(final String msg) {
        // Posting through the main-looper handler lets any thread call this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
