package app.ui.listeners;

import android.util.Log;

import android.app.Activity;

/**
 * Logs only ad close, load failure with its error code, and click. The other callbacks are left
 * empty.
 */
public class NativeAdLogger extends c.e.b.b.a.c_2  {

    public NativeAdLogger(Activity activity) {
        // activity is not used
    }

    @Override
    public void b() {
        Log.e("Dev's", "native ad closed : ");
    }

    @Override
    public void c(int i) {
        Log.e("Dev's", "Failed to load native ad: " + i);
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void q() {
        Log.e("Dev's", "native ad click : ");
    }

}
