// Stand-in for the FirebaseUI B4A library's FirebaseUIWrapper (sign-in is not rebuilt): hands out a sign-in intent builder.
package de.torviro;

import com.firebase.ui.auth.AuthUI;

public class FirebaseUIWrapper {
	public SignInIntentBuilderWrapper createSignInIntentBuilder() {
		SignInIntentBuilderWrapper w = new SignInIntentBuilderWrapper();
		w.setObject(AuthUI.getInstance().createSignInIntentBuilder());
		return w;
	}
}
