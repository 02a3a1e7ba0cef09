/*
 * Two static helpers. One makes sure a directory exists and hands the same path back. The other
 * turns a file Uri or a media-store content Uri into a filesystem path.
 */
package com.example.ipad.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具：创建目录，Uri 转文件路径
 */
public class FileUtil {

    /**
     * 目录不存在时创建它，返回该路径
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The argument is returned unchanged, so callers can create the directory and use its path
        // in one expression.
        return dirPath;
    }

    /**
     * file:// 直接取路径；content:// 从媒体库查询 _data 列
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // The result is null for any other scheme, for an empty query, or for a provider without
        // the data column.
        return path;
    }
}
