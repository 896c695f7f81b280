/*
 * Holds one fixed resource id, assigned once in a static initializer.
 */
package app.res;

public final class ResourceIds {
	public static final int appNameResId;

	static {
		appNameResId = 2131886174;
	}
}
