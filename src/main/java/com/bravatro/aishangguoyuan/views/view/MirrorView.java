/*
 * FrameLayout that shows one content view and draws a mirrored, fading copy of that view's bottom
 * strip just below it. setContentView adds the child with a bottom margin equal to
 * reflectionHeight to leave room. On each draw, dispatchDraw renders the flipped strip into a
 * reused bitmap. It masks the bitmap with a static gradient paint and draws it at the child's
 * bottom-left corner. setContentView must run before the first draw or click, because both use the
 * child directly. The paint and height are static, so they are shared by every instance.
 */
package com.bravatro.aishangguoyuan.views.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 底下镜像的效果
 */
public class MirrorView extends FrameLayout {

    /**
     * Built by the first constructor call and shared by every instance, so its gradient follows
     * the reflectionHeight in effect at that moment.
     */
    public static Paint gradientPaint;
    /**
     * -1 means the height is unset, and the first constructor fixes it at 100 px.
     */
    public static int reflectionHeight = -1;
    public View contentView;
    public Canvas reflectCanvas;
    public Bitmap reflectBitmap;
    public boolean reflectionEnabled = true;

    public MirrorView(Context context) {
        super(context);
        if (reflectionHeight == -1) {
            reflectionHeight = 100;
        }
        if (gradientPaint == null) {
            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The alpha falls from 0x77 at the seam to 0x66 at 10%, then to 0 at 90%, and stays 0
            // to the end.
            gradientPaint.setShader(
                    new LinearGradient(0, 0, 0, reflectionHeight,
                            new int[]{0x77000000, 0x66AAAAAA, 0x00500000,
                                    0}, new float[]{0, 0.1f, 0.9f,
                            1f}, Shader.TileMode.CLAMP));
            // DST_IN keeps the reflection's pixels scaled by the gradient's alpha. The copy
            // therefore starts at about 47% opacity (119/255) and is fully transparent from 90% of
            // the height onward.
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // Making the frame clickable lets it receive clicks, which performClick passes on to the
        // content view.
        this.setClickable(true);
    }

    public void drawReflection(Canvas reflectCanvas, View contentView) {
        reflectCanvas.save();
        reflectCanvas.clipRect(0, 0, contentView.getWidth(), reflectionHeight);
        // The bitmap is reused: clear the last frame before drawing this one.
        reflectCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        reflectCanvas.save();
        // Together with the translate below, this maps content row y to h - y. With height 100,
        // the bitmap's rows 0 to 100 show content rows h down to h - 100, so the content's bottom
        // edge sits at the seam.
        reflectCanvas.scale(1, -1);
        reflectCanvas.translate(0, -contentView.getHeight());
        contentView.draw(reflectCanvas);
        reflectCanvas.restore();
        // The gradient is drawn after the flip is undone, so it runs top to bottom in bitmap
        // coordinates.
        reflectCanvas.drawRect(0, 0, contentView.getWidth(), reflectionHeight, gradientPaint);
        reflectCanvas.restore();
    }

    /*  (non-Javadoc)
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the reflection is painted over the bottom margin they leave
        // empty.
        super.dispatchDraw(canvas);
        if (reflectionEnabled) {
            // The bitmap is made once, at the content's width on the first draw.
            // Bitmap.createBitmap throws if that width is 0.
            if (reflectBitmap == null) {
                reflectBitmap = Bitmap.createBitmap(contentView.getWidth(), reflectionHeight,
                        Bitmap.Config.ARGB_8888);
                reflectCanvas = new Canvas(reflectBitmap);
            }
            drawReflection(reflectCanvas, contentView);
            canvas.save();
            int bottom = contentView.getBottom();
            // The bitmap is drawn at the content's left and bottom edges, which is the margin
            // setContentView reserved.
            canvas.translate(contentView.getLeft(), bottom);
            canvas.drawBitmap(reflectBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public Bitmap getReflectBitmap() {
        return reflectBitmap;
    }

    /*  (non-Javadoc)
     * @see android.view.View#performClick()
     */
    @Override
    public boolean performClick() {
        return contentView.performClick();
    }

    /**
     * 设置需要镜像的内容视图，底部留出镜像高度的边距
     */
    public void setContentView(View aView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margin keeps reflectionHeight px free below the content for dispatchDraw to draw the
        // reflection into.
        params.bottomMargin = reflectionHeight;
        contentView = aView;
        addView(aView, params);
    }

    public void setReflection(boolean reflection) {
        this.reflectionEnabled = reflection;
    }
}
