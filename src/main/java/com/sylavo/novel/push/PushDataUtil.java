package com.sylavo.novel.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valratro.bigapple.lib.utils.ToastUtils;

/**
 * 推送设置用到的网络检查和提示。
 */
public class PushDataUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * The JPush callback may come on a worker thread; ToastUtils shows the toast on the main thread.
     */
    public static void showToast(String toast, Context context) {
        ToastUtils.displayTextShort(context, toast);
    }
}
