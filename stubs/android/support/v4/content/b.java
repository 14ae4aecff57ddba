package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's permission check, under its obfuscated name.
 */
public class b {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
