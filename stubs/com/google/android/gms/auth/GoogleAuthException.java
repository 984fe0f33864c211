// Stand-in for Google Play services' GoogleAuthException (play-services-auth-base), which the
// real GoogleAccountCredential catches around the token call.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
