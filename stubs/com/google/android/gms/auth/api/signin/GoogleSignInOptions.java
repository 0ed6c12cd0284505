// Stand-in for Google sign-in's GoogleSignInOptions (sign-in is not rebuilt): the requested scopes, email and ID token.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class GoogleSignInOptions implements Parcelable {
	/**
	 * Only the openid scope is requested here; Google's DEFAULT_SIGN_IN also asks for the basic
	 * profile.
	 */
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().build();

	private final ArrayList<String> scopes;
	private final boolean email;
	private final String serverClientId;

	private GoogleSignInOptions(ArrayList<String> scopes, boolean email, String serverClientId) {
		this.scopes = scopes;
		this.email = email;
		this.serverClientId = serverClientId;
	}

	public static final class Builder {
		private final LinkedHashSet<String> scopes = new LinkedHashSet<String>();
		private boolean email;
		private String serverClientId;

		private Builder() {
		}

		public Builder(GoogleSignInOptions options) {
			scopes.addAll(options.scopes);
			email = options.email;
			serverClientId = options.serverClientId;
		}

		private Builder requestId() {
			scopes.add("openid");
			return this;
		}

		public Builder requestScopes(Scope scope, Scope... more) {
			scopes.add(scope.getScopeUri());
			for (Scope s : more)
				scopes.add(s.getScopeUri());
			return this;
		}

		public Builder requestEmail() {
			email = true;
			scopes.add("email");
			return this;
		}

		public Builder requestIdToken(String serverClientId) {
			this.serverClientId = serverClientId;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(new ArrayList<String>(scopes), email, serverClientId);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(scopes);
		dest.writeInt(email ? 1 : 0);
		dest.writeString(serverClientId);
	}

	public static final Creator<GoogleSignInOptions> CREATOR = new Creator<GoogleSignInOptions>() {
		public GoogleSignInOptions createFromParcel(Parcel in) {
			ArrayList<String> scopes = new ArrayList<String>();
			in.readStringList(scopes);
			return new GoogleSignInOptions(scopes, in.readInt() == 1, in.readString());
		}

		public GoogleSignInOptions[] newArray(int size) {
			return new GoogleSignInOptions[size];
		}
	};
}
