/*
 * Supplies fixed application metadata to Titanium through the ITiAppInfo interface. Every getter
 * returns a hard-coded literal, and RRRApplication.onCreate creates the instance.
 */
package com.talrotix.talrotix;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class RRRAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The TiApplication argument is not kept, and no getter depends on it.
	 */
	public RRRAppInfo(TiApplication app) {
	}

	@Override
	public String getDeployType() {
		return "production";
	}

	@Override
	public String getId() {
		return "com.talrotix.talrotix";
	}

	@Override
	public String getName() {
		return "R R R";
	}

	@Override
	public String getVersion() {
		return "1.2.0";
	}

	@Override
	public String getPublisher() {
		return "sample_publisher";
	}

	@Override
	public String getUrl() {
		return "http://www.game-site.example";
	}

	@Override
	public String getCopyright() {
		return "2014 by Example Games";
	}

	@Override
	public String getDescription() {
		return "Real Road Racing is a fast, furious and fun game that lets you race virtual cars on real roads.";
	}

	@Override
	public String getIcon() {
		return "appicon.png";
	}

	@Override
	public boolean isAnalyticsEnabled() {
		// Parses the literal "true", so this always returns true.
		return Boolean.parseBoolean("true");
	}
	
	@Override
	public String getGUID() {
		return "YOUR_APP_GUID";
	}
	
	/**
	 * Both this method and isNavBarHidden report true with no condition.
	 */
	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	public boolean isNavBarHidden() {
		return true;
	}
}
