/*
 * Stand-in for FileSHA256 of Huawei's secure-component kit (com.huawei.secure): whether a file's
 * SHA-256 is the given hex digest (in either case).
 */
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileSHA256 {
    public static boolean validateFileSHA256(File file, String sha256) {
        if (file == null || !file.isFile() || sha256 == null || sha256.isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return HexUtil.byteArray2HexStr(digest.digest()).equalsIgnoreCase(sha256);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
