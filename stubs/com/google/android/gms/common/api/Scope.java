// Stand-in for Google Play services' Scope: one OAuth scope URI.
package com.google.android.gms.common.api;

public final class Scope {
	private final String uri;

	public Scope(String scopeUri) {
		this.uri = scopeUri;
	}

	public String getScopeUri() {
		return uri;
	}
}
