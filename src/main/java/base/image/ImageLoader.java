package base.image;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading (Glide) bound to the lifetime of an activity, a fragment or the application.
 */
public class ImageLoader {

    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withFragment(Fragment fragment) {
        return Glide.with(fragment);
    }
}
