// Stand-in for the support library's ContextCompat colour lookup.
package a.b.d.a;

import android.content.Context;

public class a_2 {

    /** The colour of a resource. */
    public static int a(Context context, int colorId) {
        // Needs API 23; ContextCompat also serves older systems through the resources.
        return context.getColor(colorId);
    }
}
