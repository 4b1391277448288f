// Stand-in for an unidentified SDK's init, called by its obfuscated name c.h.a.a_2.a(application) in
// MyApplication's main process (which SDK is not known). A no-op.
package c.h.a;

import android.app.Application;

public class a_2 {

    private a_2() {
    }

    public static void a(Application application) {
    }
}
