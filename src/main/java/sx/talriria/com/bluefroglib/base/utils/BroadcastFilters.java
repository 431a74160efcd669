/*
 * Holds the logout broadcast action string; senders and receivers must use the same value.
 */
package sx.talriria.com.bluefroglib.base.utils;

public class BroadcastFilters {
    public static final String ACTION_LOGOUT = "b.l.u.e";
}
