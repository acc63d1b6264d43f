package com.sylavo.novel.crop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选取，可再裁剪成正方形，结果写入文件后通过OnSelectImage交回。
 * 用法：init(activity, imageView) → showPicturePicker(activity, crop)，
 * 并在activity的onActivityResult中调用onActivityResult(...)。
 * The files lie in the app's external pictures dir (the camera and crop apps must be able to write
 * there), or in the files dir when there is no external storage.
 */
public class CropUtils {

    public static final int REQUEST_TAKE_PHOTO = 0x3101;
    public static final int REQUEST_PICK_PHOTO = 0x3102;
    public static final int REQUEST_CROP_PHOTO = 0x3103;

    private static final String PHOTO_FILE = "crop_photo.jpg";
    private static final String CROP_FILE = "crop_result.jpg";
    /** 裁剪输出的默认边长（像素） */
    private static final int DEFAULT_OUTPUT_SIZE = 300;

    private static boolean sCrop = true;
    private static int sOutputSize = DEFAULT_OUTPUT_SIZE;

    public interface OnSelectImage {
        /**
         * @param file   选中（或裁剪后）的图片文件
         * @param bitmap 该文件解码出的图片
         */
        void onSelected(File file, Bitmap bitmap);
    }

    /**
     * 准备选图：清掉上一次的文件；目标ImageView比默认输出大时按其尺寸裁剪。
     */
    public static void init(Activity activity, ImageView imageView) {
        getPhotoFile(activity).delete();
        getCropFile(activity).delete();
        int size = imageView != null ? Math.max(imageView.getWidth(), imageView.getHeight()) : 0;
        sOutputSize = Math.max(DEFAULT_OUTPUT_SIZE, size);
    }

    /**
     * 弹出“拍照 / 从相册选择”，crop为true时选好后再裁剪
     */
    public static void showPicturePicker(final Activity activity, boolean crop) {
        sCrop = crop;
        new AlertDialog.Builder(activity)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto(activity);
                        } else {
                            pickPhoto(activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile(activity)));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 处理拍照、相册和裁剪的返回；其他请求码和取消的结果不处理。
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnSelectImage listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: {
                File photo = getPhotoFile(activity);
                if (sCrop) {
                    startCrop(activity, Uri.fromFile(photo), listener);
                } else {
                    deliver(photo, listener);
                }
                break;
            }
            case REQUEST_PICK_PHOTO: {
                Uri uri = data != null ? data.getData() : null;
                if (uri == null) {
                    return;
                }
                if (sCrop) {
                    startCrop(activity, uri, listener);
                } else {
                    File photo = getPhotoFile(activity);
                    if (copyUriToFile(activity, uri, photo)) {
                        deliver(photo, listener);
                    }
                }
                break;
            }
            case REQUEST_CROP_PHOTO: {
                File crop = getCropFile(activity);
                // Some crop apps ignore the output uri and hand the bitmap back in "data".
                if (!crop.exists() && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                    saveBitmap((Bitmap) data.getParcelableExtra("data"), crop);
                }
                deliver(crop, listener);
                break;
            }
            default:
                break;
        }
    }

    private static void startCrop(Activity activity, Uri uri, OnSelectImage listener) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", sOutputSize);
        intent.putExtra("outputY", sOutputSize);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile(activity)));
        try {
            activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } catch (ActivityNotFoundException e) {
            // No crop app on this device: the picture is used as it is.
            LogUtils.e(e.getMessage(), e);
            File photo = getPhotoFile(activity);
            if (uri.equals(Uri.fromFile(photo)) || copyUriToFile(activity, uri, photo)) {
                deliver(photo, listener);
            }
        }
    }

    private static void deliver(File file, OnSelectImage listener) {
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = decode(file);
        if (bitmap != null && listener != null) {
            listener.onSelected(file, bitmap);
        }
    }

    /**
     * 按输出尺寸缩小解码，避免大图占用过多内存
     */
    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= sOutputSize && options.outHeight / (sample * 2) >= sOutputSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static boolean copyUriToFile(Context context, Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    private static void saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    private static File getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getPhotoFile(Context context) {
        return new File(getDir(context), PHOTO_FILE);
    }

    private static File getCropFile(Context context) {
        return new File(getDir(context), CROP_FILE);
    }
}
