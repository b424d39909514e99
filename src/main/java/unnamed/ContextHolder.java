/*
 * Holds a Context reference in a mutable public field.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
