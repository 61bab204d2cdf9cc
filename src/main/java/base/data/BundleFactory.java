package base.data;

import android.os.Bundle;

/**
 * Makes an object from a Bundle (null for a fresh one).
 */
public interface BundleFactory<T> {
    T create(Bundle bundle);
}
