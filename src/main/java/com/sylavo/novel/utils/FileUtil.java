/*
 * Copies bytes either between two file-system paths or from a bundled asset, opened through the
 * application context, to a file path. Both streams are closed in nested finally blocks, so the
 * inner one is closed even when the outer copy throws. Failures are printed or logged and
 * swallowed, so callers get no signal that a copy did not happen.
 */
package com.sylavo.novel.utils;

import android.util.Log;

import com.sylavo.novel.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**复制单个文件
	 * @param oldPath  String  原文件路径
	 * @param newPath String  复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source returns silently without creating or truncating the target.
			if (oldfile.exists()) { //文件存在时
				InputStream inStream = new FileInputStream(oldPath); //读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ( (byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; //字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		}
		catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	public static void copyAssetsToAppPath(String assetsFilName, String appPath){
		try {
			InputStream is = App.getContext().getAssets().open(assetsFilName);
			try {
				File f = new File(appPath);
				OutputStream os = new FileOutputStream(f);
				try {
					copyFile(is, os);
					os.flush();
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + assetsFilName, e);
		}
	}

	/**
	 * Loops until read returns -1 and writes only the bytes actually read on each pass, so a short
	 * final chunk is not padded with stale buffer contents.
	 */
	private static void copyFile(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
	}

}
