/*
 * Names the shared preferences file and the keys stored in it, so every reader and writer of a
 * setting uses the same string. Changing any value makes data saved under the old string
 * unreachable.
 */
package ir.telroto.samix.android.constants;

public class SharedPrefrencesConstants {

    /**
     * This is the preferences file name, not a key inside it.
     */
    public static final String NAME = "iran141";

    public static final String DEVICE_WIDTH = "deviceWidth";

    public static final String DEVICE_HEIGHT = "deviceHeight";

    public static final String FIRST_TIME = "firstTime";

    public static final String TOKEN = "token";

    /**
     * The stored key is "session", not the constant's name, and saved activation data is looked up
     * under that string.
     */
    public static final String ACTIVATION_SESSION = "session";

    public static final String REGISTERED_MOBILE_NUMBER = "registeredNumber";

    public static final String LANGUAGE = "language";

    public static final String NOTIFICATION_ACTIVE = "notificationActive";

    public static final String GCM_TOKEN = "gcmRegistrationKey";

    public static final String NOTIFIED_VERSION = "notifiedVersion";

    public static final String FORCE_TO_UPDATE = "forceToUpdate";

    /**
     * Keys grouped by downloaded data set, with one entry for each list the app refreshes, kept
     * apart from the top-level settings.
     */
    public static class Update {
        public static final String PROVINCES = "provincesUpdate";
        public static final String CITY = "cityUpdate";
        public static final String POINTS = "pointsUpdate";
        public static final String NEWS = "newsUpdate";
        public static final String POD_CAST = "podcastUpdate";
        public static final String EMRG_NUMBER = "emrgNumberUpdate";
        public static final String RV_COMPANIES = "rescueVehicleCosUpdate";
    }
}
