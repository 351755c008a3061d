// Stand-in for the support library's DialogFragment: a Fragment that shows the Dialog of onCreateDialog while started.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean cancelable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    /** Called on create. */
    public void c(Bundle savedInstanceState) {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            // Gets null, not the saved state; the library's DialogFragment also sets the
            // fragment's view as the dialog's content.
            dialog = onCreateDialog(null);
            dialog.setCancelable(cancelable);
        }
        dialog.show();
    }

    public void k(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Shows the dialog, adding this fragment under the tag. */
    public void a(q manager, String tag) {
        manager.fm.beginTransaction().add(this, tag).commit();
    }

    /** Closes the dialog and removes this fragment. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Allows state loss, which the library's dismiss does not; only its
        // dismissAllowingStateLoss does.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
