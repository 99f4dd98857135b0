// Stand-in for the Titanium SDK's Kroll annotations (the SDK is not served). They only mark the API;
// the Rhino bindings (the *Prototype classes) are what JavaScript reaches.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface Kroll {
	@Retention(RetentionPolicy.RUNTIME) @interface module {}
	@Retention(RetentionPolicy.RUNTIME) @interface proxy { Class<?> creatableInModule() default Object.class; }
	@Retention(RetentionPolicy.RUNTIME) @interface method {}
	@Retention(RetentionPolicy.RUNTIME) @interface constant {}
	@Retention(RetentionPolicy.RUNTIME) @interface getProperty {}
	@Retention(RetentionPolicy.RUNTIME) @interface setProperty {}
}
