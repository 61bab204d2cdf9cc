/*
 * Builds and sends share content. shareH5Link fetches a share URL and decorates it with
 * UrlBuilder. shareAccountInfo fetches the account, fills a ShareInfo and checks that the target
 * app is installed. shareWithHead then loads the avatar rounded, and shareWithBackground loads the
 * background or falls back to a bundled asset. shareToPlatform draws the name, invite code, avatar
 * and QR code at fixed pixel positions. It either hands the bitmap to a callback or saves it and
 * starts an ACTION_SEND intent for the component matching the platform key. shareWebpage
 * separately sends a webpage message through the login helper's API.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.net.api.UserApi;
import app.net.support.BaseObserver;
import app.wxlogin.WeChatLoginHelper;

import base.helper.IoUtils;
import base.helper.ShareCallback;
import base.util.ResourceUtil;
import base.util.StorageUtil;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.game.model.VmAccountInfo;
import com.bravatro.aishangguoyuan.remote.model.ShareInfo;
import com.bravatro.aishangguoyuan.remote.model.VmShareUrl;
import com.bravatro.aishangguoyuan.wxapi.AppFileProvider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ShareHelper {

    /**
     * Passes everything straight to shareToPlatform.
     */
    public static void shareCard(Fragment fragment, ShareInfo info, Bitmap wbBg, Bitmap icon, String platform, ShareCallback<Bitmap> callback) {
        shareToPlatform(fragment, info, wbBg, icon, platform, callback);
    }

    /**
     * Gives a transaction id such as "webpage" followed by the current milliseconds. A null prefix
     * yields the milliseconds alone.
     */
    public static String appendTimestamp(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    public static ComponentName qqComponent() {
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    public static ComponentName wechatSessionComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static ComponentName wechatTimelineComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    /**
     * Uses info.bgimage when it is set. An empty value, or a failed load, uses
     * share_default_bg.webp from assets instead. Both paths reach shareToPlatform, either directly
     * or through shareCard.
     */
    public static void shareWithBackground(Fragment fragment, ShareInfo info, Bitmap icon, String platform, ShareCallback<Bitmap> callback) {
        if (!TextUtils.isEmpty(info.bgimage)) {
            BitmapHelper.loadBitmapInto(BaseApp.instance(), info.bgimage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    shareCard(fragment, info, resource, icon, platform, callback);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap wbBg = ResourceUtil.loadAssetBitmap("share_default_bg.webp");
                    shareCard(fragment, info, wbBg, icon, platform, callback);
                }
            });
        } else {
            Bitmap wbBg = ResourceUtil.loadAssetBitmap("share_default_bg.webp");
            shareToPlatform(fragment, info, wbBg, icon, platform, callback);
        }
    }

    /**
     * Writes to sharePic/share_<index>.png under the storage root and returns that File whether or
     * not writing succeeded. A null bitmap leaves an empty file, because the stream is opened
     * before the null check.
     */
    public static File saveBitmapToFile(Bitmap bitmap, int index) {
        FileOutputStream fos = null;
        StorageUtil storage = StorageUtil.get(BaseApp.instance());
        String dirPath = storage.getRootDir().getPath() + File.separator + "sharePic";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        String picFile = dirPath + File.separator + "share_" + index + ".png";
        File file = new File(picFile);
        try {
            fos = new FileOutputStream(file);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }

        return file;
    }

    /**
     * The platform key travels on as shareAccountInfo's platform argument; the fetched URL gets env,
     * os, pkgId and userId appended.
     */
    public static void shareH5Link(BaseFragment fragment, String platform) {
        UserApi.getInstance().fetchShareUrl()
                .subscribe(new BaseObserver<VmShareUrl>(null) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastUtil.show("获取分享链接失败，请稍后再试！");
                    }

                    @Override
                    public void onSuccess(VmShareUrl data) {
                        // fromUrl reuses one shared builder, so the URL must be read with getUrl
                        // right away, before another fromUrl call replaces it.
                        UrlBuilder builder = UrlBuilder.fromUrl(data.url).addEnv().addOs().updatePkgId().addUserId();
                        String url = builder.getUrl();
                        // The decorated URL becomes the shareH5 argument, which is later encoded
                        // into the card's QR code; the url parameter is passed as null.
                        shareAccountInfo(fragment, platform, null, url);
                    }
                });
    }

    public static void sendImageToComponent(Fragment fragment, File image, ComponentName componentName) {
        if (fragment == null) return;

        Uri imageUri;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), image);
        } else {
            imageUri = Uri.fromFile(image);
        }

        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setComponent(componentName);
        fragment.startActivityForResult(shareIntent, 101);
    }

    public static void shareMomentImage(Fragment fragment, String text, File image) {
        if (fragment == null || image == null) return;

        Uri imageUri;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The text travels under the custom extra key "Kdescription"; shareToPlatform passes
            // an empty string here.
            shareIntent.putExtra("Kdescription", text);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), image);
            } else {
                imageUri = Uri.fromFile(image);
            }

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Unlike sendImageToComponent, a missing target app is caught here and reported by a
            // toast.
            shareIntent.setComponent(wechatTimelineComponent());
            fragment.startActivityForResult(shareIntent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("未安装微信");
        }
    }

    public static void shareToPlatform(Fragment fragment, ShareInfo info, Bitmap wbBg, Bitmap ic, String platform, ShareCallback<Bitmap> callback) {
        // Nothing happens without a background or a fragment; no callback is invoked either.
        if (wbBg == null) return;
        if (fragment == null) return;

        // Draw nickname and invite code, then the avatar and the QR code, onto the background
        float textSize = ViewUtil.sp(10);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#323232"));
        String text = TextUtils.isEmpty(info.nickName) ? info.userId : info.nickName;
        // The coordinates are absolute pixels on the background: name at (80, 1040), invite code
        // at (320, 1040). They only land correctly on a background large enough for them. Each
        // drawText returns a new bitmap, so every step builds on the previous result.
        Bitmap nameBmp = BitmapHelper.drawText(wbBg, text, 80F, 1040F, paint);

        text = "我的邀请码：" + info.userId;
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#323232"));
        Bitmap inviteBmp = BitmapHelper.drawText(nameBmp, text, 320F, 1040F, paint);

        // The avatar arrives at 56×56 from shareWithHead and is rescaled here to 30 dp square
        // before being placed at (80, 1120).
        ic = BitmapHelper.scaleBitmap(ic, ViewUtil.dpToPx(30), ViewUtil.dpToPx(30));
        Bitmap icBmp = BitmapHelper.overlayBitmap(inviteBmp, ic, 80F, 1120F);

        // The QR code encodes info.shareH5 at 180×180 px, with its top-left corner at (500, 1064).
        Bitmap finalBmp = BitmapHelper.overlayQrCode(icBmp, info.shareH5, 180, 500, 1064);

        // A non-null callback gets the finished bitmap instead of any sharing or file writing;
        // platform is then not read.
        if (callback != null) {
            callback.back(finalBmp);
        } else {
            // With index fixed at 0, every share overwrites share_0.png.
            int index = 0;
            switch (platform) {
                case "wechat":
                    shareToWechat(fragment, saveBitmapToFile(finalBmp, index));
                    break;
                case "moment":
                    shareMomentImage(fragment, "", saveBitmapToFile(finalBmp, index));
                    break;
                case "qq":
                    shareToQq(fragment, saveBitmapToFile(finalBmp, index));
                    break;
                // qzone uses the same QQ component as qq, so both produce the same intent.
                case "qzone":
                    shareToQq(fragment, saveBitmapToFile(finalBmp, index));
                    break;
            }
        }
    }

    public static void shareToQq(Fragment fragment, File image) {
        sendImageToComponent(fragment, image, qqComponent());
    }

    /**
     * platform is passed on to shareWithBackground; the avatar is loaded as a 56 px rounded square.
     */
    public static void shareWithHead(BaseFragment fragment, ShareInfo info, String platform, ShareCallback<Bitmap> callback) {
        BitmapHelper.loadRoundedBitmap(info.userHeadImg, 56, 56, new BitmapHelper.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap icon) {
                shareWithBackground(fragment, info, icon, platform, callback);
            }
        });
    }

    /**
     * scene is copied unchanged into the request; the app launcher icon is used as the thumbnail.
     */
    public static void shareWebpage(Fragment fragment, String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = scene;

        WeChatLoginHelper.getInstance().getApi().sendReq(req);
    }

    public static void shareToWechat(Fragment fragment, File image) {
        sendImageToComponent(fragment, image, wechatSessionComponent());
    }

    /**
     * platform selects where to share; other values do nothing, and data.userData must be present.
     * Installation is checked here because only shareMomentImage catches a missing app.
     */
    public static void shareAccountInfo(BaseFragment fragment, String platform, String url, String shareH5) {
        UserApi.getInstance().fetchAccountInfo()
                .subscribe(new BaseObserver<VmAccountInfo>(null) {
                    @Override
                    public void onSuccess(VmAccountInfo data) {
                        // Only data itself is checked for null; data.userData is read without a
                        // check.
                        if (data == null) return;
                        ShareInfo info = new ShareInfo();
                        info.userHeadImg = data.userData.photoUrl;
                        info.userId = data.userData.userId;
                        info.shareH5 = shareH5;
                        info.nickName = data.userData.nickName;
                        // Platform keys other than these four produce no share and no message.
                        switch (platform) {
                            case "wechat":
                            case "moment":
                                if (ResourceUtil.isWechatInstalled()) {
                                    shareWithHead(fragment, info, platform, null);
                                } else {
                                    ToastUtil.show("未安装微信");
                                }
                                break;
                            case "qq":
                            case "qzone":
                                if (ResourceUtil.isQqInstalled()) {
                                    shareWithHead(fragment, info, platform, null);
                                } else {
                                    ToastUtil.show("未安装QQ");
                                }
                                break;
                        }
                    }
                });
    }
}
