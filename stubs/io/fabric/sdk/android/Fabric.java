package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting host (not rebuilt here): starts no kit.
 */
public class Fabric {
	/**
	 * Returns nothing, while Fabric's with() returns the Fabric instance.
	 */
	public static void with(Context context, Object... kits) {
	}
}
