// Stand-in for the support library's AlertDialog; its Builder hands on to the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        /** The negative button. */
        public void a(int textId, DialogInterface.OnClickListener listener) {
            // Returns nothing, where the library's builder setters return the builder for
            // chaining.
            setNegativeButton(textId, listener);
        }

        /** The positive button. */
        public void b(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
        }

        public void a(CharSequence title) {
            setTitle(title);
        }

        public void b(View view) {
            setView(view);
        }

        public void a(boolean cancelable) {
            setCancelable(cancelable);
        }

        public android.app.AlertDialog a() {
            return create();
        }
    }
}
