/*
 * Serves the app's script files from one byte array built when the class loads, using a fixed
 * table that maps each asset path to an offset and length in that array. readAsset looks up the
 * path, passes the whole array and the range to a method of the Titanium runtime found by
 * reflection, and turns the returned bytes into a String. Unknown paths give null, and a failed
 * reflective call gives an empty string.
 */
package com.talrotix.talrotix;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	/**
	 * ISO-8859-1 turns each char in the range 0 to 255 into exactly one byte, so offsets counted
	 * in chars stay valid as byte offsets.
	 */
	private static final byte[] assetsBytes = Charset
			.forName("ISO-8859-1")
			.encode(initAssetsBytes()).array();
	private static final Map<String, Range> assets = initAssets();

	/**
	 * The scripts' blob. Here it is blank: as many zero chars as the ranges below need (up to 271824).
	 */
	private static String initAssetsBytes() {
		// The size equals the end of the last range: 271760 + 64 = 271824.
		return new String(new char[271824]);
	}

	/**
	 * The ranges are contiguous, each starting where the previous one ends, for example 0 + 2288 =
	 * 2288 for LocationManager.js. A new or resized asset must shift every later offset and the
	 * array size to match.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("TitanUp/Device.js", new Range(0, 2288));
		assets.put("TitanUp/LocationManager.js", new Range(2288, 1696));
		assets.put("TitanUp/TitanUp.js", new Range(3984, 448));
		assets.put("TitanUp/UI/Sizer.js", new Range(4432, 816));
		assets.put("TitanUp/UI/TGWM.js", new Range(5248, 1136));
		assets.put("TitanUp/UI/Theme.js", new Range(6384, 752));
		assets.put("TitanUp/UI/UI.js", new Range(7136, 1024));
		assets.put("TitanUp/UI/Views/GalleryView.js", new Range(8160, 5344));
		assets.put("TitanUp/UI/Views/ManagedMapView.js", new Range(13504, 1312));
		assets.put("TitanUp/UI/Views/SelectBar.js", new Range(14816, 1600));
		assets.put("TitanUp/UI/Views/SimplePicker.js", new Range(16416, 2784));
		assets.put("app.js", new Range(19200, 4224));
		assets.put("core/Config.js", new Range(23424, 1936));
		assets.put("core/GeolocationService.js", new Range(25360, 560));
		assets.put("core/Utils.js", new Range(25920, 976));
		assets.put("core/globals.js", new Range(26896, 704));
		assets.put("core/social.js", new Range(27600, 15888));
		assets.put("core/socialMedia.js", new Range(43488, 3872));
		assets.put("core/social_plus.js", new Range(47360, 17296));
		assets.put("game/routes.js", new Range(64656, 32544));
		assets.put("lib/PolylineEncoder.js", new Range(97200, 3632));
		assets.put("lib/UI.js", new Range(100832, 304));
		assets.put("lib/date.js", new Range(101136, 176));
		assets.put("lib/geo.js", new Range(101312, 1536));
		assets.put("lib/geoApi.js", new Range(102848, 5728));
		assets.put("lib/jsdeferred.js", new Range(108576, 6432));
		assets.put("lib/latlon.js", new Range(115008, 6048));
		assets.put("lib/rate.js", new Range(121056, 3360));
		assets.put("lib/rater.js", new Range(124416, 2544));
		assets.put("lib/tiRadioButton.js", new Range(126960, 768));
		assets.put("lib/underscore.js", new Range(127728, 12384));
		assets.put("lib/urbanairport.js", new Range(140112, 3888));
		assets.put("lib/utils.js", new Range(144000, 6432));
		assets.put("themes/default.js", new Range(150432, 10208));
		assets.put("ui/common/AdvertBanner.js", new Range(160640, 576));
		assets.put("ui/common/AdvertInterstitial.js", new Range(161216, 2544));
		assets.put("ui/common/AlertPopup.js", new Range(163760, 3856));
		assets.put("ui/common/BaseView.js", new Range(167616, 4608));
		assets.put("ui/common/CreateView.js", new Range(172224, 9680));
		assets.put("ui/common/FacebookCoins.js", new Range(181904, 3264));
		assets.put("ui/common/FeatureRow.js", new Range(185168, 2832));
		assets.put("ui/common/FeatureView.js", new Range(188000, 3024));
		assets.put("ui/common/Game.js", new Range(191024, 30176));
		assets.put("ui/common/HelpView.js", new Range(221200, 6688));
		assets.put("ui/common/SettingsView.js", new Range(227888, 11856));
		assets.put("ui/common/ShopView.js", new Range(239744, 15536));
		assets.put("ui/common/TwitterCoins.js", new Range(255280, 3136));
		assets.put("ui/common/WeiboCoins.js", new Range(258416, 2960));
		assets.put("ui/handheld/ApplicationWindow.js", new Range(261376, 192));
		assets.put("ui/handheld/android/ApplicationWindow.js", new Range(261568, 848));
		assets.put("ui/tablet/ApplicationWindow.js", new Range(262416, 192));
		assets.put("vendor/json.i18n.js", new Range(262608, 1440));
		assets.put("ui/common/FacebookPopupView.js", new Range(264048, 3792));
		assets.put("ui/common/TwitterPopupView.js", new Range(267840, 3920));
		assets.put("_app_props_.json", new Range(271760, 64));
		// The map is wrapped as read-only, so the path table stays fixed for the life of the
		// class.
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path) {
		Range r = assets.get(path);
		// A missing path returns null, but a failed decode returns an empty string. new
		// String(byte[]) decodes with the platform default charset.
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

	/**
	 * Offset and length are counted in bytes of assetsBytes; readAsset never checks them against
	 * the array size.
	 */
	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	// Decodes the byte range through the runtime's TiVerify class, looked up by reflection.
	private static byte[] filterDataInRange(byte[] data, int offset, int len)
	{
		try {
			Class<?> TiVerify = Class.forName("org.appcelerator.titanium.TiVerify");
			// The lookup needs a public method whose parameters are exactly byte[], int and int;
			// data.getClass() supplies byte[].class.
			Method filterDataInRange = TiVerify.getMethod("filterDataInRange", new Class<?>[] { data.getClass(), int.class, int.class });
			// The Class object is passed as the receiver, which Method.invoke ignores only if the
			// method found is static.
			return (byte[]) filterDataInRange.invoke(TiVerify, data, offset, len);
		}
		catch (Exception e) {
			// Any failure, whether the class or method is missing or the call throws, is logged
			// and yields an empty array instead of propagating.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			return new byte[0];
		}
	}
}
