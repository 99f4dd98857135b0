/*
 * Bridges Titanium JavaScript calls to the InMobi SDK: it sets up the SDK with an app id and
 * optional targeting parameters, and it forwards analytics session, section and event calls. The
 * constructor stores itself as the static module instance. It also fills a shared constants map in
 * which each key maps to an identical string. JavaScript passes those strings, and private
 * converters match them to SDK enums or flags without regard to case. initWithParams keeps the app
 * id in a static field that ad views read as a fallback, and it checks that id. Problems are
 * reported as an IMModuleException event rather than a thrown exception, so a module instance must
 * exist before checkAppId runs.
 */
package ti.inmobi;

import com.inmobi.analytics.InMobiAnalytics;
import com.inmobi.commons.EducationType;
import com.inmobi.commons.EthnicityType;
import com.inmobi.commons.GenderType;
import com.inmobi.commons.HasChildren;
import com.inmobi.commons.InMobi;
import com.inmobi.commons.MaritalStatus;
import com.inmobi.commons.SexualOrientation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class InmobiModule extends KrollModule {

    /**
     * Both interaction constants resolve to the same "onClick" event name.
     */
    public static final String ON_BANNER_INTERACTION = "onClick";
    public static final String ON_INTERSTITIAL_INTERACTION = "onClick";
    public static final String ON_LEAVE_APPLICATION = "onLeaveApplication";
    public static final String ON_AD_REQUEST_COMPLETED = "onAdRequestCompleted";
    public static final String ON_AD_REQUEST_FAILED = "onAdRequestFailed";
    public static final String ON_SHOW_AD_SCREEN = "beforePresentScreen";
    public static final String ON_DISMISS_AD_SCREEN = "onDismissScreen";


    public static final String EXCEPTION_BANNER_NULL = "Banner Ad not available";
    public static final String EXCEPTION_INTERSTITIAL_NULL = "Interterstitial Ad not available";
    public static final String EXCEPTION_ADUNIT_NULL = "adUnit value cannot be negative";
    public static final String EXCEPTION_REFRESHINTERVAL_INVALID = "refreshInterval value should be greater than 20 or set to REFRESH_INTERVAL_OFF";

    public static final String EXCEPTION_APPID_NULL = "imAppId cannot be null";
    public static final String EXCEPTION_APPID_EMPTY = "imAppId cannot be empty";

    /**
     * Static and shared by every instance. The constructor fills it, getConstants exposes it, and
     * the converters below read it. Each value equals its key, so JavaScript sends for example
     * "GENDER_MALE" and the converter compares against that same text.
     */
    public static HashMap<String, String> constants = new HashMap<>();
    /**
     * Null until a non-blank "tiVersion" optional param is applied. Log tags and the "tp_ver"
     * request parameter read it, so anything read before that point gets the text "null".
     */
    public static String tiversion;
    /**
     * Holds the most recently constructed instance; getModuleInstance returns null until one
     * exists.
     */
    public static InmobiModule module;

    /**
     * Stored before validation, so a null or blank id is kept too. InterstitialAd falls back to it
     * when its own appId property is null or empty.
     */
    public static String appId;
    public static final String IMMODULE_EXCEPTION = "IMModuleException";
    /**
     * This module's tag, with tiversion as it stands when the tag is read.
     */
    private static String logTag() {
        return "TitaniumVersion-" + tiversion + "-InMobi-" + InmobiModule.class.getSimpleName();
    }


    public InmobiModule() {
        // Registered first so that static helpers such as checkAppId can reach fireEvent through
        // getModuleInstance.
        module = this;

        // Runs again on every construction; put only overwrites keys with identical values, so a
        // second module changes nothing.
        constants.put("EDUCATION_HIGHSCHOOLORLESS", "EDUCATION_HIGHSCHOOLORLESS");
        constants.put("EDUCATION_COLLEGEORGRADUATE", "EDUCATION_COLLEGEORGRADUATE");
        constants.put("EDUCATION_POSTGRADUATEORABOVE", "EDUCATION_POSTGRADUATEORABOVE");
        constants.put("GENDER_MALE", "GENDER_MALE");
        constants.put("GENDER_FEMALE", "GENDER_FEMALE");
        constants.put("ETHNICITY_ASIAN", "ETHNICITY_ASIAN");
        constants.put("ETHNICITY_HISPANIC", "ETHNICITY_HISPANIC");
        constants.put("ETHNICITY_AFRICAN_AMERICAN", "ETHNICITY_AFRICAN_AMERICAN");
        constants.put("ETHNICITY_CAUCASIAN", "ETHNICITY_CAUCASIAN");
        constants.put("ETHNICITY_OTHER", "ETHNICITY_OTHER");
        constants.put("MARITAL_STATUS_SINGLE", "MARITAL_STATUS_SINGLE");
        constants.put("MARITAL_STATUS_DIVORCED", "MARITAL_STATUS_DIVORCED");
        constants.put("MARITAL_STATUS_ENGAGED", "MARITAL_STATUS_ENGAGED");
        constants.put("MARITAL_STATUS_RELATIONSHIP", "MARITAL_STATUS_RELATIONSHIP");
        constants.put("TRUE", "TRUE");
        constants.put("FALSE", "FALSE");
        constants.put("SEXUAL_ORIENTATION_BISEXUAL", "SEXUAL_ORIENTATION_BISEXUAL");
        constants.put("SEXUAL_ORIENTATION_STRAIGHT", "SEXUAL_ORIENTATION_STRAIGHT");
        constants.put("SEXUAL_ORIENTATION_GAY", "SEXUAL_ORIENTATION_GAY");
        constants.put("ADSIZE_320X50", "ADSIZE_320X50");
        constants.put("ADSIZE_300X250", "ADSIZE_300X250");
        constants.put("ADSIZE_468X60", "ADSIZE_468X60");
        constants.put("ADSIZE_728X90", "ADSIZE_728X90");
        constants.put("ADSIZE_120X600", "ADSIZE_120X600");
        constants.put("EXCLUDE_UM5", "EXCLUDE_UM5");
        constants.put("EXCLUDE_ODIN1", "EXCLUDE_ODIN1");
        constants.put("EXCLUDE_FB_ATTR_ID", "EXCLUDE_FB_ATTR_ID");
        constants.put("LOGLEVEL_NONE", "LOGLEVEL_NONE");
        constants.put("LOGLEVEL_DEBUG", "LOGLEVEL_DEBUG");
        constants.put("LOGLEVEL_VERBOSE", "LOGLEVEL_VERBOSE");
        constants.put("ETHNICITY_UNKNOWN", "ETHNICITY_UNKNOWN");
        constants.put("SEXUAL_ORIENTATION_UNKNOWN", "SEXUAL_ORIENTATION_UNKNOWN");
        // The key is spelled GENDER_UNKNOW, and getGenderType looks it up with the same spelling,
        // so the two must change together.
        constants.put("GENDER_UNKNOW", "GENDER_UNKNOW");
        constants.put("EDUCATION_UNKNOWN", "EDUCATION_UNKNOWN");
        constants.put("MARITAL_STATUS_UNKNOWN", "MARITAL_STATUS_UNKNOWN");
        constants.put("UNKNOWN", "UNKNOWN");
    }

    public static void onAppCreate(TiApplication app) {

    }

    /**
     * Returns true only for a non-null id that is not blank after trimming. Otherwise it fires
     * IMModuleException and returns false, and nothing is thrown, so callers must act on the
     * result. For example, "  " trims to "" and yields EXCEPTION_APPID_EMPTY and false.
     */
    private static boolean checkAppId(String appId) {
        boolean status = false;
        if (appId == null) {
            getModuleInstance().throwJSException(logTag(), EXCEPTION_APPID_NULL);

        } else if (appId.trim().equalsIgnoreCase("")) {
            getModuleInstance().throwJSException(logTag(), EXCEPTION_APPID_EMPTY);
        } else {
            status = true;
        }
        return status;
    }

    public void throwJSException(String proxyName, String message) {

        // Hands errors to JavaScript as an event whose payload carries the caller's tag as name
        // and the text as message; the Java caller keeps running after it.
        KrollDict kd = new KrollDict(2);
        kd.put("name", proxyName);
        kd.put("message", message);

        fireEvent(InmobiModule.IMMODULE_EXCEPTION, kd);
    }

    public static InmobiModule getModuleInstance() {

        return module;
    }

    public HashMap getConstants() {
        // Returns the shared static map itself, so changes made through it reach every converter.
        return constants;
    }

    // Methods
    public void initWithParams(Object[] args) {
        // args[0] must be a String or null and args[1] a HashMap. Other types raise
        // ClassCastException, and fewer than two arguments raise ArrayIndexOutOfBoundsException.
        String init_appId = (String) args[0];
        appId = init_appId;
        HashMap<String, Object> params = (HashMap<String, Object>) args[1];
        // The SDK is set up only for a valid id, but the optional params below are applied either
        // way.
        if (checkAppId(init_appId)) {
            InMobi.initialize(getActivity(), init_appId);
        }
        // A null params map throws NullPointerException when the keySet loop starts.
        setOptionalParams(params);
    }

    public void analytics_startSessionManually(Object[] args) {

        // With no arguments a plain session starts. Otherwise only args[0] is used, cast to a map
        // of session parameters. The end call follows the same rule.
        if (args.length == 0) {
            InMobiAnalytics.startSessionManually();
        } else {
            HashMap<String, String> params = (HashMap<String, String>) args[0];
            InMobiAnalytics.startSessionManually(params);
        }

    }

    public void analytics_endSessionManually(Object[] args) {

        if (args.length == 0) {
            InMobiAnalytics.endSessionManually();
        } else {
            HashMap<String, String> params = (HashMap<String, String>) args[0];
            InMobiAnalytics.endSessionManually(params);
        }

    }

    public void analytics_beginSection(Object[] args) {
        // With exactly one argument, the name passes through String.valueOf, so a non-string
        // becomes its text. With two or more, args[0] is cast to String and args[1] to the params
        // map, and any extra arguments are ignored. With zero arguments, the access to args[0]
        // fails. tagEvent and endSection dispatch the same way.
        if (args.length == 1) {
            InMobiAnalytics.beginSection(String.valueOf(args[0]));
        } else {
            String sectionName = (String) args[0];
            HashMap<String, String> params = (HashMap<String, String>) args[1];
            InMobiAnalytics.beginSection(sectionName, params);
        }
    }

    public void analytics_tagEvent(Object[] args) {
        if (args.length == 1) {
            InMobiAnalytics.tagEvent(String.valueOf(args[0]));
        } else {
            String tagName = (String) args[0];
            HashMap<String, String> params = (HashMap<String, String>) args[1];
            InMobiAnalytics.tagEvent(tagName, params);
        }
    }

    public void analytics_endSection(Object[] args) {
        if (args.length == 1) {
            InMobiAnalytics.endSection(String.valueOf(args[0]));
        } else {
            String sectionName = (String) args[0];
            HashMap<String, String> params = (HashMap<String, String>) args[1];
            InMobiAnalytics.endSection(sectionName, params);
        }
    }

    private void setOptionalParams(HashMap<String, Object> params) {
        // Visits only the keys present, in HashMap order. A recognised key is applied only when
        // its value is non-null and not blank after toString().trim(). Unrecognised keys are
        // ignored.
        for (String key : params.keySet()) {

            if ("logLevel".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setLogLevel(getLogLevel(params.get(key).toString()));
            }

            if ("gender".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                // A value that matches no constant converts to null, which is passed to the SDK
                // unchanged. The same holds for the ethnicity, education, marital status, sexual
                // orientation and children converters.
                InMobi.setGender(getGenderType(params.get(key).toString()));
            }
            if ("income".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                // parseInt gets the untrimmed text, so " 30" passes the blank check yet throws
                // NumberFormatException, and so does "12.5". The exception ends the loop, so later
                // keys are not applied. The same holds for age.
                InMobi.setIncome(Integer.parseInt(params.get(key).toString()));
            }
            if ("areacode".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setAreaCode(params.get(key).toString());
            }
            if ("interests".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setInterests(params.get(key).toString());
            }

            if ("ethnicity".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setEthnicity(getEthnictype(params.get(key).toString()));
            }

            if ("education".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setEducation(getEducationtype(params.get(key).toString()));
            }

            if ("age".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setAge(Integer.parseInt(params.get(key).toString()));
            }

            if ("language".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setLanguage(params.get(key).toString());
            }


            if ("locationInquiryAllowed".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {

                // parseBoolean yields true only for "true" in any case; "yes" or "1" sets false.
                InMobi.setLocationInquiryAllowed(Boolean.parseBoolean(params.get(key).toString()));
            }


            // JavaScript callers must use the key as spelled here, "maritialStatus".
            if ("maritialStatus".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setMaritalStatus(getMaritalStatus(params.get(key).toString()));
            }

            if ("postalCode".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setPostalCode(params.get(key).toString());
            }

            if ("sexualOrientation".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setSexualOrientation(getSexualOrientation(params.get(key).toString()));
            }

            if ("hasChildren".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setHasChildren(getHasChildren(params.get(key).toString()));
            }

            // City, state and country are only applied together, once, when the "city" key is visited.
            if ("city".equals(key) && params.get("city") != null && !(params.get("city").toString().trim().equals("")) && params.get("state") != null && !(params.get("state").toString().trim().equals("")) && params.get("country") != null && !(params.get("country").toString().trim().equals(""))) {
                InMobi.setLocationWithCityStateCountry(params.get("city").toString(), params.get("state").toString(), params.get("country").toString());

            }

            if ("education".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                InMobi.setEducation(getEducationtype(params.get(key).toString()));
            }

            if ("deviceIdMasks".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                // The value must be an Object[]; the copy into String[] throws ArrayStoreException
                // if any element is not a String. Null elements pass through and getDeviceID skips
                // them.
                Object[] deviceIds = (Object[])params.get(key);
                String[] deviceIdStringArray = Arrays.copyOf(deviceIds, deviceIds.length, String[].class);
                InMobi.setDeviceIDMask(getDeviceID(deviceIdStringArray));
            }
            if ("dob".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                Calendar dob = getCalendarDate(params.get(key).toString());
                // An unparseable date comes back as null, and then no date of birth is set.
                if (dob != null) {
                    InMobi.setDateOfBirth(dob);
                }
            }

            // Affects later uses of tiversion, such as the "tp_ver" request parameter and this
            // module's tag; the ad classes' tags built earlier keep their old value.
            if ("tiVersion".equals(key) && params.get(key) != null && !(params.get(key).toString().trim().equals(""))) {
                // This is a direct cast, so a non-String value such as a number throws
                // ClassCastException.
                tiversion = (String) params.get(key);
            }

        }

    }

    private static HasChildren getHasChildren(String haschildren) {

        // Matches "true", "false" or "unknown" in any case; any other text gives null.
        return (haschildren.equalsIgnoreCase(constants.get("TRUE")) ? HasChildren.TRUE :
                (haschildren.equalsIgnoreCase(constants.get("FALSE")) ? HasChildren.FALSE :
                        (haschildren.equalsIgnoreCase(constants.get("UNKNOWN")) ? HasChildren.UNKNOWN : null)));
    }

    private SexualOrientation getSexualOrientation(String sexualOrientation) {
        return (sexualOrientation.equalsIgnoreCase(constants.get("SEXUAL_ORIENTATION_STRAIGHT")) ? SexualOrientation.STRAIGHT :
                (sexualOrientation.equalsIgnoreCase(constants.get("SEXUAL_ORIENTATION_BISEXUAL")) ? SexualOrientation.BISEXUAL :
                        (sexualOrientation.equalsIgnoreCase(constants.get("SEXUAL_ORIENTATION_GAY")) ? SexualOrientation.GAY :
                                (sexualOrientation.equalsIgnoreCase(constants.get("SEXUAL_ORIENTATION_UNKNOWN")) ? SexualOrientation.UNKNOWN : null)
                        )
                )
        );

    }

    private EthnicityType getEthnictype(String ethType) {
        return (ethType.equalsIgnoreCase(constants.get("ETHNICITY_ASIAN")) ? EthnicityType.ASIAN :
                (ethType.equalsIgnoreCase(constants.get("ETHNICITY_HISPANIC")) ? EthnicityType.HISPANIC :
                        (ethType.equalsIgnoreCase(constants.get("ETHNICITY_AFRICAN_AMERICAN")) ? EthnicityType.AFRICANAMERICAN :
                                (ethType.equalsIgnoreCase(constants.get("ETHNICITY_CAUCASIAN")) ? EthnicityType.CAUCASIAN :
                                        (ethType.equalsIgnoreCase(constants.get("ETHNICITY_OTHER")) ? EthnicityType.OTHER :
                                                (ethType.equalsIgnoreCase(constants.get("ETHNICITY_UNKNOWN")) ? EthnicityType.UNKNOWN : null)

                                        )
                                )
                        )
                )
        );

    }

    private MaritalStatus getMaritalStatus(String maritalStatus) {
        return (maritalStatus.equalsIgnoreCase(constants.get("MARITAL_STATUS_SINGLE")) ? MaritalStatus.SINGLE :
                (maritalStatus.equalsIgnoreCase(constants.get("MARITAL_STATUS_ENGAGED")) ? MaritalStatus.ENGAGED :
                        (maritalStatus.equalsIgnoreCase(constants.get("MARITAL_STATUS_RELATIONSHIP")) ? MaritalStatus.RELATIONSHIP :
                                (maritalStatus.equalsIgnoreCase(constants.get("MARITAL_STATUS_DIVORCED")) ? MaritalStatus.DIVORCED :
                                        (maritalStatus.equalsIgnoreCase(constants.get("MARITAL_STATUS_UNKNOWN")) ? MaritalStatus.UNKNOWN : null)

                                )
                        )
                )
        );

    }

    /**
     * ORs the flag of each non-null element. For example, {"EXCLUDE_ODIN1", "exclude_um5"} gives 2
     * | 8 = 10. Unknown strings add 0, repeated entries leave the bits unchanged, and an empty
     * array yields 0.
     */
    private int getDeviceID(String[] device) {
        int maskID = 0;
        for (int i = 0; i < device.length; i++) {
            if (device[i] != null) {
                maskID = maskID | getDeviceIdValue(device[i]);

            }
        }
        return maskID;
    }

    private int getDeviceIdValue(String deviceId) {
        // Each flag is a distinct single bit (2, 8, 4), so every combination ORs to a unique
        // value.
        return (deviceId.equalsIgnoreCase(constants.get("EXCLUDE_ODIN1")) ? 2 :
                (deviceId.equalsIgnoreCase(constants.get("EXCLUDE_UM5")) ? 8 :
                        (deviceId.equalsIgnoreCase(constants.get("EXCLUDE_FB_ATTR_ID")) ? 4 : 0
                        )
                )
        );

    }

    private com.inmobi.commons.EducationType getEducationtype(String eduType) {
        return (eduType.equalsIgnoreCase(constants.get("EDUCATION_HIGHSCHOOLORLESS")) ? EducationType.HIGHSCHOOLORLESS :
                (eduType.equalsIgnoreCase(constants.get("EDUCATION_COLLEGEORGRADUATE")) ? EducationType.COLLEGEORGRADUATE :
                        (eduType.equalsIgnoreCase(constants.get("EDUCATION_POSTGRADUATEORABOVE")) ? EducationType.POSTGRADUATEORABOVE :
                                (eduType.equalsIgnoreCase(constants.get("EDUCATION_UNKNOWN")) ? EducationType.UNKNOWN : null)
                        )
                )
        );

    }

    /**
     * Expects "yyyy-MM-dd". On parse failure the stack trace is printed and null is returned.
     */
    private Calendar getCalendarDate(String dob) {

        Calendar cal = Calendar.getInstance();
        // A new formatter is built on each call, and it parses leniently, as SimpleDateFormat does
        // by default. "1990-05-17" gives midnight on 17 May 1990 in the default time zone.
        // "1990-13-01" rolls over to January 1991 instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format.parse(dob));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return cal;
    }

    private GenderType getGenderType(String gendertype) {
        // Matches only the three gender constants in any case, including the GENDER_UNKNOW
        // spelling; any other text gives null.
        return (gendertype.equalsIgnoreCase(constants.get("GENDER_MALE")) ? GenderType.MALE :
                (gendertype.equalsIgnoreCase(constants.get("GENDER_FEMALE")) ? GenderType.FEMALE :
                        (gendertype.equalsIgnoreCase(constants.get("GENDER_UNKNOW")) ? GenderType.UNKNOWN : null)
                )
        );
    }

    private InMobi.LOG_LEVEL getLogLevel(String LogLevel) {

        // Compares against literal strings instead of the constants map. Any other value,
        // including "LOGLEVEL_NONE" or a typo, falls through to NONE.
        return (LogLevel.equalsIgnoreCase("LOGLEVEL_DEBUG") ? InMobi.LOG_LEVEL.DEBUG :
                (LogLevel.equalsIgnoreCase("LOGLEVEL_VERBOSE") ? InMobi.LOG_LEVEL.VERBOSE :
                        InMobi.LOG_LEVEL.NONE
                )
        );

    }
}
