// Stand-in for androidx.fragment.app.FragmentActivity, which no registry here serves: hands on to the
// platform activity's own fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Makes a new wrapper each call, whereas AndroidX returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}
