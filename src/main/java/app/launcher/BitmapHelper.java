/*
 * Helpers for loading, composing and saving bitmaps. Remote images are loaded through ImageLoader
 * with Glide request options, targets and transformations. The composing methods each return a new
 * ARGB_8888 bitmap and leave their inputs unchanged. Share cards are built by chaining them:
 * drawText onto a background, overlayBitmap for an avatar, then overlayQrCode, which first writes
 * a QR code to a fixed file with createQrImage and decodes it back. loadRoundedBitmap reports
 * through BitmapCallback instead of returning a value, because its network branch finishes
 * asynchronously.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.core.util.LoginChecker;
import base.image.ImageLoader;
import base.image.RoundedTransformation;
import base.util.StorageUtil;
import qrcode.QrCodeUtil;

import com.android.base.application.BaseApp;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravatro.aishangguoyuan.R;

import java.io.File;

public class BitmapHelper {

    /**
     * Returns without loading when the activity is null or already gone, so no request is started
     * for a dead activity; otherwise the decoded bitmap is delivered to callback.
     */
    public static void loadBitmap(Activity activity, String url, SimpleTarget<Bitmap> callback) {
        if (activity == null) return;

        // Activity.isDestroyed exists only from API 17, which is what "greater than JELLY_BEAN"
        // selects; older devices fall back to isFinishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }

        ImageLoader.withActivity(activity)
                .asBitmap()
                .load(url)
                .into(callback);
    }

    /**
     * Writes the QR code to the single file qrImage/qrImage.jpg under the storage root, so each
     * call overwrites the previous code. Returns that path, or null when QrCodeUtil reports
     * failure. A zero size becomes 220, so (url, 0, 300) produces a 220×300 code.
     */
    public static String createQrImage(String url, int width, int height) {
        String qrPath = null;
        StorageUtil storage = StorageUtil.get(BaseApp.instance());
        String dirPath = storage.getRootDir().getPath() + File.separator + "qrImage";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        width = width == 0 ? 220 : width;
        height = height == 0 ? 220 : height;

        String qrFile = dirPath + File.separator + "qrImage.jpg";
        if (QrCodeUtil.createQrCode(url, width, height, qrFile)) {
            qrPath = qrFile;
        }
        return qrPath;
    }

    /**
     * The same mipmap is used both while loading and when the load fails.
     */
    public static RequestBuilder<Drawable> applyPlaceholder(RequestBuilder<Drawable> builder) {
        return builder
                .apply(new RequestOptions().placeholder(R.mipmap.bg_home).error(R.mipmap.bg_home));
    }

    public static RequestBuilder<Drawable> applyDiskCache(RequestBuilder<Drawable> builder) {
        return builder
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * A URL that isLetworkUrl rejects skips the network and gets the bundled bg_home image
     * synchronously, before this method returns. Otherwise the image is loaded asynchronously with
     * corners rounded by 30 and bg_home is used if it fails. Either way the callback gets a bitmap
     * scaled to width×height.
     */
    public static void loadRoundedBitmap(final String url, final int width, final int height, final BitmapCallback cb) {
        if (LoginChecker.isNetworkUrl(url)) {
            ImageLoader.withContext(BaseApp.instance())
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().transform(new RoundedTransformation(30)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            cb.onBitmapReady(scaleBitmap(resource, width, height));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap bmp = BitmapFactory.decodeResource(BaseApp.instance().getResources(), R.mipmap.bg_home);
                            cb.onBitmapReady(scaleBitmap(bmp, width, height));
                        }
                    });
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(BaseApp.instance().getResources(), R.mipmap.bg_home);
            cb.onBitmapReady(scaleBitmap(bmp, width, height));
        }
    }

    /**
     * Scales each axis independently, so aspect ratio is not kept: 200×100 to 56×56 gives factors
     * 0.28 and 0.56. The final true asks createBitmap to filter while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int w = origin.getWidth();
        int h = origin.getHeight();

        Matrix matrix = new Matrix();
        float scX = ((float) newWidth) / w;
        float scY = ((float) newHeight) / h;
        matrix.postScale(scX, scY);

        return Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
    }

    /**
     * The result always has the bottom bitmap's size. The top bitmap is drawn with its top-left
     * corner at (x, y), and any part outside the bottom bounds is clipped. Returns null if either
     * input is null.
     */
    public static Bitmap overlayBitmap(Bitmap bottom, Bitmap top, float x, float y) {
        if (bottom == null || top == null) return null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap newBMP = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBMP);
        canvas.drawBitmap(bottom, 0, 0, paint);
        canvas.drawBitmap(top, x, y, paint);
        canvas.save();
        canvas.restore();

        return newBMP;
    }

    public static Bitmap overlayQrCode(Bitmap origin, String url, int codeSize, int codeX, int codeY) {
        // If QR creation fails, the decode produces no bitmap and overlayBitmap then returns null.
        Bitmap code = BitmapFactory.decodeFile(BitmapHelper.createQrImage(url, codeSize, codeSize));
        return BitmapHelper.overlayBitmap(origin, code, codeX, codeY);
    }

    /**
     * setFlags replaces every flag on the caller's paint with anti-aliasing only, so the change
     * persists after this call. y is the text baseline, not its top.
     */
    public static Bitmap drawText(Bitmap origin, String text, float x, float y, Paint paint) {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Bitmap newBMP = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBMP);
        canvas.drawBitmap(origin, 0, 0, paint);
        canvas.drawText(text, x, y, paint);
        canvas.save();
        canvas.restore();

        return newBMP;
    }


    public static RequestBuilder<Drawable> loadImageFragment(Fragment fragment, String url) {
        return applyDiskCache(ImageLoader.withFragment(fragment).load(url));
    }

    public static RequestBuilder<Drawable> loadImageWithPlaceholder(Fragment fragment, String url) {
        return applyPlaceholder(loadImageFragment(fragment, url));
    }

    /**
     * Unlike loadBitmap, this does no lifecycle check; it loads against whatever context it is
     * given.
     */
    public static void loadBitmapInto(Context context, String url, SimpleTarget<Bitmap> target) {
        ImageLoader.withContext(context)
                .asBitmap()
                .load(url)
                .into(target);
    }


    /**
     * Receives the final scaled bitmap from loadRoundedBitmap.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bmp);
    }
}
