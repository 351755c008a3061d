// Stand-in for the support library's compat activity (android.support.v7.app.m), over the fragment activity.
package android.support.v7.app;

public class m extends android.support.v4.app.m {
}
