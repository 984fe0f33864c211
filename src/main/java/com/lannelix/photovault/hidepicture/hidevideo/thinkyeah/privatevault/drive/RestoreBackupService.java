/*
 * Restores vault folders from Google Drive when the service is started with the restore action. It
 * builds a Drive client for the last signed-in Google account, lists the Drive files, and for each
 * folder entry downloads that folder's non-trashed children into a local directory of the same
 * name under the app's files directory. All of this runs on the IntentService worker thread, so
 * the blocking network calls happen there. Any other action, or no signed-in account, does
 * nothing, and an I/O failure only ends work on the current folder.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.ads.AppUtils;
import com.app.shared.common.CommonUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class RestoreBackupService extends IntentService {

    public RestoreBackupService() {
        super("RestoreBackupService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // Only this exact action string starts a restore; a null intent or any other action
        // returns without work.
        if (action != null && action.equals("com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackUp")) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            StringBuilder accountMessage = CommonUtils.newBuilder("HANDLE ACTION RESTORE BACKUP : ");
            boolean hasFolderList = false;
            accountMessage.append(account != null);
            Log.d("MyMessage", accountMessage.toString());
            if (account != null) {
                ArrayList<String> scopes = new ArrayList<>();
                // drive.file limits access to files this app created or opened, and drive.appdata
                // to the app's hidden data folder, so the listing covers only those.
                scopes.add("https://www.googleapis.com/auth/drive.file");
                scopes.add("https://www.googleapis.com/auth/drive.appdata");
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, scopes);
                // Binds the credential to the signed-in user's Account so tokens are requested for
                // that user.
                credential.setSelectedAccount(account.getAccount());
                Drive.Builder driveBuilder = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential);
                driveBuilder.setApplicationName(this.getString(R.string.app_name));
                driveBuilder.setRootUrl(AppUtils.driveRootUrl());
                Drive driveService = driveBuilder.build();
                Log.d("MyMessage", "mDriveServiceHelper : true");

                FileList folderList;
                try {
                    // Without a query or page token this returns only the first page of results,
                    // and entries of any type, which is why folders are filtered below.
                    folderList = driveService.files().list().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, including authorization errors, leaves the list null, so
                    // the restore is skipped and only logged.
                    folderList = null;
                }

                StringBuilder folderMessage = CommonUtils.newBuilder("folderList : ");
                if (folderList != null) {
                    hasFolderList = true;
                }

                folderMessage.append(hasFolderList);
                Log.d("MyMessage", folderMessage.toString());
                // When a list does come back, each Drive folder's files that are missing from the
                // vault folder of the same name are downloaded into it.
                if (folderList != null) {
                    for (com.google.api.services.drive.model.File folder : folderList.getFiles()) {
                        if (!"application/vnd.google-apps.folder".equals(folder.getMimeType())) {
                            continue;
                        }
                        // A Drive folder named "Photos" maps to <filesDir>/hideFolders/Photos;
                        // mkdirs does nothing if it already exists, and Drive folders with equal
                        // names merge into one directory.
                        File vaultFolder = new File(getFilesDir() + "/hideFolders", folder.getName());
                        vaultFolder.mkdirs();
                        try {
                            // Selects the direct, non-trashed children of this folder by id; again
                            // only the first page is read.
                            FileList files = driveService.files().list().setQ("'" + folder.getId() + "' in parents and trashed = false").execute();
                            for (com.google.api.services.drive.model.File file : files.getFiles()) {
                                File target = new File(vaultFolder, file.getName());
                                // Files already present by name are skipped, so a rerun fetches
                                // only missing ones; a local file with different contents under
                                // that name is kept.
                                if (!target.exists()) {
                                    try (OutputStream out = new FileOutputStream(target)) {
                                        driveService.files().get(file.getId()).executeMediaAndDownloadTo(out);
                                    } catch (IOException e) {
                                        // A part-written file would count as restored on the next run.
                                        target.delete();
                                        // Rethrowing hands the error to the outer catch, which
                                        // drops this folder's remaining files and moves on to the
                                        // next folder.
                                        throw e;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
