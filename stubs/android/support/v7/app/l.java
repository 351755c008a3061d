// Stand-in for the support library's AlertDialog (android.support.v7.app.l) with its builder l.a.
package android.support.v7.app;

import android.content.Context;

public class l {

    public static class a extends AlertDialog.Builder {

        public a(Context context, int theme) {
            super(context, theme);
        }

        /** The title. */
        public void b(int titleId) {
            setTitle(titleId);
        }

        /** The message. */
        public void a(int messageId) {
            setMessage(messageId);
        }
    }
}
