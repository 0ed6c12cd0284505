// Stand-in for Novate's FileUtil (not served by any registry): file names and keys for downloads.
package com.tamic.novate.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /** MD5 hex of url and name, a stable key for one download. */
    public static String generateFileKey(String url, String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + name).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Last path segment of the url, without query or fragment. */
    public static String getFileNameWithURL(String url) {
        String path = url.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
