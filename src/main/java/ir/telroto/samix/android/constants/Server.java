/*
 * Gathers server-related constants: app-side error codes, endpoint URLs and templates built on one
 * base address, and a date pattern. Templates containing %s are filled with String.format, with
 * arguments in the order their placeholders appear.
 */
package ir.telroto.samix.android.constants;

public class Server {
    public static final long RELEASE_TIME = 1458937140000L;

    public static class ErrorCodes {
        public static final int TIME_OUT = 408;
        /**
         * 408 matches HTTP Request Timeout. 600 and 601 lie above the standard HTTP status range.
         */
        public static final int NO_INTERNET = 600;
        public static final int SOMETHING_WENT_WRONG = 601;
    }

    public static class URLs {
        public static final String BASE = "http://server.example";

        public static final String BASE_API = BASE + "/api/";

        public static final String BASE_IMAGES = BASE;

        public static final String ACTIVATION = BASE_API + "ActiveRegistration";

        public static final String REGISTER = BASE_API + "Registration";

        /**
         * Starts with '?', so it can only be appended to a path that has no query yet.
         */
        public static final String LAST_UPDATE_PARAM = "?lastUpdate=%s";

        private static final String TELROTO = BASE_API + "Telroto";

        private static final String GALLERY = BASE_API + "Gallery";

        public static final String POINT_GALLERY = GALLERY + "?id=%s";

        public static final String POINT_DETAILE = TELROTO + "?id=%s";
        /**
         * Takes the last-update value and then the type. Formatting with "123" and "2" gives BASE
         * + "/api/Telroto?lastUpdate=123&type=2&", and the trailing '&' lets further parameters be
         * appended directly.
         */
        public static final String POINTS_LIST = TELROTO + LAST_UPDATE_PARAM + "&type=%s&";

        private static final String ONLINE_PIC = BASE_API + "OnlinePic";
        public static final String POINT_ONLINE_PIC = ONLINE_PIC + "?id=%s";

        public static final String FIND_PATH_BY_ID_BASE = BASE_API + "Corridor?origion_CityID=%s&destination_CityID=%s";
        /**
         * In both templates the first %s fills origion and the second fills destination_CityID.
         * The query keys are sent exactly as spelled here.
         */
        public static final String FIND_PATH_BY_LATLONG_BASE = BASE_API + "Corridor2?origion=%s&destination_CityID=%s";

        private static final String WEATHER = BASE_API + "Weather";
        public static final String POINT_WEATHER = WEATHER + "?id=%s";

        public static final String REPORT = BASE_API + "UserReport2";

        /**
         * Takes the app's current version as its single argument.
         */
        public static final String CHECK_FOR_NEW_VERSION = BASE_API + "CheckForUpdate?CurrentVersion=%s";

        public static final String GCM_REGISTER = BASE_API + "RegisterGCM";
    }

    public static class Formats {
        /**
         * Minute precision with a 24-hour hour field, and no seconds or time zone.
         */
        public static final String DATE = "yyyy-MM-dd HH:mm";
    }
}
