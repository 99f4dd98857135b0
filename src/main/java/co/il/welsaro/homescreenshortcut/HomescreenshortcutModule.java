/*
 * Adds or removes a home-screen launcher shortcut for the running app by broadcasting launcher
 * install and uninstall intents. Both methods resolve the app's own launch intent and its app_name
 * label through the current activity. addShortcut also attaches the drawable named appicon as the
 * icon. onAppCreate only logs a banner.
 */
package co.il.welsaro.homescreenshortcut;

import android.content.Intent;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

public class HomescreenshortcutModule extends KrollModule {
    private static final String LCAT = "HomescreenShortcutModule";
    private static final boolean DBG;

    static {
        DBG = TiConfig.LOGD;
    }

    public static void onAppCreate(TiApplication app) {
        Log.d("HomescreenShortcutModule", "<<< HomescreenShortcut Appcelerator Android Module by module-vendor.example >>>");
    }

    public void addShortcut() {
        Intent shortcutIntent;
        Intent addIntent;
        Intent.ShortcutIconResource iconResource;
        String AppName;
        int appicon;
        int appname;
        Log.d("HomescreenShortcutModule", "adding shortcut to homepage");
        // Requires the package to have a launcher entry; otherwise getLaunchIntentForPackage
        // returns null and setAction below throws.
        shortcutIntent = TiApplication.getAppCurrentActivity().getApplicationContext().getPackageManager()
            .getLaunchIntentForPackage(TiApplication.getAppCurrentActivity().getApplicationContext().getPackageName());
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        // Resources are looked up by name at runtime; getIdentifier returns 0 when a name is
        // missing, and getString(0) then throws Resources.NotFoundException.
        appicon = TiApplication.getAppCurrentActivity().getResources().getIdentifier("appicon", "drawable", TiApplication.getAppCurrentActivity().getApplicationContext().getPackageName());
        appname = TiApplication.getAppCurrentActivity().getResources().getIdentifier("app_name", "string", TiApplication.getAppCurrentActivity().getApplicationContext().getPackageName());
        AppName = TiApplication.getAppCurrentActivity().getString(appname);

        addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppName);

        // The icon is sent as a package-and-resource reference rather than as a bitmap.
        iconResource = Intent.ShortcutIconResource.fromContext(TiApplication.getAppCurrentActivity().getApplicationContext(),appicon);

        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // The launcher's install action is given as a literal string, not an Intent constant.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        TiApplication.getAppCurrentActivity().getApplicationContext().sendBroadcast(addIntent);

        Log.d("HomescreenShortcutModule", "shortcut added");
    }

    public void removeShortcut() {
        Intent shortcutIntent;
        Intent addIntent;
        String AppName;
        int appname;


        // Rebuilds the same target intent and label as addShortcut so the uninstall broadcast
        // describes the same shortcut; no icon extra is added here.
        shortcutIntent = TiApplication.getAppCurrentActivity().getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(TiApplication.getAppCurrentActivity().getApplicationContext().getPackageName());
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        appname = TiApplication.getAppCurrentActivity().getResources().getIdentifier("app_name", "string", TiApplication.getAppCurrentActivity().getApplicationContext().getPackageName());
        AppName = TiApplication.getAppCurrentActivity().getString(appname);

        addIntent = new Intent();

        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppName);

        addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        TiApplication.getAppCurrentActivity().getApplicationContext().sendBroadcast(addIntent);
    }
}
