package com.example.ipad.meetingboard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File, address and colour helpers of the board.
 */
public class BoardUtils {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the folder and everything in it. */
    public void deleteDir(String path) {
        delete(new File(path));
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** An Android ARGB colour in the board's format, 0x00BBGGRR. */
    public int GetRGB(int color) {
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        return r | (g << 8) | (b << 16);
    }

    /** The board's 0x00BBGGRR colour as an opaque Android colour. */
    public static int ToArgb(int rgb) {
        int r = rgb & 0xFF, g = (rgb >> 8) & 0xFF, b = (rgb >> 16) & 0xFF;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** a.b.c.d from a&lt;&lt;24|b&lt;&lt;16|c&lt;&lt;8|d. */
    public String intToIp(int ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /** The extension with its dot ("3.eic" gives ".eic"), or "" when there is none. */
    public String getExtensionName(String name) {
        String file = getFileNameWithSuffix(name);
        int dot = file.lastIndexOf('.');
        return dot < 0 ? "" : file.substring(dot);
    }

    /** The file name without folder and extension ("a/3.eic" gives "3"). */
    public String getFileNameNoEx(String name) {
        String file = getFileNameWithSuffix(name);
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    /** The last part of a path. */
    public String getFileNameWithSuffix(String path) {
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    public boolean FileExists(String path) {
        return new File(path).isFile();
    }

    public void DeleteFile(String path) {
        new File(path).delete();
    }
}
