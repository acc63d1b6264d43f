package com.valratro.bigapple.lib.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.io.FileUtils: written
 * from its callers in this app.
 *
 * 文件读取与删除工具
 */
public class FileUtils {

    public static String readFileToString(File file, String charset) throws IOException {
        return readToString(new FileInputStream(file), charset);
    }

    /**
     * 读取in的全部内容为文本并关闭in（其它替身也用它）
     */
    public static String readToString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(in, bos);
            return new String(bos.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /**
     * 把in剩余的内容写入out，两者都不关闭（其它替身也用它）
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8 * 1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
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
