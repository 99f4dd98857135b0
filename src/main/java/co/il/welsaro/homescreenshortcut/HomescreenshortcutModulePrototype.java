/*
 * Exposes HomescreenshortcutModule to Rhino JavaScript as a prototype with three id-numbered
 * members: constructor (1), removeShortcut (2) and addShortcut (3). Rhino resolves a member name
 * to its id through findPrototypeId and builds the function in initPrototypeId. Calls are routed
 * through execIdCall to wrappers, which fetch the native module behind the script object and
 * invoke it. The first instance of this exact class becomes a shared static prototype that later
 * instances chain to, until dispose clears it.
 */
package co.il.welsaro.homescreenshortcut;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

//Rhino JavaScript prototype of the module
public class HomescreenshortcutModulePrototype extends org.appcelerator.kroll.KrollModulePrototype {
    /**
     * Shared prototype, set by the first qualifying constructor call and cleared by dispose.
     */
    private static HomescreenshortcutModulePrototype homescreenshortcutModulePrototype;
    public static final int MAX_INSTANCE_ID = -1;
    public static final int MAX_PROTOTYPE_ID = 3;
    private static final String TAG = "HomescreenshortcutModulePrototype";
    private static final boolean DBG;
    private static final int Id_addShortcut = 3;
    private static final int Id_constructor = 1;
    private static final int Id_removeShortcut = 2;
    private static final String CLASS_TAG = "HomescreenshortcutModule";

    static {
        DBG = TiConfig.LOGD;
    }

    public static HomescreenshortcutModulePrototype getProxyPrototype() {
        return homescreenshortcutModulePrototype;
    }

    public static void dispose() {
        if(DBG) Log.d("HomescreenshortcutModulePrototype", "dispose()");
        homescreenshortcutModulePrototype = null;
    }

    public HomescreenshortcutModulePrototype() {
        // Subclass instances never register, so the static field only ever holds this exact class.
        if(homescreenshortcutModulePrototype == null && this.getClass().equals(HomescreenshortcutModulePrototype.class)) {
            homescreenshortcutModulePrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
        }

        isModule = true;
    }

    public Scriptable getPrototype() {
        // The shared instance inherits from the base module prototype, and every other instance
        // inherits from the shared one.
        return this == homescreenshortcutModulePrototype?KrollModulePrototype.getProxyPrototype():homescreenshortcutModulePrototype;
    }

    protected Class<? extends Proxy> getParent() {
        return KrollModulePrototype.class;
    }

    protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
        return KrollProxy.createProxy(HomescreenshortcutModule.class, this.getRhinoObject(), args, creationUrl);
    }

    public void removeShortcut(Context context, Scriptable thisObj, Object[] args) {
        if(DBG) {
            Log.d("HomescreenshortcutModulePrototype", "removeShortcut()");
        }

        // Any Throwable, including a failed cast or an exception from the module, is rethrown to
        // the script as a runtime error.
        try {
            HomescreenshortcutModule proxy = (HomescreenshortcutModule)((Proxy)thisObj).getProxy();
            proxy.removeShortcut();
        } catch (Throwable throwable) {
            Context.throwAsScriptRuntimeEx(throwable);
        }

    }


    public void addShortcut(Context context, Scriptable thisObj, Object[] args) {
        if(DBG) {
            Log.d("HomescreenshortcutModulePrototype", "addShortcut()");
        }

        try {
            HomescreenshortcutModule proxy = (HomescreenshortcutModule)((Proxy)thisObj).getProxy();
            proxy.addShortcut();
        } catch (Throwable throwable) {
            Context.throwAsScriptRuntimeEx(throwable);
        }

    }


    /**
     * Matches the highest member id, 3, which is also the value of MAX_PROTOTYPE_ID.
     */
    protected int getMaxPrototypeId() {
        return 3;
    }

    protected int findPrototypeId(String s) {
        // Returns 0 for any name that is not a member of this prototype.
        byte id = 0;
        String X = null;
        int c = s.length();
        // Narrows the name by length, then by first character, and confirms with a full
        // comparison. addShortcut has length 11 and starts with 97 ('a'), giving 3. constructor is
        // also length 11 but starts with 99 ('c'), giving 1. Any length-14 name is tried as
        // removeShortcut.
        switch(c) {
            case 11:
                c = s.charAt(0);
                if(c == 97) {
                    X = "addShortcut";
                    id = 3;
                } else if(c == 99) {
                    X = "constructor";
                    id = 1;
                }
                break;
            case 14:
                X = "removeShortcut";
                id = 2;
        }

        // A same-length near miss such as addShortcuX fails the equals check and is reset to 0;
        // the reference test skips equals only when the very same string is passed.
        if(X != null && X != s && !X.equals(s)) {
            id = 0;
        }

        return id;
    }

    protected void initPrototypeId(int id) {
        short arity;
        String s;
        // Every member takes zero arguments; ids not listed here go to the base prototype.
        switch(id) {
            case 1:
                arity = 0;
                s = "constructor";
                break;
            case 2:
                arity = 0;
                s = "removeShortcut";
                break;
            case 3:
                arity = 0;
                s = "addShortcut";
                break;
            default:
                super.initPrototypeId(id);
                return;
        }

        this.initPrototypeMethod("HomescreenshortcutModule", id, s, arity);
    }

    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // A function tagged with another class name belongs to an ancestor, so the superclass
        // handles it.
        if(!f.hasTag("HomescreenshortcutModule")) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        } else {
            // Walks up the prototype chain to the nearest object of this class; the wrappers then
            // unwrap that object with getProxy.
            while(thisObj != null && !(thisObj instanceof HomescreenshortcutModulePrototype)) {
                thisObj = thisObj.getPrototype();
            }

            HomescreenshortcutModulePrototype proto = (HomescreenshortcutModulePrototype)thisObj;
            int id = f.methodId();
            switch(id) {
                default:
                    // Any id under this tag outside 1 to 3 is rejected.
                    throw new IllegalArgumentException(String.valueOf(id));
                case 1:
                    return this.jsConstructor(scope, args);
                case 2:
                    this.removeShortcut(cx, thisObj, args);
                    return Undefined.instance;
                case 3:
                    this.addShortcut(cx, thisObj, args);
                    return Undefined.instance;
            }
        }
    }

    public String getClassName() {
        return "HomescreenshortcutModule";
    }
}
