package android.support.v4.app.f;

/**
 * Stand-in for a support library class, under its obfuscated name; only named by
 * com.ss.android.socialbase.appdownloader.c.l.
 */
public class b {
}
