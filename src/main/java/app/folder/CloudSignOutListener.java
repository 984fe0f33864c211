/*
 * Asks for confirmation before signing the user out of Google and closing the cloud settings
 * screen. A click inflates a dialog that cannot be cancelled. Its yes button starts the sign-out,
 * and its no button only dismisses the dialog.
 */
package app.folder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CloudSettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CloudSignOutListener implements View.OnClickListener {
    public final CloudSettingActivity activity;

    public CloudSignOutListener(CloudSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        View orderMain = View.inflate(activity, R.layout.folder_options_title, null);
        deleteBuilder.setView(orderMain);
        // Because the dialog cannot be cancelled, a back press or a tap outside does not close it;
        // only the yes and no buttons do.
        deleteBuilder.setCancelable(false);
        AlertDialog deleteDialog = deleteBuilder.create();

        orderMain.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new client is built from default sign-in options with email requested, and no
                // account is passed to it.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                // onComplete runs whether the sign-out succeeded or failed, so the dialog closes
                // and the activity finishes in both cases. Passing the activity ties the callback
                // to it, so the callback is dropped if the activity stops first.
                mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public final void onComplete(Task<Void> completedTask) {
                        // Dismissing the dialog before finishing keeps it from outliving the
                        // activity's window.
                        deleteDialog.dismiss();
                        activity.finish();
                    }
                });
            }
        });

        orderMain.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }
}
