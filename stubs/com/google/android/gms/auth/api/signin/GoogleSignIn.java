// Stand-in for Google Play services sign-in (com.google.android.gms:play-services-auth), which
// needs Google's servers. A run delivers the sign-in result itself: the result Intent's extras
// carry the account email under "authAccount" (AccountManager.KEY_ACCOUNT_NAME) and, optionally,
// the name under "displayName". The account is kept until the client signs out.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        lastAccount = new GoogleSignInAccount(email, data.getStringExtra("displayName"));
        return Tasks.forResult(lastAccount);
    }
}
