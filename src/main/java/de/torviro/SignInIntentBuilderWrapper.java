/*
 * Wraps a FirebaseUI AuthUI.SignInIntentBuilder for the B4A runtime: each setter forwards to the
 * wrapped builder and returns the wrapper so calls can chain, and build() turns the configured
 * builder into the sign-in Intent. Separately, it keeps a list of provider configs that callers
 * fill using addProvider and the getIdp factory methods, then hand to setAvailableProviders.
 * Initialize has to run first, because every forwarding method reaches the builder through
 * getObject(). The nested GoogleBuilder makes the Google provider config, and its sign-in options
 * always request email and an ID token for the stored web client id.
 */
package de.torviro;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.util.Preconditions;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@BA.ShortName("SignInIntentBuilder")
public class SignInIntentBuilderWrapper extends AbsObjectWrapper<AuthUI.SignInIntentBuilder> {

    private String eventName;

    /**
     * Starts empty; getProviderlist returns this same list, not a copy, so changes made through it
     * show up here.
     */
    private List<AuthUI.IdpConfig> providers = new ArrayList<>();

    /**
     * EventName must not be null, because toLowerCase is called on it.
     */
    public void Initialize(BA ba, String EventName, AuthUI.SignInIntentBuilder builder){
        eventName = EventName.toLowerCase(BA.cul);
        setObject(builder);
    }

    /**
     * Looks up a resource by name and type, such as "drawable" and "logo", in the app's package;
     * Android returns 0 when nothing matches. The result suits setLogo or setTheme.
     */
    public static int getResourceId(BA ba, String type, String name) {
        return BA.applicationContext.getResources().getIdentifier(name, type, BA.packageName);
    }

    public void clearProvider(){providers.clear();}
    public void addProvider(AuthUI.IdpConfig provider){providers.add(provider);}
    public List<AuthUI.IdpConfig> getProviderlist(){return providers;}

    public AuthUI.IdpConfig getIdpEMAIL_PROVIDER() {return new AuthUI.IdpConfig.EmailBuilder().build();}
    public AuthUI.IdpConfig getIdpFACEBOOK_PROVIDER() {return new AuthUI.IdpConfig.FacebookBuilder().build();}
    /**
     * Adds three fixed Google API scopes on top of default sign-in; the ba parameter is not read.
     */
    public AuthUI.IdpConfig GetIdpGOOGLE_PROVIDER(BA ba, String webcli){
        return new SignInIntentBuilderWrapper.GoogleBuilder()
                .DefaultWebClient(webcli)
                .setScopes(Arrays.asList(   "https://www.googleapis.com/auth/firebase",
                                            "https://www.googleapis.com/auth/cloud-platform",
                                            "https://www.googleapis.com/auth/datastore"))
                .build();
    }

    /**
     * An empty scopes array gives only the default sign-in options, the same as
     * GetIdpGOOGLE_PROVIDER3.
     */
    public AuthUI.IdpConfig GetIdpGOOGLE_PROVIDER2(String webcli, String[] scopes){
        return new SignInIntentBuilderWrapper.GoogleBuilder().DefaultWebClient(webcli).setScopes(Arrays.asList(scopes)).build();
    }

    public AuthUI.IdpConfig GetIdpGOOGLE_PROVIDER3(String webcli){
        return new SignInIntentBuilderWrapper.GoogleBuilder().DefaultWebClient(webcli).build();
    }

    public AuthUI.IdpConfig getIdpANONYMOUS_PROVIDER() {return new AuthUI.IdpConfig.AnonymousBuilder().build();}
    public AuthUI.IdpConfig getIdpGITHUB_PROVIDER() {return new AuthUI.IdpConfig.GitHubBuilder().build();}
    public AuthUI.IdpConfig getIdpPHONE_VERIFICATION_PROVIDER() {return new AuthUI.IdpConfig.PhoneBuilder().build();}
    public AuthUI.IdpConfig getIdpTWITTER_PROVIDER() {return new AuthUI.IdpConfig.TwitterBuilder().build();}


    /**
     * Builds a config for the "google.com" provider; if DefaultWebClient is never called, the ID
     * token is requested for the placeholder "CHANGE_ME".
     */
    @BA.ShortName("GoogleBuilder")
    public static final class GoogleBuilder extends AuthUI.IdpConfig.Builder{

        private BA ba;
        private String mDefaultWebClient = "CHANGE_ME";

        public GoogleBuilder() { super("google.com"); }

        public GoogleBuilder BARef(BA ba){
            this.ba = ba;

            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

            return this;
        }

        /**
         * Call this before setScopes or setSignInOptions, because those read mDefaultWebClient
         * when they run, and options already stored do not change afterwards.
         */
        public GoogleBuilder DefaultWebClient(String webclient){
            mDefaultWebClient = webclient;
            return this;
        }

        public GoogleBuilder setScopes(List<String> scopes) {
            // Starts from DEFAULT_SIGN_IN and requests each given scope; an empty list adds none.
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            for (String scope : scopes) {
                optionsBuilder.requestScopes(new Scope(scope));
            }
            return setSignInOptions(optionsBuilder.build());
        }

        public GoogleBuilder setSignInOptions(GoogleSignInOptions options) {
            // Sign-in options can be stored only once per builder, so a second call to setScopes
            // or setSignInOptions is rejected instead of replacing the first.
            Preconditions.checkUnset(getParams(), "Cannot overwrite previously set sign-in options.", "extra_google_sign_in_options");
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(options);
            optionsBuilder.requestEmail().requestIdToken(mDefaultWebClient);
            getParams().putParcelable("extra_google_sign_in_options", optionsBuilder.build());
            return this;
        }

        @Override
        public AuthUI.IdpConfig build(){
            // When no options were set, defaults are filled in here, so every built config still
            // carries the email and ID token request.
            if(!getParams().containsKey("extra_google_sign_in_options")) setScopes(Collections.<String>emptyList());
            return super.build();
        }
    }

    /**
     * Pass getProviderlist() here to use the providers gathered with addProvider.
     */
    public SignInIntentBuilderWrapper setAvailableProviders(List<AuthUI.IdpConfig> providerconf){
        getObject().setAvailableProviders(providerconf);
        return this;
    }

    public SignInIntentBuilderWrapper setIsSmartLockEnabled(boolean enableSmartLock){
        getObject().setIsSmartLockEnabled(enableSmartLock);
        return this;
    }

    /**
     * Controls saving credentials and showing hints separately, where the one-flag version sets
     * both from one value.
     */
    public SignInIntentBuilderWrapper setIsSmartLockEnabled2(boolean enableCredentials, boolean enableHints){
        getObject().setIsSmartLockEnabled(enableCredentials, enableHints);
        return this;
    }

    public SignInIntentBuilderWrapper setLogo(int logo){
        getObject().setLogo(logo);
        return this;
    }

    public SignInIntentBuilderWrapper setAlwaysShowSignInMethodScreen(boolean alwaysShowProviderChoice){
        getObject().setAlwaysShowSignInMethodScreen(alwaysShowProviderChoice);
        return this;
    }

    public SignInIntentBuilderWrapper setEmailLink(String continueURL){
        getObject().setEmailLink(continueURL);
        return this;
    }

    public SignInIntentBuilderWrapper setPrivacyPolicyUrl(String privacyPolicyUrl){
        getObject().setPrivacyPolicyUrl(privacyPolicyUrl);
        return this;
    }

    public SignInIntentBuilderWrapper setTheme(int theme){
        getObject().setTheme(theme);
        return this;
    }

    public SignInIntentBuilderWrapper setTosUrl(String tosUrl){
        getObject().setTosUrl(tosUrl);
        return this;
    }

    /**
     * Reflects every setter called on the wrapped builder before this point.
     */
    public Intent build(){
        return getObject().build();
    }
}
