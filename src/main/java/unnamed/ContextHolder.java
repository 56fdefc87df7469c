/*
 * Holds an Android Context in a public, mutable field and returns it unchanged.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
