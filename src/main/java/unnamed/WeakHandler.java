/*
 * Base Handler that holds its target only through a weak reference, so pending messages never keep
 * the target alive.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    public WeakReference<T> reference;
    public WeakHandler(T target) {
        super();
        reference = new WeakReference<>(target);
    }
}
