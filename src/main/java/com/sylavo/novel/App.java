/*
 * Application subclass that runs once per process to set up shared services. It stores itself in a
 * static field for global access and sets the bitmap loader's placeholder and failure images. It
 * then initialises the default cache, the database (version 1, name "novel"), push and the
 * Bigapple library, and finally builds and installs the global Universal Image Loader
 * configuration.
 */
package com.sylavo.novel;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylavo.novel.push.PushSet;
import com.valratro.bigapple.lib.Bigapple;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.cache.BPACacheManager;
import com.valratro.bigapple.lib.db.DBHelper;

public class App extends Application {

    private static App context;

    /**
     * Returns null until onCreate has run in this process.
     */
    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The loader is initialised before getInstance is used on the next two lines, which set
        // the loading and the failed image to the same default drawable.
        BPBitmapLoader.init(this);
        BPBitmapLoader.getInstance().getDefaultBitmapDisplayConfig().setLoadingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_default));
        BPBitmapLoader.getInstance().getDefaultBitmapDisplayConfig().setLoadFailedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_default));
        BPACacheManager.initDefaultCache(this);
        DBHelper.init(1, "novel", this);
        PushSet.init();
        Bigapple.init(this);

        // 创建默认的ImageLoader配置参数
        DisplayImageOptions options = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.empty_photo)//
                .showImageOnFail(R.drawable.empty_photo)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .build();//
        // Disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files; requests
        // without their own options use the placeholders above.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())//
                .defaultDisplayImageOptions(options)//
                .diskCacheSize(50 * 1024 * 1024)//
                .diskCacheFileCount(100)//
                .denyCacheImageMultipleSizesInMemory()//
                .build();//
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
