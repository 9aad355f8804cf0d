package ir.telroto.samix.android;

/**
 * Permissions required for registering with {@code GCM}.
 */
public final class Manifest {

    /**
     * The value is the application package followed by ".permission.C2D_MESSAGE".
     */
    public static final class permission {
        /**
         * Permission to prevent other Android applications from registering and
         * receiving the Android application's messages.
         */
        public static final String C2D_MESSAGE = "ir.telroto.samix.android.permission.C2D_MESSAGE";
    }
}
