// Stand-in for Google Play services' token call (play-services-auth-base), which the real
// GoogleAccountCredential (google-api-client-android) makes before each Drive request. It gives a
// local token for the account and reaches no server.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account selected");
        }
        return "local-token-" + accountName;
    }

    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }
}
