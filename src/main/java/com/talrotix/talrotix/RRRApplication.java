/*
 * Boots the Titanium application. In onCreate it runs the base setup, installs the app info and an
 * AssetCryptImpl as the asset crypt handler, builds a V8 runtime with ten native modules
 * registered by id and bootstrap class, and starts the Kroll runtime with it. It then attaches the
 * stylesheet and calls postOnCreate. After that, it registers each module in turn: it calls the
 * module's onAppCreate hook where one exists, then adds descriptive KrollModuleInfo metadata. All
 * of these steps run in a fixed order within a single call.
 */
package com.talrotix.talrotix;

import co.il.welsaro.homescreenshortcut.HomescreenshortcutBootstrap;
import co.il.welsaro.homescreenshortcut.HomescreenshortcutModule;
import co.brirorio.purchase.amazon.LanicaamazonpurchasemoduleBootstrap;
import co.brirorio.purchase.amazon.LanicaamazonpurchasemoduleModule;
import co.brirorio.purchase.google.LanicagooglepurchasemoduleBootstrap;
import co.brirorio.purchase.google.LanicagooglepurchasemoduleModule;

import com.tapfortap.ti.TapForTapTitaniumBootstrap;

import de.solnoza.circularslider.TiCircularSliderBootstrap;
import de.solnoza.circularslider.TiCircularSliderModule;

import facebook.FacebookBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

import ti.inmobi.InmobiBootstrap;
import ti.inmobi.InmobiModule;
import ti.map.MapBootstrap;
import ti.mely.TimelyBootstrap;
import ti.mely.TimelyModule;

import titutorial.ratingbar.RatingbarBootstrap;
import titutorial.ratingbar.RatingbarModule;

public final class RRRApplication extends TiApplication {
	private static final String TAG = "RRRApplication";

    @Override
	public void onCreate() {
		// Base initialization runs before appInfo, the runtime and the stylesheet are set up here.
		super.onCreate();

		// appInfo is an inherited field. It is assigned before postAppInfo() is called, so this
		// app's metadata object already exists at that point.
		appInfo = new RRRAppInfo(this);

		postAppInfo();
		// The asset crypt handler is installed before the V8 runtime is created and before
		// KrollRuntime.init runs.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		// Each addExternalModule call pairs a module id with its bootstrap class. All ten are
		// added before this runtime is handed to KrollRuntime.init below.
		V8Runtime v8Runtime = new V8Runtime();
		v8Runtime.addExternalModule("ti.mely", TimelyBootstrap.class);
		v8Runtime.addExternalModule("ti.map", MapBootstrap.class);
		v8Runtime.addExternalModule("de.solnoza.circularslider", TiCircularSliderBootstrap.class);
		v8Runtime.addExternalModule("co.brirorio.purchase.google", LanicagooglepurchasemoduleBootstrap.class);
		v8Runtime.addExternalModule("facebook", FacebookBootstrap.class);
		v8Runtime.addExternalModule("com.tapfortap.ti", TapForTapTitaniumBootstrap.class);
		v8Runtime.addExternalModule("co.brirorio.purchase.amazon", LanicaamazonpurchasemoduleBootstrap.class);
		v8Runtime.addExternalModule("ti.inmobi", InmobiBootstrap.class);
		v8Runtime.addExternalModule("titutorial.ratingbar", RatingbarBootstrap.class);
		v8Runtime.addExternalModule("co.il.welsaro.homescreenshortcut", HomescreenshortcutBootstrap.class);
		// Hands the configured V8 instance to KrollRuntime once every external module has been
		// registered on it.
		KrollRuntime.init(this, v8Runtime);
		
		// The stylesheet is assigned after runtime init and before postOnCreate().
		this.stylesheet = new ApplicationStylesheet();
		
		// Once postOnCreate() returns, each module with an onAppCreate hook receives this
		// application, and then its KrollModuleInfo is registered.
		postOnCreate();
		// Only seven modules get an onAppCreate call here. Map, Facebook and TapForTap are
		// registered with metadata alone.
		TimelyModule.onAppCreate(this);
		// The second argument, ti.mely, is the same id passed to addExternalModule, which ties
		// this metadata to that runtime module.
		KrollModuleInfo currModuleInfo = new KrollModuleInfo(
			"timely",
			"ti.mely",
			"558aead6-52b5-4562-91fa-dbf879d57c65",
			"0.1",
			"Ti.mely a Titanium Native Timer module",
			"Alex Sample",
			"MIT See license file",
			"Copyright (c) 2013 by Alex Sample (asample)");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		// currModuleInfo is reused for each module. Each instance is passed to addCustomModuleInfo
		// before the variable is reassigned, so every call receives its own object.
		currModuleInfo = new KrollModuleInfo(
			"map",
			"ti.map",
			"f0d8fd44-86d2-4730-b67d-bd454577aeee",
			"2.1.4",
			"External version of Map module to support new Google Map v2 sdk",
			"Chris Example",
			"Apache Public License v2",
			"Copyright (c) 2013 by Appcelerator, Inc.");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		TiCircularSliderModule.onAppCreate(this);
		// Registered under the name "android" with id de.solnoza.circularslider, the same id given
		// to addExternalModule above.
		currModuleInfo = new KrollModuleInfo(
			"android",
			"de.solnoza.circularslider",
			"92ea5ecb-d462-433c-9967-90275ff0e99f",
			"1.0",
			"My module",
			"Dana Placeholder",
			"MIT",
			"2014");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		LanicagooglepurchasemoduleModule.onAppCreate(this);
		currModuleInfo = new KrollModuleInfo(
			"BrirorioGooglePurchaseModule",
			"co.brirorio.purchase.google",
			"59325f67-2852-45df-b2c6-fbab9e2f8eb5",
			"1.0.0",
			"Brirorio Google Purchase Module",
			"Brirorio",
			"THIS MODULE IS SUBJECT TO THE TERMS OF THE BRIRORIO PRODUCT LICENSE AGREEMENT AT http://brirorio.co/eula/",
			"Copyright (c) 2013 Brirorio, Inc. and its partners.");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		currModuleInfo = new KrollModuleInfo(
			"Facebook",
			"facebook",
			"e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9",
			"3.0.2",
			"Allows facebook integration for Titanium apps",
			"Evan Demo",
			"Apache Public License v2",
			"Copyright (c) 2009-2013 by Appcelerator, Inc.");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		currModuleInfo = new KrollModuleInfo(
			"TapForTapTitanium",
			"com.tapfortap.ti",
			"7F0DD5EE-2F26-4EE9-A3BE-7F1C4882CB39",
			"1.2.0",
			"Official Tap for Tap Titanium Module",
			"Tap for Tap",
			"The MIT License (http://htmlpreview.github.com/?https://github.com/tapfortap/Documentation/blob/master/License.html)",
			"Copyright (c) 2013 by Tap for Tap");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		LanicaamazonpurchasemoduleModule.onAppCreate(this);
		currModuleInfo = new KrollModuleInfo(
			"BrirorioAmazonPurchaseModule",
			"co.brirorio.purchase.amazon",
			"7546320a-7926-4ef2-8609-5c27936051b9",
			"1.0.0",
			"Brirorio Amazon Purchase Module",
			"Brirorio",
			"THIS MODULE IS SUBJECT TO THE TERMS OF THE BRIRORIO PRODUCT LICENSE AGREEMENT AT http://brirorio.co/eula/",
			"Copyright (c) 2013 Brirorio, Inc. and its partners.");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		InmobiModule.onAppCreate(this);
		currModuleInfo = new KrollModuleInfo(
			"Inmobi",
			"ti.inmobi",
			"457fbcd1-87c7-4604-ab71-a8fbb04c10d6",
			"4.0.2",
			"Titanium Inmobi Module to deliver Ads through InMobi AdNetwork.",
			"fsample",
			"Specify your license",
			"Copyright (c) 2013 by Your Company");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		RatingbarModule.onAppCreate(this);
		currModuleInfo = new KrollModuleInfo(
			"ratingbar",
			"titutorial.ratingbar",
			"e76d3442-4ae8-494b-97aa-37b4ddc68ee9",
			"0.1",
			"A RatingBar is an extension that shows a rating in stars",
			"Gale Sample",
			"Specify your license",
			"Copyright (c) 2013 by TitaniumTutorial");
		KrollModule.addCustomModuleInfo(currModuleInfo);
		HomescreenshortcutModule.onAppCreate(this);
		currModuleInfo = new KrollModuleInfo(
			"homescreenshortcut",
			"co.il.welsaro.homescreenshortcut",
			"f2325326-1e53-4cf6-be17-c0b8e49affb5",
			"1.0",
			"This module will allow you to automatically install a shortcut of your app on the users homescreen.",
			"Hale Example",
			"Commercial",
			"Hale Example 2014");
		KrollModule.addCustomModuleInfo(currModuleInfo);
	}

	/**
	 * Empty override: a call with any rootActivity, including null, does nothing here.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}
