package app.base.core.image;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideHelper {

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
