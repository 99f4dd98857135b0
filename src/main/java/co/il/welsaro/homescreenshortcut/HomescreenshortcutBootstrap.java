/*
 * As a KrollExternalModule, bootstrap simply forwards to the native nativeBootstrap method.
 */
package co.il.welsaro.homescreenshortcut;

import org.appcelerator.kroll.KrollExternalModule;

//Bootstraps this as an external module
public class HomescreenshortcutBootstrap implements KrollExternalModule {
    public HomescreenshortcutBootstrap() {
    }

    public void bootstrap() {
        this.nativeBootstrap();
    }

    private native void nativeBootstrap();
}
