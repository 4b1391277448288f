package c.p.a.m.m;

import android.content.Context;
import android.content.Intent;

import com.rendalio.android.data.model.jpush.JpushModel;
import com.rendalio.android.features.main.MainActivity;

/**
 * Routes an opened push notification while the app runs: the notification's extras name no
 * screen of their own, so the running main screen is brought to the front.
 */
public class a_2 {

    public static void a(Context context, JpushModel model) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
