package com.valratro.bigapple.lib.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.io.FileUtils: written
 * from its callers in this app.
 *
 * 文件读取与删除工具
 */
public class FileUtils {

    public static String readFileToString(File file, String charset) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /**
     * 删除文件或目录（递归删除目录内容）。deleteRoot为false时只清空目录、保留目录本身。
     * 路径不存在时什么也不做；有文件删除失败时抛出IOException。
     */
    public static void deleteFileOrDirectory(String path, boolean deleteRoot) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrDirectory(child.getAbsolutePath(), true);
                }
            }
        }
        if ((deleteRoot || !file.isDirectory()) && !file.delete()) {
            throw new IOException("cannot delete " + file.getAbsolutePath());
        }
    }

    public static void deleteFileOrDirectoryQuietly(String path) {
        try {
            deleteFileOrDirectory(path, true);
        } catch (IOException e) {
            // 忽略
        }
    }
}
