/*
 * Fills an ad card layout from a CAdData. After the parent's bindView and a first refresh(), it
 * shows the container, sets the title, picks a label image by ad type, shows the button and starts
 * loading the main image asynchronously. Each child view is looked up by id and skipped when
 * absent, so layouts that contain only some of these views still bind.
 */
package app.ad.banner;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.launcher.BitmapHelper;

import com.android.base.controller.BaseFragment;
import com.android.base.view.RadiusImageView;
import com.android.base.view.radius.RadiusTextView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.coohua.adsdkgroup.model.CAdData;
import com.bravatro.aishangguoyuan.R;

public class AdCardView extends AdRenderer {

    @Override
    public void bindView(final CAdData data, BaseFragment f, ViewGroup view) {
        super.bindView(data, f, view);
        
        refresh();

        view.setVisibility(View.VISIBLE);

        TextView textDesc = view.findViewById(R.id.textDesc);
        TextView textTitle = view.findViewById(R.id.textTitle);
        RadiusImageView imgPrimary = view.findViewById(R.id.imgPrimary);
        ImageView imgLabel = view.findViewById(R.id.imgLabel);
        RadiusTextView textBtn = view.findViewById(R.id.textBtnPink);
        if (textTitle != null) {
            textTitle.setText(data.getTitle());
        }

        int adType = data.getAdType();
        if (imgLabel != null) {
            // Only ad types 1002 and 1011 get a label drawable; any other type hides the label
            // with GONE so it takes no layout space.
            if (adType == 1002) {
                imgLabel.setVisibility(View.VISIBLE);
                imgLabel.setImageResource(R.drawable.bg_inner_ad_card_news);
            }else if(adType == 1011){
                imgLabel.setVisibility(View.VISIBLE);
                imgLabel.setImageResource(R.drawable.bg_inner_ad_card_video);
            }else {
                imgLabel.setVisibility(View.GONE);
            }
        }


        if (imgPrimary != null) {
            // The bitmap arrives later in the load callback, so refresh() is called again there,
            // once the image has been set.
            BitmapHelper.loadBitmap(f.getBaseActivity(), data.getImageUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imgPrimary.setImageBitmap(resource);
                    refresh();
                }
            });

        }
        if(textBtn!= null){
            textBtn.setVisibility(View.VISIBLE);
        }
    }

}
