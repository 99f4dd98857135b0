/*
 * Tests InmobiModule and its two ad proxies by reading the static fields of InMobi and
 * InMobiAnalytics and the built IMBanner and IMInterstitial, which record what the module passes
 * in. setUp resets the SDK and the module's statics, starts the app and evaluates LISTEN to get
 * the JS function f, which every test registers for module exceptions and realize registers for
 * each ad event. got returns the events recorded so far and clears them, so each assertion sees
 * only what happened since the last call. Targeting values, ad sizes and dates are checked as
 * mapped SDK values, and unknown inputs give null or a default.
 */
package ti.inmobi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.inmobi.analytics.InMobiAnalytics;
import com.inmobi.commons.EducationType;
import com.inmobi.commons.EthnicityType;
import com.inmobi.commons.GenderType;
import com.inmobi.commons.HasChildren;
import com.inmobi.commons.InMobi;
import com.inmobi.commons.MaritalStatus;
import com.inmobi.commons.SexualOrientation;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.talrotix.talrotix.RRRActivity;
import com.talrotix.talrotix.StartedApp;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class InmobiTest {
	/**
	 * Evaluates to a function that records each event as its type, then ":" plus errorCode if
	 * present, then ":" plus name and message if a message is present; a failed request with code
	 * INVALID_REQUEST becomes "onAdRequestFailed:INVALID_REQUEST".
	 */
	private static final String LISTEN = "var got = []; (function (e) { got.push(e.type + (e.errorCode ? ':' + e.errorCode : '')"
		+ " + (e.message ? ':' + e.name + ':' + e.message : '')); })";
	/**
	 * These are the six ad events realize subscribes f to, for banners and interstitials alike.
	 */
	private static final String[] EVENTS = { "onAdRequestCompleted", "onAdRequestFailed", "onClick", "beforePresentScreen",
		"onDismissScreen", "onLeaveApplication" };
	private RRRActivity a;
	private InmobiModule m;
	private Function f;

	@Before
	public void setUp() {
		InMobi.reset();
		InmobiModule.appId = InmobiModule.tiversion = null;
		a = StartedApp.start();
		m = new InmobiModule();
		// The parenthesized function is the script's last value, so eval returns the listener
		// itself.
		f = (Function) StartedApp.eval(LISTEN);
		m.addEventListener(InmobiModule.IMMODULE_EXCEPTION, f);
	}

	/**
	 * Reads key and value pairs; keys must be Strings, and an odd count throws on the missing
	 * value.
	 */
	private static KrollDict d(Object... kv) {
		KrollDict d = new KrollDict();
		for (int i = 0; i < kv.length; i += 2) {
			d.put((String) kv[i], kv[i + 1]);
		}
		return d;
	}

	private static String got() {
		String s = Context.toString(StartedApp.eval("got.join()"));
		StartedApp.eval("got = [];");
		return s;
	}

	/**
	 * The creation properties are applied and the listeners added before the view is built.
	 */
	private <T extends TiViewProxy> T realize(T p, KrollDict props) {
		p.handleCreationDict(props);
		for (String e : EVENTS) {
			p.addEventListener(e, f);
		}
		p.getOrCreateView();
		return p;
	}

	private static IMBanner banner(BannerAdProxy p) {
		return (IMBanner) p.getOrCreateView().getNativeView();
	}

	/**
	 * The SDK interstitial is held in a private field of InterstitialAd, so it is read by
	 * reflection.
	 */
	private static IMInterstitial interstitial(InterstitialAdProxy p) throws Exception {
		Field x = InterstitialAd.class.getDeclaredField("mIMAdInterstitial");
		x.setAccessible(true);
		return (IMInterstitial) x.get(p.getOrCreateView());
	}

	private void init(String appId, Object... kv) {
		// initWithParams takes its JS arguments as an array: the app id, then the dictionary of
		// targeting params.
		m.initWithParams(new Object[] { appId, d(kv) });
	}

	@Test
	public void initWithParamsInitializesTheSdkAndPassesEachTargetingParam() {
		// String inputs are converted: "50000" becomes 50000, "34" becomes 34, "TRUE" becomes
		// true, and the masks EXCLUDE_ODIN1 and EXCLUDE_UM5 combine to 10, which is 2 plus 8 going
		// by the mask rows below.
		init("app1", "logLevel", "LOGLEVEL_DEBUG", "gender", "GENDER_FEMALE", "income", "50000", "areacode", "030",
			"interests", "cars", "ethnicity", "ETHNICITY_ASIAN", "education", "EDUCATION_COLLEGEORGRADUATE", "age", "34",
			"language", "de", "locationInquiryAllowed", "TRUE", "maritialStatus", "MARITAL_STATUS_SINGLE", "postalCode", "10115",
			"sexualOrientation", "SEXUAL_ORIENTATION_GAY", "hasChildren", "FALSE", "city", "Berlin", "state", "BE",
			"country", "DE", "deviceIdMasks", new Object[] { "EXCLUDE_ODIN1", "EXCLUDE_UM5" }, "dob", "1990-05-17",
			"tiVersion", "3.2.0");
		assertSame(a, InMobi.activity);
		// The last item, got(), is the empty string, meaning a valid app id fires no module
		// exception.
		assertArrayEquals(new Object[] { "app1", InMobi.LOG_LEVEL.DEBUG, GenderType.FEMALE, 50000, "030", "cars",
			EthnicityType.ASIAN, EducationType.COLLEGEORGRADUATE, 34, "de", true, MaritalStatus.SINGLE, "10115",
			SexualOrientation.GAY, HasChildren.FALSE, "Berlin", "BE", "DE", 10, "3.2.0", "" },
			new Object[] { InMobi.appId, InMobi.logLevel, InMobi.gender, InMobi.income, InMobi.areaCode, InMobi.interests,
				InMobi.ethnicity, InMobi.education, InMobi.age, InMobi.language, InMobi.locationInquiryAllowed,
				InMobi.maritalStatus, InMobi.postalCode, InMobi.sexualOrientation, InMobi.hasChildren, InMobi.city,
				InMobi.state, InMobi.country, InMobi.deviceIDMask, InmobiModule.tiversion, got() });
		Calendar c = InMobi.dateOfBirth;
		// Calendar months count from zero, so May 17 reads "1990 4 17".
		assertEquals("1990 4 17", c.get(Calendar.YEAR) + " " + c.get(Calendar.MONTH) + " " + c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void nullOrBlankAppIdFiresModuleExceptionButStillTargets() {
		// The message names tiversion, and it is null here because this test passes no tiVersion.
		String name = ":TitaniumVersion-null-InMobi-InmobiModule:";
		// A null id still fires the exception, yet gender is applied, while the city is expected
		// to stay null.
		init(null, "gender", "GENDER_MALE", "city", "Berlin", "country", "DE");
		assertEquals(InmobiModule.IMMODULE_EXCEPTION + name + "imAppId cannot be null", got());
		assertEquals(GenderType.MALE, InMobi.gender);
		assertNull(InMobi.city);
		// An id of only whitespace counts as empty. The age still applies, but the SDK gets
		// neither activity nor app id, while the module keeps the raw value.
		init(" \t", "age", "40");
		assertEquals(InmobiModule.IMMODULE_EXCEPTION + name + "imAppId cannot be empty", got());
		assertEquals(40, (int) InMobi.age);
		assertNull(InMobi.activity);
		assertNull(InMobi.appId);
		assertEquals(" \t", InmobiModule.appId);
	}

	@Test
	public void analyticsCallsReachTheSdkWithAndWithoutParams() {
		// A mutable HashMap is passed, and each analytics call is made with and without params.
		// InMobiAnalytics.calls must list them in call order, with the params appended when given.
		HashMap<String, String> p = new HashMap<>(Map.of("a", "1"));
		Object[] none = {}, withP = { p };
		m.analytics_startSessionManually(none);
		m.analytics_startSessionManually(withP);
		m.analytics_beginSection(new Object[] { "s" });
		m.analytics_beginSection(new Object[] { "s", p });
		m.analytics_tagEvent(new Object[] { "t" });
		m.analytics_tagEvent(new Object[] { "t", p });
		m.analytics_endSection(new Object[] { "s" });
		m.analytics_endSection(new Object[] { "s", p });
		m.analytics_endSessionManually(none);
		m.analytics_endSessionManually(withP);
		assertEquals(Arrays.asList("startSessionManually", "startSessionManually {a=1}", "beginSection:s", "beginSection:s {a=1}",
			"tagEvent:t", "tagEvent:t {a=1}", "endSection:s", "endSection:s {a=1}", "endSessionManually",
			"endSessionManually {a=1}"), InMobiAnalytics.calls);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void bannerIsBuiltFromItsPropertiesLoadsAndFiresItsEvents() {
		init("app1", "tiVersion", "3.2.0");
		BannerAdProxy p = realize(new BannerAdProxy(), d("appId", "ban1", "width", 320, "height", 50, "adSize", "ADSIZE_300X250",
			"refreshInterval", 30, "keywords", "k", "refTagKey", "rk", "refTagValue", "rv", "additionalParams",
			new HashMap<>(Map.of("x", "1")), "disableHardwareAcceleration", true));
		IMBanner b = banner(p);
		assertSame(a, b.getContext());
		// adSize ADSIZE_300X250 gives unit 10. The request params add tp and tp_ver (the tiVersion
		// from init) to the extra x, and TreeMap sorts them so the text is stable.
		assertEquals("ban1 10 480x75 30 k rk=rv true {tp=p_appcelerator, tp_ver=3.2.0, x=1}", b.getAppId() + " " + b.getAdUnit() + " "
			+ b.getLayoutParams().width + "x" + b.getLayoutParams().height + " " + b.getRefreshInterval() + " " + b.getKeywords() + " "
			+ b.getRefTagKey() + "=" + b.getRefTagValue() + " " + b.isHardwareAccelerationDisabled() + " " + new TreeMap<>(b.getRequestParams()));
		// The completed event is expected only after the looper runs.
		p.refresh();
		StartedApp.idle();
		BannerAd v = (BannerAd) p.getOrCreateView();
		v.onBannerInteraction(b, null);
		v.onShowBannerScreen(b);
		v.onDismissBannerScreen(b);
		v.onLeaveApplication(b);
		v.onBannerRequestFailed(b, IMErrorCode.INVALID_REQUEST);
		// Each SDK callback maps to a module event: interaction to onClick, show screen to
		// beforePresentScreen, dismiss to onDismissScreen, and failure to onAdRequestFailed with
		// its code.
		assertEquals("onAdRequestCompleted,onClick,beforePresentScreen,onDismissScreen,onLeaveApplication,onAdRequestFailed:INVALID_REQUEST", got());
	}

	@Test
	public void interstitialIsBuiltFromItsPropertiesLoadsShowsAndFiresItsEvents() throws Exception {
		InterstitialAdProxy p = realize(new InterstitialAdProxy(), d("appId", "int1", "keywords", "kw", "additionalParams",
			new HashMap<>(Map.of("x", "1")), "disableHardwareAcceleration", true));
		IMInterstitial i = interstitial(p);
		// init is not called in this test, so tp_ver is null.
		assertEquals("int1 kw true {tp=p_appcelerator, tp_ver=null, x=1}", i.getAppId() + " " + i.getKeywords() + " "
			+ i.isHardwareAccelerationDisabled() + " " + new TreeMap<>(i.getRequestParams()));
		p.load();
		StartedApp.idle();
		p.show();
		StartedApp.idle();
		InterstitialAd v = (InterstitialAd) p.getOrCreateView();
		v.onInterstitialInteraction(i, null);
		v.onDismissInterstitialScreen(i);
		v.onLeaveApplication(i);
		assertEquals("onAdRequestCompleted,beforePresentScreen,onClick,onDismissScreen,onLeaveApplication", got());
		// viewActivity is the activity that was current when the view was built, so a view made
		// after starting another activity gets that new one.
		assertSame(a, v.viewActivity);
		RRRActivity next = StartedApp.start();
		assertSame(next, ((InterstitialAd) realize(new InterstitialAdProxy(), d()).getOrCreateView()).viewActivity);
	}

	@Test
	public void withoutOwnSettingsAdsUseDefaultsTheModuleAppIdAndFailWithoutOne() throws Exception {
		// ADSIZE_1X1 gives unit 15, a negative refreshInterval reads back as -1, and refTagKey
		// without refTagValue leaves the key null; with no id of its own and none on the module,
		// the banner's app id is null.
		BannerAdProxy p = realize(new BannerAdProxy(), d("adSize", "ADSIZE_1X1", "refreshInterval", -5, "refTagKey", "rk"));
		IMBanner b = banner(p);
		assertEquals("null 15 -1 null false {tp=p_appcelerator, tp_ver=null}", b.getAppId() + " " + b.getAdUnit() + " "
			+ b.getRefreshInterval() + " " + b.getRefTagKey() + " " + b.isHardwareAccelerationDisabled() + " "
			+ new TreeMap<>(b.getRequestParams()));
		p.refresh();
		InterstitialAdProxy i = realize(new InterstitialAdProxy(), d("appId", ""));
		i.load();
		StartedApp.idle();
		i.show();
		StartedApp.idle();
		// The banner refresh, interstitial load and show together must produce exactly two
		// INVALID_REQUEST failures.
		assertEquals("onAdRequestFailed:INVALID_REQUEST,onAdRequestFailed:INVALID_REQUEST", got());
		// Once the module has an app id, ads whose own id is empty or absent use it.
		InmobiModule.appId = "mod";
		assertEquals("mod", banner(realize(new BannerAdProxy(), d("appId", ""))).getAppId());
		assertEquals("mod", interstitial(realize(new InterstitialAdProxy(), d())).getAppId());
	}

	@Test
	public void getConstantsNamesEveryConstantAsItself() {
		Map<?, ?> c = m.getConstants();
		// All 36 constants map to their own names; GENDER_UNKNOW is the key exactly as the module
		// spells it.
		assertEquals(36, c.size());
		c.forEach((k, v) -> assertEquals(k, v));
		assertTrue(c.keySet().containsAll(Arrays.asList("GENDER_UNKNOW", "ADSIZE_728X90", "EXCLUDE_FB_ATTR_ID", "LOGLEVEL_VERBOSE")));
	}

	@Test
	public void targetingValuesMapToSdkValuesIgnoringCaseUnknownGivesNullBlankIsSkipped() throws Exception {
		// Each row holds a param key, an input and the SDK field value expected afterwards. The
		// SDK is not reset between rows, so a blank gender leaves the earlier FEMALE, and the
		// unread key maritalStatus leaves the earlier UNKNOWN. Case is ignored, GENDER_UNKNOWN is
		// not a constant so it gives null, an unknown log level gives NONE, and null or unknown
		// masks add nothing to the sum.
		Object[][] rows = { { "gender", "GENDER_MALE", GenderType.MALE }, { "gender", "gender_female", GenderType.FEMALE },
			{ "gender", " ", GenderType.FEMALE }, { "gender", "GENDER_UNKNOW", GenderType.UNKNOWN }, { "gender", "GENDER_UNKNOWN", null },
			{ "ethnicity", "ETHNICITY_HISPANIC", EthnicityType.HISPANIC },
			{ "ethnicity", "ETHNICITY_AFRICAN_AMERICAN", EthnicityType.AFRICANAMERICAN },
			{ "ethnicity", "ETHNICITY_CAUCASIAN", EthnicityType.CAUCASIAN }, { "ethnicity", "ETHNICITY_OTHER", EthnicityType.OTHER },
			{ "ethnicity", "ETHNICITY_UNKNOWN", EthnicityType.UNKNOWN }, { "ethnicity", "ASIAN", null },
			{ "education", "EDUCATION_HIGHSCHOOLORLESS", EducationType.HIGHSCHOOLORLESS },
			{ "education", "EDUCATION_POSTGRADUATEORABOVE", EducationType.POSTGRADUATEORABOVE },
			{ "education", "EDUCATION_UNKNOWN", EducationType.UNKNOWN }, { "education", "x", null },
			{ "maritialStatus", "MARITAL_STATUS_ENGAGED", MaritalStatus.ENGAGED },
			{ "maritialStatus", "MARITAL_STATUS_RELATIONSHIP", MaritalStatus.RELATIONSHIP },
			{ "maritialStatus", "MARITAL_STATUS_DIVORCED", MaritalStatus.DIVORCED },
			{ "maritialStatus", "MARITAL_STATUS_UNKNOWN", MaritalStatus.UNKNOWN },
			{ "maritalStatus", "MARITAL_STATUS_SINGLE", MaritalStatus.UNKNOWN }, { "maritialStatus", "x", null },
			{ "sexualOrientation", "SEXUAL_ORIENTATION_STRAIGHT", SexualOrientation.STRAIGHT },
			{ "sexualOrientation", "SEXUAL_ORIENTATION_BISEXUAL", SexualOrientation.BISEXUAL },
			{ "sexualOrientation", "SEXUAL_ORIENTATION_UNKNOWN", SexualOrientation.UNKNOWN }, { "sexualOrientation", "x", null },
			{ "hasChildren", "true", HasChildren.TRUE }, { "hasChildren", "UNKNOWN", HasChildren.UNKNOWN }, { "hasChildren", "yes", null },
			{ "logLevel", "loglevel_verbose", InMobi.LOG_LEVEL.VERBOSE }, { "logLevel", "LOGLEVEL_NONE", InMobi.LOG_LEVEL.NONE },
			{ "logLevel", "LOGLEVEL_DEBUG", InMobi.LOG_LEVEL.DEBUG }, { "logLevel", "x", InMobi.LOG_LEVEL.NONE },
			{ "deviceIdMasks", new Object[] { "EXCLUDE_FB_ATTR_ID", null, "x" }, 4 }, { "deviceIdMasks", new Object[] { "exclude_um5" }, 8 },
			{ "deviceIdMasks", new Object[] { "EXCLUDE_UM5", "EXCLUDE_ODIN1", "EXCLUDE_FB_ATTR_ID" }, 14 },
			{ "deviceIdMasks", new Object[0], 0 } };
		for (Object[] r : rows) {
			init("app1", r[0], r[1]);
			// Two param keys differ from their InMobi field names, so they are mapped before the
			// field is read.
			String k = r[0].equals("maritialStatus") ? "maritalStatus" : r[0].equals("deviceIdMasks") ? "deviceIDMask" : (String) r[0];
			// The row itself is the assertion message, so a failure shows which input broke.
			assertEquals(Arrays.deepToString(r), r[2], InMobi.class.getField(k).get(null));
		}
	}

	@Test
	public void adSizeMapsToAdUnitUnknownToThe320x50Unit() {
		String[] sizes = { "ADSIZE_320X50", "ADSIZE_300X250", "adsize_728x90", "ADSIZE_468X60", "ADSIZE_120X600", "ADSIZE_1X1" };
		// Case is ignored, and unknown ADSIZE_1X1 falls back to unit 15, the same as
		// ADSIZE_320X50.
		int[] units = { 15, 10, 11, 12, 13, 15 };
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], units[i], banner(realize(new BannerAdProxy(), d("adSize", sizes[i]))).getAdUnit());
		}
	}

	@Test
	public void dateOfBirthNotInYearMonthDayIsNotSent() {
		// Only the year-month-day form shown in the first test is parsed; any other form leaves
		// dateOfBirth unset.
		init("app1", "dob", "31.12.2001");
		assertNull(InMobi.dateOfBirth);
	}
}
