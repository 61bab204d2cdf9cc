package base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.base.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;

import lib.common.core.helper.NetworkUtil;

/**
 * The app's assets and the apps installed beside it.
 */
public class ResourceUtil {

    /** A mutable bitmap of the asset, or null when it can't be read. */
    public static Bitmap loadAssetBitmap(String assetName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        try (InputStream in = BaseApp.instance().getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isWechatInstalled() {
        return NetworkUtil.isInstalled("com.tencent.mm");
    }

    public static boolean isQqInstalled() {
        return NetworkUtil.isInstalled("com.tencent.mobileqq");
    }
}
