package base.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** Makes the view binding of a page or overlay. */
public interface BindingFactory<T extends ViewBinding> {
    T createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root);
}
