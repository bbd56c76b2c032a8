// Stand-in for androidx.fragment.app.Fragment, which no registry here serves: the platform's own fragment.
package androidx.fragment.app;

/**
 * Extends the platform fragment, unlike AndroidX's, which does not.
 */
public class Fragment extends android.app.Fragment {
}
