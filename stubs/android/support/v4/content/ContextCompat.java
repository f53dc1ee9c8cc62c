package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the support library's ContextCompat. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
