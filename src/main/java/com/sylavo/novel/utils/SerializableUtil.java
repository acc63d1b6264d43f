/*
 * Saves and loads objects with Java serialization, either at a given path or under the
 * Constants.SDCARD_NOVEL_SERIALIZABLE prefix, which the Serializable-suffixed methods prepend by
 * plain string concatenation. Writes go to a ".tmp" sibling that replaces the target only after
 * writeObject and flush succeed, so a failed write leaves the previous file in place. Reads return
 * null when the file is absent or cannot be deserialized.
 */
package com.sylavo.novel.utils;

import com.sylavo.novel.common.Constants;
import com.valratro.bigapple.lib.io.FileUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class SerializableUtil {

	public static void replaceSerializeToFile(Object obj, String path) {
		// serializeToFile replaces the old file only once the new copy is fully written.
		serializeToFile(obj, path);

	}

	public static void serializeToFileSerializable(Object obj, String path) {
		serializeToFile(obj, Constants.SDCARD_NOVEL_SERIALIZABLE + path);
	}

	public static void removeFileSerializable(String path) {
		FileUtils.deleteFileOrDirectoryQuietly(Constants.SDCARD_NOVEL_SERIALIZABLE + path);
	}

	public static void serializeToFile(Object obj, String path) {
		File file = new File(path);
		File dir = file.getParentFile();

		// Missing parent directories are created first so the temporary file can be opened.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}

		File tmp = new File(path + ".tmp");
		boolean written = false;
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(new FileOutputStream(tmp));
			os.writeObject(obj);
			os.flush();
			written = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			try {
				if (os != null) {
					os.close();
					os.flush();
				}
			} catch (Exception e) {
				// nothing
			}
		}
		if (written) {
			// The old file is deleted before the rename because File.renameTo is
			// platform-dependent and may not replace an existing target.
			if (file.exists()) {
				file.delete();
			}
			if (!tmp.renameTo(file)) {
				LogUtils.e("rename failed: " + path, null);
			}
		} else {
			// A failed write discards the partial temporary file.
			tmp.delete();
		}
	}

	public static Object unSerializeFromFileSerializable(String path) {
		return unSerializeFromFile(Constants.SDCARD_NOVEL_SERIALIZABLE + path);
	}

	/**
	 * Returns null both for a missing file and for a read or class failure, so callers cannot tell
	 * these apart.
	 */
	public static Object unSerializeFromFile(String path) {
		ObjectInputStream inputStream = null;
		Object obj = null;

		File file = new File(path);
		if (file.exists()) {
			try {
				inputStream = new ObjectInputStream(new FileInputStream(path));
				obj = inputStream.readObject();
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					// nothing
				}
			}
		}

		return obj;

	}

}
