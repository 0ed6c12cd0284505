// Stand-in for FirebaseUI Auth's AuthUI (sign-in is not rebuilt): provider configs and a sign-in Intent that carries them.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
	private static final AuthUI INSTANCE = new AuthUI();

	public static AuthUI getInstance() {
		// Always returns this one object; FirebaseUI's getInstance looks up the default
		// FirebaseApp and throws IllegalStateException when none is initialized.
		return INSTANCE;
	}

	public SignInIntentBuilder createSignInIntentBuilder() {
		return new SignInIntentBuilder();
	}

	/** One sign-in provider: its id and its settings. */
	public static class IdpConfig {
		private final String providerId;
		private final Bundle params;

		IdpConfig(String providerId, Bundle params) {
			this.providerId = providerId;
			this.params = params;
		}

		public String getProviderId() {
			return providerId;
		}

		public Bundle getParams() {
			return new Bundle(params);
		}

		public static class Builder {
			private final String providerId;
			private final Bundle params = new Bundle();

			protected Builder(String providerId) {
				this.providerId = providerId;
			}

			protected final Bundle getParams() {
				return params;
			}

			public IdpConfig build() {
				return new IdpConfig(providerId, params);
			}
		}

		public static final class EmailBuilder extends Builder {
			public EmailBuilder() {
				super("password");
			}
		}

		public static final class FacebookBuilder extends Builder {
			public FacebookBuilder() {
				super("facebook.com");
			}
		}

		public static final class TwitterBuilder extends Builder {
			public TwitterBuilder() {
				super("twitter.com");
			}
		}

		public static final class GitHubBuilder extends Builder {
			public GitHubBuilder() {
				super("github.com");
			}
		}

		public static final class PhoneBuilder extends Builder {
			public PhoneBuilder() {
				super("phone");
			}
		}

		public static final class AnonymousBuilder extends Builder {
			public AnonymousBuilder() {
				super("anonymous");
			}
		}
	}

	/** Collects the sign-in flow's settings; build() puts them into an Intent. */
	public static class SignInIntentBuilder {
		private final ArrayList<IdpConfig> providers = new ArrayList<IdpConfig>();
		private final Bundle extras = new Bundle();

		public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
			// Duplicates are kept here, while FirebaseUI throws IllegalArgumentException when a
			// provider is given twice.
			providers.clear();
			providers.addAll(idpConfigs);
			return this;
		}

		public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
			return setIsSmartLockEnabled(enabled, enabled);
		}

		public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
			extras.putBoolean("extra_credentials", enableCredentials);
			extras.putBoolean("extra_hints", enableHints);
			return this;
		}

		public SignInIntentBuilder setLogo(int logo) {
			extras.putInt("extra_logo", logo);
			return this;
		}

		public SignInIntentBuilder setTheme(int theme) {
			extras.putInt("extra_theme", theme);
			return this;
		}

		public SignInIntentBuilder setAlwaysShowSignInMethodScreen(boolean alwaysShow) {
			extras.putBoolean("extra_always_show", alwaysShow);
			return this;
		}

		public SignInIntentBuilder setEmailLink(String link) {
			extras.putString("extra_email_link", link);
			return this;
		}

		public SignInIntentBuilder setPrivacyPolicyUrl(String url) {
			extras.putString("extra_privacy_policy_url", url);
			return this;
		}

		public SignInIntentBuilder setTosUrl(String url) {
			extras.putString("extra_tos_url", url);
			return this;
		}

		public Intent build() {
			// FirebaseUI returns an Intent for its own sign-in activity; this stub builds a bare
			// action Intent holding the settings as separate extras.
			Intent i = new Intent("com.firebase.ui.auth.SIGN_IN");
			i.putExtras(extras);
			ArrayList<String> ids = new ArrayList<String>();
			for (IdpConfig c : providers) {
				ids.add(c.getProviderId());
				i.putExtra("extra_provider_" + c.getProviderId(), c.getParams());
			}
			i.putStringArrayListExtra("extra_providers", ids);
			return i;
		}
	}
}
