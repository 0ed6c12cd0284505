// Stand-in for FirebaseUI Auth's Preconditions: argument checks on a Bundle of settings.
package com.firebase.ui.auth.util;

import android.os.Bundle;

public final class Preconditions {
	private Preconditions() {
	}

	/** Throws IllegalStateException with {@code message} when any of {@code keys} is already in {@code bundle}. */
	public static void checkUnset(Bundle bundle, String message, String... keys) {
		for (String key : keys)
			if (bundle.containsKey(key))
				throw new IllegalStateException(message);
	}
}
