// Stand-in for an unidentified SDK's init, called by its obfuscated name c.g.f.a.a.a_2.a(context) in
// MyApplication (perhaps an image library; which one is not known). A no-op.
package c.g.f.a.a;

import android.content.Context;

public class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
    }
}
