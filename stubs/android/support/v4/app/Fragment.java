// Stand-in for the support library's Fragment, over the framework android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** Creates the named fragment class with these arguments. */
    public static Fragment a(Context context, String className, Bundle args) {
        return (Fragment) android.app.Fragment.instantiate(context, className, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** The view hook. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        S();
    }

    /** Called when the fragment pauses. */
    public void S() {
    }

    public m k() {
        return (m) getActivity();
    }

    public Bundle p() {
        return getArguments();
    }

    public void m(Bundle args) {
        setArguments(args);
    }

    /** The manager of this fragment's own child fragments. */
    public q q() {
        return new q(getChildFragmentManager());
    }

    public Resources B() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }
}
