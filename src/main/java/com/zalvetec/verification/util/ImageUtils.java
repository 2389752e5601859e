/*
 * Launches the camera or the gallery to get a picture and turns the result back into a Uri or a
 * file path. Each launch uses its own fixed request code, and onActivityResultFile uses that code
 * to tell the results apart. The camera always writes to the same camera.jpg in the app's pictures
 * directory, so each photo replaces the last.
 */
package com.zalvetec.verification.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 相册选图
 */
public class ImageUtils {
    public static final int REQUEST_CODE_CAMERA = 101;
    public static final int REQUEST_CODE_ALBUM = 102;

    private static File getCameraFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
    }

    public static void getByCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to this file, so the result intent's data is not
        // used for this request.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile(activity)));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public static void getByAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 拍照或选图的结果图片, 其他请求返回 null
     */
    public static Uri onActivityResultFile(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns null whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The file is not checked; its Uri is returned as soon as the camera reports OK.
            return Uri.fromFile(getCameraFile(activity));
        }
        if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            return data.getData();
        }
        return null;
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or a file: scheme already holds a filesystem path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // content: URIs are resolved through the DATA column; any other scheme, or a query
            // with no row, yields null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }
}
