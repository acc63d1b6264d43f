package stubserver;

import com.alibaba.fastjson.JSON;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Writes src/main/assets/meta.txt, the first-run meta data GetMetaData copies from the assets: the
 * server stand-in's meta reply (seed.json "meta" plus its md5) as a Java-serialized
 * com.sylavo.novel.task.data.meta.GetMetaData, the form GetMetaData reads it back in. Run it on a
 * class path holding the app's classes: java stubserver.MetaAsset [out-file].
 */
public class MetaAsset {
    public static void main(String[] args) throws Exception {
        String out = args.length > 0 ? args[0] : "src/main/assets/meta.txt";
        Class<?> type = Class.forName("com.sylavo.novel.task.data.meta.GetMetaData");
        Object meta = JSON.parseObject(new Store().meta().toJSONString(), type);
        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(out));
        os.writeObject(meta);
        os.close();
        System.out.println("wrote " + out);
    }
}
