// Stand-in for the Titanium SDK's module metadata (the SDK is not served).
package org.appcelerator.kroll;

public class KrollModuleInfo {
	protected String name, id, version;

	/**
	 * This stub keeps only name, id and version; Titanium's KrollModuleInfo keeps all eight.
	 */
	public KrollModuleInfo(String name, String id, String guid, String version, String description,
			String author, String license, String copyright) {
		this.name = name;
		this.id = id;
		this.version = version;
	}

	public String getName() { return name; }
	public String getId() { return id; }
	public String getVersion() { return version; }
}
