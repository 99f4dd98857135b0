/*
 * Supplies the Rhino script-side bindings for TapForTapTitaniumModule: four methods
 * (createTapForTap, createAppWall, createAdView, createInterstitial) and four read-write
 * properties (TapForTap, AppWall, AdView, Interstitial). Lookup methods turn a property name into
 * a numeric id. The runtime then passes that id to initPrototypeId and execIdCall for methods, or
 * to getInstanceIdValue and setInstanceIdValue for properties. The first instance of exactly this
 * class is kept in a static field and acts as the shared prototype; dispose() clears that field.
 * Method ids and property ids are resolved by separate lookup methods, so the same number appears
 * in both groups.
 */
package com.tapfortap.ti;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

/**
 * Handwritten class to mimic behaviour of Appcelerator's canonic compiler
 * This is the prototype for the class com.tapfortap.ti.TapForTapTitaniumModule
 */

public class TapForTapTitaniumModulePrototype extends KrollModulePrototype
{
    private static final String TAG = "TapForTapTitaniumModulePrototype";
    /**
     * Set by the first constructor call of this exact class. getPrototype and getProxyPrototype
     * read it, and dispose resets it to null.
     */
    private static TapForTapTitaniumModulePrototype tapForTapTitaniumModulePrototype;
    private static final String CLASS_TAG = "TapForTapTitaniumModule";

    public TapForTapTitaniumModulePrototype()
    {
        super();
        // The exact-class check keeps subclass instances from taking the singleton slot. Only the
        // first qualifying instance registers its class with KrollGeneratedBindings.
        if (tapForTapTitaniumModulePrototype == null && this.getClass() == TapForTapTitaniumModulePrototype.class) {
            tapForTapTitaniumModulePrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
        }
        // Set on every instance, whether or not it became the singleton.
        isModule = true;
    }
    
    public static TapForTapTitaniumModulePrototype getProxyPrototype()
    {
        return tapForTapTitaniumModulePrototype;
    }
    
    public static void dispose()
    {
        Log.d(TAG, "dispose()", Log.DEBUG_MODE);
        // Clearing the field lets the next constructed instance become the singleton and register
        // its class again.
        if (tapForTapTitaniumModulePrototype != null) {
            tapForTapTitaniumModulePrototype = null;
        }
    }
    
   @Override
   public Scriptable getPrototype()
   {
        // The singleton chains up to the base module prototype, while any other instance chains to
        // the singleton. Before any registration, or after dispose, non-singleton instances get
        // null here.
        if (this == tapForTapTitaniumModulePrototype) {
            return KrollModulePrototype.getProxyPrototype();
        }
        return tapForTapTitaniumModulePrototype;
   }

   protected Class<? extends Proxy> getParent() 
   {
        return KrollModulePrototype.class;
   }
   
   @Override
   protected KrollProxySupport createProxy(String url, Object[] args_) 
   {
        // Each script-side construction makes a TapForTapTitaniumModule proxy bound to this
        // prototype's Rhino object, passing the arguments and url through.
        return KrollProxy.createProxy(com.tapfortap.ti.TapForTapTitaniumModule.class, getRhinoObject(), args_, url);
   }

   public String getClassName()
   {
       return CLASS_TAG;
   }

   /**
    * Method ids run from 1 to 5: constructor 1, createAdView 2, createAppWall 3,
    * createInterstitial 4, createTapForTap 5. MAX_PROTOTYPE_ID must equal the highest of them.
    */
   private static final int Id_constructor           = 1;

   // expose properties
   private Object API_TapForTap = null;
   /**
    * Property ids run from 1 to 4. Each is paired with an API_ field that caches its lazily
    * created binding, and MAX_INSTANCE_ID must equal the highest id.
    */
   private static final int Id_TapForTap = 1;
   private Object API_AppWall = null;
   private static final int Id_AppWall = 2;
   private Object API_AdView = null;
   private static final int Id_AdView = 3;
   private Object API_Interstitial = null;
   private static final int Id_Interstitial = 4;

   // exported functions
   private static final int Id_createTapForTap = 5;   
   private static final int Id_createAppWall = 3;
   private static final int Id_createAdView = 2;
   private static final int Id_createInterstitial = 4;
   
   public static final int MAX_PROTOTYPE_ID           = 5;

   protected int getMaxPrototypeId()
   {
      return MAX_PROTOTYPE_ID;
   }

   protected int findPrototypeId(String s)
   {
      int id = 0;
      String X = null;
      // The input's length picks the only candidate name of that length, so every name here needs
      // a unique length. Lengths 11, 12, 13, 15 and 18 are matched, and any other length yields 0.
      switch (s.length()) {
        case 11 :
            X = "constructor";
            id = Id_constructor;
            break;
        case 12 :
            X = "createAdView";
            id = Id_createAdView;
            break;
        case 13 :
            X = "createAppWall";
            id = Id_createAppWall;
            break;
        case 15 :
            X = "createTapForTap";
            id = Id_createTapForTap;
            break;
        case 18 :
            X = "createInterstitial";
            id = Id_createInterstitial;
            break;

      }
      // Rejects a same-length name that differs in text; the reference comparison skips equals
      // when the same string object is passed. Example: "createAdView" gives 2, while
      // "createAdVieW" gives 0.
      if (X != null && X != s && !X.equals(s)) {
          id = 0;
      }

      return id;
   }

    protected void initPrototypeId(int id) {
       String name;
       int arity;
       // Each id is registered under CLASS_TAG with its argument count: 0 for constructor and 1
       // for each create method. Unknown ids go to the superclass and return early, so
       // initPrototypeMethod runs only for ids handled here.
       switch (id) {
          case Id_constructor:
             arity=0;
            name="constructor";
            break;
          case Id_createTapForTap:
             arity=1;
            name="createTapForTap";
            break;
          case Id_createAppWall:
             arity=1;
            name="createAppWall";
            break;
          case Id_createAdView:
             arity=1;
            name="createAdView";
            break;
          case Id_createInterstitial:
             arity=1;
            name="createInterstitial";
            break;
          default: super.initPrototypeId(id); return;
       }
       initPrototypeMethod(CLASS_TAG, id, name, arity);
    }

   public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
        Scriptable thisObj, Object[] args) {
        
       // Functions registered by the superclass carry a different tag, so they are handed back to
       // it.
       if (!f.hasTag(CLASS_TAG)) {
           return super.execIdCall(f, cx, scope, thisObj, args);
       }
       // Walks up from the receiver to the first object of this prototype type; if none is found,
       // the cast yields null.
       while (thisObj != null && !(thisObj instanceof TapForTapTitaniumModulePrototype)) { thisObj = thisObj.getPrototype(); }
       TapForTapTitaniumModulePrototype thisModule = (TapForTapTitaniumModulePrototype) thisObj;
       int id = f.methodId();
       switch (id) {
          case Id_constructor:
              
              return jsConstructor(scope, args);

          // Each factory call builds a new proxy of the named Java class from the script
          // arguments. The string must match that class name exactly.
          case Id_createTapForTap: {
             return ProxyFactory.createRhinoProxy(cx, scope, "com.tapfortap.ti.TapForTapProxy", args);
          }
          
          case Id_createAppWall: {
             return ProxyFactory.createRhinoProxy(cx, scope, "com.tapfortap.ti.AppWallProxy", args);
          }
          
          case Id_createAdView: {
             return ProxyFactory.createRhinoProxy(cx, scope, "com.tapfortap.ti.AdViewProxy", args);
          }
          
          case Id_createInterstitial: {
             return ProxyFactory.createRhinoProxy(cx, scope, "com.tapfortap.ti.InterstitialProxy", args);
          }

          // Reached for an id tagged with CLASS_TAG that has no case above.
          default: throw new IllegalArgumentException(String.valueOf(id));
       }
    }

   public static final int MAX_INSTANCE_ID      = 4;

   protected int getMaxInstanceId()
   {
      return MAX_INSTANCE_ID;
   }

    protected int findInstanceIdInfo(String s)
    {
      int id = 0;
      String X = null;
      // Uses the same length-then-equals matching as findPrototypeId. For example, "AdView" gives
      // id 3, which instanceIdInfo packs together with the PERMANENT attribute; a mismatch returns
      // plain 0, meaning no such property.
      switch (s.length()) {
      case 6: X="AdView";id=Id_AdView; break;
      case 7: X="AppWall";id=Id_AppWall; break;
      case 9: X="TapForTap";id=Id_TapForTap; break;
      case 12: X="Interstitial";id=Id_Interstitial; break;

      }
      if (X!=null && X!=s && !X.equals(s)) id = 0;
      if (id != 0) {
        return instanceIdInfo(PERMANENT, id);
      }

      return id;
    }

    protected String getInstanceIdName(int id)
    {
       switch(id) {
            case Id_AdView: return "AdView";
            case Id_AppWall: return "AppWall";
            case Id_Interstitial: return "Interstitial";
            case Id_TapForTap: return "TapForTap";
               
       }
       throw new IllegalArgumentException(String.valueOf(id));
    }

    protected Object getInstanceIdValue(int id, Scriptable start)
    {
        // The cache used is the first TapForTapTitaniumModulePrototype on start's chain, falling
        // back to this object when none is found.
        TapForTapTitaniumModulePrototype testActual = this;
       // find the first matching prototype in the prototype chain
       while (start != null && !(start instanceof TapForTapTitaniumModulePrototype)) { start = start.getPrototype(); }
       
       // if found use that, otherwise (not found) use original

       if (start instanceof TapForTapTitaniumModulePrototype) {
           testActual = (TapForTapTitaniumModulePrototype) start;
       }
       
       switch (id)
       {
          case Id_TapForTap: {
            // The binding is created on first read, using the current thread's Rhino context and
            // the global scope. It is then stored on the resolved prototype, so later reads return
            // the same object.
            if (testActual.API_TapForTap == null) {
                Context cx = Context.getCurrentContext();
                Scriptable scope = RhinoRuntime.getGlobalScope();
                testActual.API_TapForTap = KrollBindings.getProxyBinding(cx, scope, "com.tapfortap.ti.TapForTapProxy", TapForTapProxyPrototype.class);
            }
            return testActual.API_TapForTap;}
          case Id_AppWall: {
            if (testActual.API_AppWall == null) {
                Context cx = Context.getCurrentContext();
                Scriptable scope = RhinoRuntime.getGlobalScope();
                testActual.API_AppWall = KrollBindings.getProxyBinding(cx, scope, "com.tapfortap.ti.AppWallProxy", AppWallProxyPrototype.class);
            }
            return testActual.API_AppWall;}
          case Id_AdView: {
            if (testActual.API_AdView == null) {
                Context cx = Context.getCurrentContext();
                Scriptable scope = RhinoRuntime.getGlobalScope();
                testActual.API_AdView = KrollBindings.getProxyBinding(cx, scope, "com.tapfortap.ti.AdViewProxy", AdViewProxyPrototype.class);
            }
            return testActual.API_AdView;}
          case Id_Interstitial: {
            if (testActual.API_Interstitial == null) {
                Context cx = Context.getCurrentContext();
                Scriptable scope = RhinoRuntime.getGlobalScope();
                testActual.API_Interstitial = KrollBindings.getProxyBinding(cx, scope, "com.tapfortap.ti.InterstitialProxy", InterstitialProxyPrototype.class);
            }
            return testActual.API_Interstitial;}

       }
       // Ids outside 1 to 4 throw with the id as the message.
       throw new IllegalArgumentException(String.valueOf(id));
    }

    protected void setInstanceIdValue(int id, Scriptable start, Object value)
    {
        // The starting object is kept because non-proxy values are defined on it, not on the
        // prototype found by the walk.
        Scriptable original = start;
        TapForTapTitaniumModulePrototype testActual = this;
        while (start != null && !(start instanceof TapForTapTitaniumModulePrototype)) { start = start.getPrototype(); }
        
        if (start instanceof TapForTapTitaniumModulePrototype) {
            testActual = (TapForTapTitaniumModulePrototype) start;
        }
       
        switch (id) {
            case Id_TapForTap: {
                // A Proxy value replaces the cached binding, so later reads return it. Any other
                // value becomes an own property on the original object with attributes 0,
                // shadowing this id for that object.
                if (value instanceof Proxy) {
                    testActual.API_TapForTap = (Object) value;
                    break;
                }
                
                defineProperty(original, "TapForTap", value, 0);
                break;
                
            }
            case Id_AppWall: {
                if (value instanceof Proxy) {
                    testActual.API_AppWall = (Object) value;
                    break;
                }
                
                defineProperty(original, "AppWall", value, 0);
                break;
                
            }
            case Id_AdView: {
                if (value instanceof Proxy) {
                    testActual.API_AdView = (Object) value;
                    break;
                }
                
                defineProperty(original, "AdView", value, 0);
                break;
                
            }
            case Id_Interstitial: {
                if (value instanceof Proxy) {
                    testActual.API_Interstitial = (Object) value;
                    break;
                }
                
                defineProperty(original, "Interstitial", value, 0);
                break;
                
            }
            // Ids outside 1 to 4 throw with the id as the message.
            default: throw new IllegalArgumentException(String.valueOf(id));
        }
    }

}
