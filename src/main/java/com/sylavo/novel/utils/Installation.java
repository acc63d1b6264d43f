/*
 * Returns a per-install identifier. On first use it writes a random UUID as UTF-8 text to a file
 * in the files directory, reads the file back, and caches the string in static fields together
 * with the file it came from. Later calls with the same files directory then skip disk access.
 */
package com.sylavo.novel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 本次安装的唯一标识：第一次调用时生成UUID写入files目录下的INSTALLATION文件，之后一直读同一个值。
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;
    private static File sFile = null;

    public synchronized static String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        // Read again when the files dir changes (a new app instance with its own data dir).
        if (sID == null || !installation.equals(sFile)) {
            try {
                // An existing file is never overwritten, so the ID stays the same across restarts
                // until the app's files are removed.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
                sFile = installation;
            } catch (IOException e) {
                // I/O failures are rethrown unchecked, so callers get an exception and no fallback
                // ID.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            // The whole file is read as the ID, and any content, not just a UUID, is returned as
            // it is.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
