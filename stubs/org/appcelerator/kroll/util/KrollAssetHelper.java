// Stand-in for the Titanium SDK's asset helper (the SDK is not served): scripts are read through the
// AssetCrypt the app installs.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {
	public interface AssetCrypt {
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt) {
		assetCrypt = crypt;
	}

	public static String readAsset(String path) {
		// Without an AssetCrypt this stub gives null, unlike the SDK's helper, which reads the
		// file from the app's assets.
		return assetCrypt == null ? null : assetCrypt.readAsset(path);
	}
}
