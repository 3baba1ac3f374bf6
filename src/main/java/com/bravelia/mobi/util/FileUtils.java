/*
 * Saves bitmaps and Base64 data under a "mobi" folder on external storage, and resolves cache
 * directories, free space and content-URI paths. It also reads and writes small private text files
 * through the Context. storageState and storageDir are computed once when the class loads, so the
 * save methods keep the mount state seen at that moment. getCacheDirectory and getAvailableStorage
 * query the state on every call.
 */
package com.bravelia.mobi.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;

import com.bravelia.mobi.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Returned by getAvailableStorage when external storage is not mounted.
     */
    private static int unavailableSpace = -1;

    private static String storageState = Environment.getExternalStorageState();//获得存储卡的状态
    public static String storageDir = Environment
            .getExternalStorageDirectory()
            + File.separator + "mobi" + File.separator;



    /**
     * Returns null when unmounted. Otherwise it replaces any existing file and writes PNG or JPEG
     * at quality 100, chosen by extension; any other extension leaves an empty file. I/O errors
     * are printed, and the file is still returned.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            File path = new File(storageDir);

            if (!path.exists()) {
                path.mkdirs();
            }

            File target = new File(path, fileName);

            FileOutputStream s = null;
            try {
                if(target.exists()){
                    target.delete();
                }
                target.createNewFile();
                s = new FileOutputStream(target);

                if(target.getName().endsWith(".png")){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
                }else if(target.getName().endsWith(".jpg")){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
                }

                s.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                IoUtils.closeQuietly(s);
            }

            return target;


        } else {

            return null;

        }

    }

    /**
     * Deletes children depth-first, because a directory must be empty before it can be deleted.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }


    public static File getCacheDirectory(Context context) {

        // Prefers the external cache when storage is mounted, and falls back to internal storage
        // if that returns null.
        File appCacheDir = ("mounted".equals(Environment.getExternalStorageState())) ?
                context.getExternalCacheDir() : context.getCacheDir();
        if (appCacheDir == null) {

            appCacheDir = context.getCacheDir();
        }

        return appCacheDir;
    }


    public static long getAvailableStorage() {
        long size = unavailableSpace;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {// 有挂载外置卡
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both operands are long, so large volumes do not overflow. For example, 1,000,000
            // blocks × 4096 = 4,096,000,000 bytes, which is more than an int can hold.
            size = availCount * blockSize;
        }

        return size;
    }

    public static String getPathFromUri(Context context, Uri uri){
        String urlpath = "";

        // For content URIs, reads the DATA column of the first row and closes the cursor
        // afterwards. For file URIs, uses the path directly. Any other scheme returns "".
        if("content".equals(uri.getScheme())){
            String[] filepathCol = { MediaStore.Images.Media.DATA };
            Cursor imageCursor = context.getContentResolver().query(uri, filepathCol, null,
                    null, null);
            if (imageCursor != null && imageCursor.moveToFirst()) {
                int columnIndex = imageCursor.getColumnIndex(filepathCol[0]);
                urlpath = imageCursor.getString(columnIndex);
            }
            if(imageCursor != null)
                imageCursor.close();

        }else if ("file".equals(uri.getScheme())){
            File file = new File(uri.getPath());
            urlpath = file.getAbsolutePath();

        }

        return  urlpath;
    }


    public static String getCameraImageDir(Context context) {
        File imageCacheDir = getCacheDirectory(context);
        File tempCotacts = null;

        if (imageCacheDir != null) {
            // Creates the subfolder when it is missing and returns its absolute path; it returns
            // "" only when no cache directory exists.
            File userPicDir = new File(imageCacheDir, "image/camare");
            tempCotacts = userPicDir;
            if (userPicDir != null && !userPicDir.exists()) {
                userPicDir.mkdirs();
            }
            return tempCotacts.getAbsolutePath();
        }
        return "";
    }

    public static void writeTextFile(String fileName, String content, Context context){
        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE overwrites any earlier content. getBytes uses the platform charset,
            // which on Android is UTF-8, matching readTextFile.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(fos);
        }
    }

    public static String readTextFile(String fileName, Context context){
        String result = "";
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            // Sizes the buffer from available() and fills it with one read. Any error returns "".
            int len = fis.available();
            byte[] buffer = new byte[len];
            fis.read(buffer);
            fis.close();

            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return  result;
    }


    public static File saveBase64File(String base64Str, String fileName) {

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            File path = new File(storageDir);

            if (!path.exists()) {
                path.mkdirs();
            }

            File target = null;

            FileOutputStream s = null;
            try {
                target = new File(path, fileName);
                if(target.exists()){
                    target.delete();
                }
                target.createNewFile();
                s = new FileOutputStream(target);

                // Base64.decode throws IllegalArgumentException on malformed input. Only I/O
                // exceptions are caught here, so that one reaches the caller after finally closes
                // the stream.
                s.write(Base64.decode(base64Str, Base64.DEFAULT));

                s.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                IoUtils.closeQuietly(s);
            }

            return target;


        } else {

            return null;

        }

    }
}
