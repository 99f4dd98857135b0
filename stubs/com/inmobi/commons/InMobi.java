// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
// It keeps what it was told in static fields, so that a test may read it back.
package com.inmobi.commons;

import android.app.Activity;
import com.inmobi.analytics.InMobiAnalytics;
import java.util.Calendar;

/**
 * Each setter stores its argument in a public static field and does nothing more. Int and boolean
 * arguments go into Integer and Boolean fields, so a null field shows that its setter has not been
 * called since the start or since reset().
 */
public class InMobi {
    public enum LOG_LEVEL { NONE, DEBUG, VERBOSE }

    public static Activity activity;
    public static String appId, areaCode, interests, language, postalCode, city, state, country;
    public static LOG_LEVEL logLevel;
    public static GenderType gender;
    public static EthnicityType ethnicity;
    public static EducationType education;
    public static MaritalStatus maritalStatus;
    public static SexualOrientation sexualOrientation;
    public static HasChildren hasChildren;
    public static Integer income, age, deviceIDMask;
    public static Boolean locationInquiryAllowed;
    public static Calendar dateOfBirth;

    public static void initialize(Activity a, String id) { activity = a; appId = id; }
    public static void setLogLevel(LOG_LEVEL l) { logLevel = l; }
    public static void setGender(GenderType g) { gender = g; }
    public static void setIncome(int i) { income = i; }
    public static void setAreaCode(String s) { areaCode = s; }
    public static void setInterests(String s) { interests = s; }
    public static void setEthnicity(EthnicityType e) { ethnicity = e; }
    public static void setEducation(EducationType e) { education = e; }
    public static void setAge(int i) { age = i; }
    public static void setLanguage(String s) { language = s; }
    public static void setLocationInquiryAllowed(boolean b) { locationInquiryAllowed = b; }
    public static void setMaritalStatus(MaritalStatus m) { maritalStatus = m; }
    public static void setPostalCode(String s) { postalCode = s; }
    public static void setSexualOrientation(SexualOrientation s) { sexualOrientation = s; }
    public static void setHasChildren(HasChildren h) { hasChildren = h; }
    public static void setLocationWithCityStateCountry(String c, String s, String n) { city = c; state = s; country = n; }
    public static void setDeviceIDMask(int m) { deviceIDMask = m; }
    public static void setDateOfBirth(Calendar c) { dateOfBirth = c; }

    /** Clears what this class and InMobiAnalytics were told (tests share one JVM). */
    public static void reset() {
        activity = null; appId = areaCode = interests = language = postalCode = city = state = country = null;
        logLevel = null; gender = null; ethnicity = null; education = null; maritalStatus = null;
        sexualOrientation = null; hasChildren = null; income = age = deviceIDMask = null;
        locationInquiryAllowed = null; dateOfBirth = null;
        InMobiAnalytics.calls.clear();
    }
}
