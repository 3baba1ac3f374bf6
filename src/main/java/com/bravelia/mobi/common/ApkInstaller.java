/*
 * Opens the system package installer for the APK at the given path, choosing a content or file URI
 * by platform version. Any failure is reported to CrashReporter instead of being thrown to the
 * caller.
 */
package com.bravelia.mobi.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    /**
     * 安装apk
     * @url 所要安装的APK文件的完整路径
     */
    public static void installApk(Context context, String url) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            File file = new File(url);
            // From Android N, file URIs handed to other apps are rejected, so a FileProvider
            // content URI with a temporary read grant is used instead. The authority must match a
            // provider declared for the app, or getUriForFile throws and the catch reports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, "com.bravelia.wallet.fileProvider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(file);
            }
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Required when the given context is not an Activity, such as the application context.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } catch (Exception e) {
            CrashReporter.reportCrash(e);
        }
    }
}
