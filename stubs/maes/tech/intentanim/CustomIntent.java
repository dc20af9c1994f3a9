// Stand-in for the intent animation library (maes.tech.intentanim), which no registry serves:
// a small working replacement with the one call and the one animation type that this app uses.
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

public class CustomIntent {

    public static void customType(Context context, String animType) {
        // Other types do nothing here, unlike the library, which has more animations.
        if ("fadein-to-fadeout".equals(animType)) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
