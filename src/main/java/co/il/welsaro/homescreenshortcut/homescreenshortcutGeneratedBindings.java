/*
 * init maps the module's fully qualified class name to its Rhino prototype class in KrollBindings.
 */
package co.il.welsaro.homescreenshortcut;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

//Registers bindings
public class homescreenshortcutGeneratedBindings {
    public static void init() {
        KrollBindings.addExternalBinding("co.il.welsaro.homescreenshortcut.HomescreenshortcutModule", HomescreenshortcutModulePrototype.class);
    }
}
