package app.ad.banner;

import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;
import com.coohua.adsdkgroup.model.CAdData;

/**
 * Puts one loaded feed ad into the views of its card.
 */
public abstract class AdRenderer {
    public CAdData data;
    public ViewGroup view;

    public void bindView(CAdData data, BaseFragment f, ViewGroup view) {
        this.data = data;
        this.view = view;
    }

    /** Lays the card out again after its content changed. */
    public void refresh() {
        if (view != null) {
            view.requestLayout();
        }
    }
}
