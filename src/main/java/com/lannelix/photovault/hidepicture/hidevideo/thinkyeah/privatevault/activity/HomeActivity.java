/*
 * Runs the vault's main screen. It creates a hidden root folder with five fixed subfolders in app
 * storage and lists the folders in a two-column grid. It opens photo, video, audio or file pickers
 * from an expanding action menu once both storage permissions are held. When launched with shared
 * paths, it moves documents and audio straight into the File and Audio folders, or asks for a
 * target folder and re-saves images and MP4 videos there, recording each move in the database.
 * Each resume refreshes labels, the drawer and the Google sign-in state. Back presses and launches
 * also drive interstitial ads, a rating dialog and, on about half of launches, a background check
 * whose reply can open a promotion dialog.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.vault.adapter.FolderListAdapter;
import app.folder.FileManager;
import app.folder.ResolveApiTask;
import app.pattern.CoreUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import app.ui.listeners.AdClosedHandler;
import app.ui.listeners.AdRateHandler;
import app.ui.listeners.DrawerOpenClickListener;
import app.ui.listeners.DriveTaskCompleteListener;
import app.ui.listeners.DriveTaskFailureListener;
import app.ui.listeners.TipsDialogRunnable;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listener.EnableCloudSyncListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listener.SkipForNowListener;
import app.sensor.ShakeDetector;
import app.ads.AdManager;
import app.ads.AppUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.util.ResponseReader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, navigation-item and folder callback. The listeners set in onCreate and
 * onResume, and the folder adapter, all call into this one instance.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        FolderListAdapter.FolderCallback, View.OnClickListener {

    /**
     * Static so the folder-name dialogs can give it new paths after a folder is made. It holds
     * whichever adapter setupFolderList built last, and it is null until that method first runs.
     */
    public static FolderListAdapter folderAdapter;
    /**
     * When set, the next onCreate ignores the launching intent's media extras, empties both lists
     * and clears the flag again, so it affects only one creation.
     */
    public static boolean restartFlag;
    public static int defaultMediaType = 4;

    public TextView userEmailView;
    public DatabaseHelper mediaDatabase;
    public LinearLayout addFolderLayout;
    public LinearLayout photoFabLayout, videoFabLayout, audioFabLayout, fileFabLayout;
    public TextView addFolderLabel, audioLabel, videoLabel, photoLabel, fileLabel;
    public FloatingActionButton mainFab;
    public View fabBackground;
    /**
     * Read from the intent's getMedia extra. When true, onCreate files the shared documents or
     * asks where the selected media should go.
     */
    public boolean isGetMedia;
    public File videoFolder, photoFolder, fileFolder, noteFolder, audioFolder;
    public FileManager driveHelper;
    public GoogleSignInClient signInClient;
    public FrameLayout adContainer;
    public AdView bannerAd;
    /**
     * Filled by CheckAppTask from the reply's data object and shown by showPromoAppDialog.
     */
    public String updateAppName, updateRating, updateDescription, updatePackageName, updateIconUrl;
    public boolean isUpdate;
    public String appVersion, packageName;
    public JSONObject responseJson;
    /**
     * Stays 0 unless a check reply carries a status_code. Any nonzero value lets
     * CheckAppTask.onPostExecute consider the promotion dialog.
     */
    public int statusCode;
    public ImageView navMenuButton;
    public TextView bottomText;
    /**
     * Kept so updateUserProfile can dismiss the first-launch offer once an account becomes
     * available.
     */
    public Dialog cloudSyncDialog;
    public ActionBarDrawerToggle drawerToggle;
    public InterstitialAd interstitialAd;
    public DrawerLayout drawerLayout;
    public ImageView driveButton;
    public KProgressHUD progressDialog;
    public NavigationView navigationView;
    public RelativeLayout appHeaderLayout, userHeaderLayout;
    public RecyclerView recyclerView;
    public ImageView forgotPassTipsButton;
    public CircleImageView userImage;
    public TextView userNameView;
    /**
     * True while the action menu is expanded. closeFabMenu clears it before its slide starts, and
     * the slide-end listener checks it.
     */
    public boolean fabOpen = false;
    /**
     * Filled from the launching intent's extras. getStringArrayListExtra returns null when an
     * extra is missing, which is why later uses test for null.
     */
    public ArrayList<String> selectedMedia = new ArrayList<>();
    public ArrayList<String> docList = new ArrayList<>();
    /**
     * Rebuilt in place by each loadFolderPaths call. The grid adapter is given this same list
     * object.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    public boolean adShown = false;
    /**
     * Base of the check request. onCreate appends the package and version query to it before the
     * request is sent.
     */
    public String checkUrl = "http://adcheck.example/every_app_ads/check.php?";
    /**
     * Records which picker a storage-permission request was made for: 1 photo, 2 video, 3 file, 4
     * audio, 0 none. onRequestPermissionsResult reads it and resets it to 0.
     */
    public int pendingPermissionType = 0;

    /**
     * Builds the sign-in client with the email scope, then fills the drawer header from the cached
     * account, or shows the app header when none exists. signIn needs the client that this method
     * creates.
     */
    public final void initGoogleSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, signInOptions);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            Log.d("MyMessage", "USER LOGED IN ALREADY");
            updateUserProfile(account);
            return;
        }
        Log.d("MyMessage", "USER NOT LOGED IN");
        userHeaderLayout.setVisibility(View.GONE);
        appHeaderLayout.setVisibility(View.VISIBLE);
        // The cloud sync offer is shown only on the very first launch
        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("isFirstLaunch", true)) {
            cloudSyncDialog = new Dialog(this, R.style.CustomDialog);
            View view = getLayoutInflater().inflate(R.layout.cloud_sync_dialog_layout, null);
            cloudSyncDialog.setContentView(view);
            cloudSyncDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Not cancelable, so only the skip or enable buttons can close the offer.
            cloudSyncDialog.setCancelable(false);
            cloudSyncDialog.show();
            view.findViewById(R.id.skipForNow).setOnClickListener(new SkipForNowListener(this));
            view.findViewById(R.id.enableCloudSync).setOnClickListener(new EnableCloudSyncListener(this));
            // The flag is cleared right after the offer is shown, so it is not repeated even if
            // the app closes before either button is tapped.
            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isFirstLaunch", false);
            editor.apply();
        }
    }

    /**
     * Starts the sign-in screen under request code 5, which onActivityResult matches. Before
     * initGoogleSignIn has run the client is null and nothing happens.
     */
    public final void signIn() {
        if (signInClient != null) {
            startActivityForResult(signInClient.getSignInIntent(), 5);
        }
    }

    /**
     * Shows the signed-in header and loads the account photo, or a placeholder, with Glide. It
     * then builds a Drive client from the account's OAuth credential, limited to app-created files
     * and the app data folder. The first Drive call runs off the main thread on the helper's
     * executor, and its success or failure goes to the listeners that are given this activity.
     */
    public final void updateUserProfile(GoogleSignInAccount account) {
        if (cloudSyncDialog != null) {
            cloudSyncDialog.dismiss();
        }
        Log.d("MyMessage", "UPDATE USER PROFILE");
        userHeaderLayout.setVisibility(View.VISIBLE);
        this.appHeaderLayout.setVisibility(View.GONE);
        String displayName = account.getDisplayName();
        String email = account.getEmail();
        // Name and email are each optional on the account. A missing one leaves the header text as
        // it was.
        if (displayName != null) {
            userNameView.setText(displayName);
        }
        if (email != null) {
            userEmailView.setText(email);
        }
        Uri photoUrl = account.getPhotoUrl();
        RequestBuilder<Drawable> requestBuilder;
        if (photoUrl != null) {
            String photo = String.valueOf(photoUrl);
            requestBuilder = Glide.with(this).load(photo);
        } else {
            requestBuilder = Glide.with(this).load(R.drawable.user_empty_profile);
        }
        requestBuilder.into(userImage);
        Log.d("MyMessage", "ACCESS USER DRIVE");
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this,
                Arrays.asList("https://www.googleapis.com/auth/drive.file",
                        "https://www.googleapis.com/auth/drive.appdata"));
        // Ties the credential to this account, so the Drive calls are made for it.
        credential.setSelectedAccount(account.getAccount());
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        GsonFactory jsonFactory = new GsonFactory();
        Drive.Builder builder = new Drive.Builder(transport, jsonFactory, credential);
        builder.setApplicationName(getString(R.string.app_name));
        builder.setRootUrl(AppUtils.driveRootUrl());
        Drive googleDriveService = builder.build();
        driveHelper = new FileManager(this, googleDriveService);
        Log.d("MyMessage", "GOOGLE DRIVE FILE GET TASK");
        Task task = Tasks.call(driveHelper.executor, new ResolveApiTask(driveHelper));
        task.addOnCompleteListener(new DriveTaskCompleteListener(this));
        task.addOnFailureListener(new DriveTaskFailureListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 5 is the sign-in screen started by signIn. A non-cancelable progress display is
        // shown, and a runnable that receives this activity is posted to run 4000 ms, or 4
        // seconds, later.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            progressDialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(false)
                    .show();
            new Handler().postDelayed(new TipsDialogRunnable(this), 4000L);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in failed. Its status code is then only
                // logged, and the header stays as it was.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    updateUserProfile(account);
                }
            } catch (ApiException e) {
                Log.w("signInResult", "signInResult:failed code=" + e.getStatusCode());
            }
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            initGoogleSignIn();
        }
    }

    /**
     * Each press handles one layer. An open drawer closes first, then an open action menu, and
     * only after that does the ad, rating or exit step run.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fabOpen) {
            closeFabMenu();
        } else {
            try {
                AdManager.getInstance();
                interstitialAd = AdManager.interstitialAd;
                // A loaded interstitial is shown in preference to anything else. Otherwise, users
                // who already gave four or five stars get the exit dialog, and everyone else gets
                // the rating dialog.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (PreferenceUtils.getBoolean(getApplicationContext(), "rate_done", false)) {
                    showExitDialog();
                } else {
                    showRateDialog();
                }
                // The listener is set after the choice is made, on the same ad object, whether or
                // not the ad was shown.
                interstitialAd.setAdListener(new AdRateHandler(this));
            } catch (Exception e) {
                // Any exception in this step, such as a null ad object, is only printed. That
                // press then shows nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes drawer items to screens or to share and contact choosers. Every item, known or not,
     * closes the drawer and returns true to mark it handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String storeLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
        switch (item.getItemId()) {
            case R.id.nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_share:
                // The shared text is this app's store listing address, built from its package
                // name.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink), getString(R.string.share)));
                break;
            case R.id.nav_rate_us:
                showRateDialog();
                break;
            case R.id.nav_about_us:
                // The mailto data limits the chooser to email apps, with the app name as the
                // subject.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)), getString(R.string.contact_us)));
                break;
            case R.id.nav_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.more_app:
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Dispatches on the clicked view's id. Each picker row records which picker was asked for and
     * opens it at once only if both storage permissions are held. Otherwise it breaks out of the
     * switch to the permission request at the end, and onRequestPermissionsResult opens the picker
     * later.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        Intent pickerIntent;
        switch (view.getId()) {
            case R.id.add_folder_fabLayout: {
                closeFabMenu();
                Dialog dialog = new Dialog(this, R.style.CustomDialog);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_folder_name, null);
                dialogView.setBackgroundDrawable(new BitmapDrawable());
                EditText nameEditText = (EditText) dialogView.findViewById(R.id.edt_folder);
                ((TextView) dialogView.findViewById(R.id.title))
                        .setText(getResources().getString(R.string.new_folder));
                dialog.setContentView(dialogView);
                dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name is refused. The name is appended to the root path, so
                        // isFolderInRoot then rejects names that leave the root or nest deeper,
                        // such as 'a/b' or '../x'.
                        if (!nameEditText.getText().toString().equals("")) {
                            dialog.dismiss();
                            String folderName = nameEditText.getText().toString();
                            File file = new File(AppUtils.rootFolderPath + "/" + folderName);
                            if (!isFolderInRoot(file)) {
                                Toast.makeText(HomeActivity.this,
                                        HomeActivity.this.getResources().getString(R.string.please_enter_folderName),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An existing folder only produces a toast. The list below is still
                            // reloaded and redrawn.
                            if (!file.exists()) {
                                file.mkdir();
                            } else {
                                Toast.makeText(HomeActivity.this,
                                        HomeActivity.this.getResources().getString(R.string.file_already_exists),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The static adapter gets the rebuilt list and redraws. It must
                            // already exist, which means setupFolderList has run.
                            HomeActivity.this.loadFolderPaths();
                            HomeActivity.folderAdapter.paths = HomeActivity.this.folderPaths;
                            HomeActivity.folderAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(HomeActivity.this,
                                    HomeActivity.this.getResources().getString(R.string.please_enter_folderName),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            case R.id.audio_fabLayout:
                pendingPermissionType = 4;
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    closeFabMenu();
                    intent = new Intent(getApplicationContext(), AudioActivity.class);
                    pickerIntent = intent.putExtra("floatingClick", true);
                    startActivity(pickerIntent);
                    return;
                }
                break;
            case R.id.drive:
                if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                    startActivity(new Intent(this, CloudSettingActivity.class));
                    return;
                }
                signIn();
                return;
            case R.id.fab:
                // Opening shows the five rows and the dimming background and turns the main button
                // by 45 degrees. Each row slides up by its own dimension, add-folder nearest and
                // photo farthest, so the rows stack without overlapping.
                if (!fabOpen) {
                    fabOpen = true;
                    addFolderLayout.setVisibility(View.VISIBLE);
                    fileFabLayout.setVisibility(View.VISIBLE);
                    photoFabLayout.setVisibility(View.VISIBLE);
                    videoFabLayout.setVisibility(View.VISIBLE);
                    audioFabLayout.setVisibility(View.VISIBLE);
                    fabBackground.setVisibility(View.VISIBLE);
                    mainFab.animate().rotationBy(45.0F);
                    addFolderLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_60));
                    fileFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_110));
                    audioFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_160));
                    videoFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_210));
                    photoFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_260));
                    return;
                }
                // An open menu is closed like a tap on the background
            case R.id.fabBGLayout:
                closeFabMenu();
                return;
            case R.id.file_fabLayout:
                pendingPermissionType = 3;
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    closeFabMenu();
                    intent = new Intent(getApplicationContext(), FilesActivity.class);
                    pickerIntent = intent.putExtra("floatingClick", true);
                    startActivity(pickerIntent);
                    return;
                }
                break;
            case R.id.forgot_pass_tips: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.forgotPass_tips));
                builder.setTitle(getResources().getString(R.string.forgotPass_tips_title));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.forgotPass_tips_got_it),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                return;
            }
            // Photo and video both open AlbumActivity with the same flag and extra. They differ
            // only in the pending type recorded for a later permission result.
            case R.id.photo_fabLayout:
                pendingPermissionType = 1;
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    closeFabMenu();
                    pickerIntent = new Intent(getApplicationContext(), AlbumActivity.class);
                    pickerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickerIntent.putExtra("floatingClick", true);
                    startActivity(pickerIntent);
                    return;
                }
                break;
            case R.id.video_fabLayout:
                pendingPermissionType = 2;
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    closeFabMenu();
                    intent = new Intent(getApplicationContext(), AlbumActivity.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickerIntent = intent.putExtra("floatingClick", true);
                    startActivity(pickerIntent);
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only by picker cases that lacked a permission. pendingPermissionType already
        // names the picker to open once the request is answered.
        requestStoragePermission();
    }

    /**
     * Sets up the screen, folders, menu buttons, optional check request, launch ad and banner. It
     * then handles media passed in through the intent: documents and audio are moved directly, and
     * other shares ask for a target folder.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Night mode is set before super.onCreate so the activity is created with the chosen
        // theme.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        ActivityManager activityManager = (ActivityManager) CoreUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        boolean inLockTaskMode;
        if (sdkInt >= Build.VERSION_CODES.M) {
            inLockTaskMode = activityManager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED;
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            inLockTaskMode = activityManager.isInLockTaskMode();
        } else {
            inLockTaskMode = false;
        }
        // finish only marks the activity for closing. The rest of onCreate still runs afterwards.
        if (inLockTaskMode) {
            finish();
        }
        AppUtils.registerActivity("HomeActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.driveButton = (ImageView) findViewById(R.id.drive);
        addFolderLayout = (LinearLayout) findViewById(R.id.add_folder_fabLayout);
        photoFabLayout = (LinearLayout) findViewById(R.id.photo_fabLayout);
        videoFabLayout = (LinearLayout) findViewById(R.id.video_fabLayout);
        audioFabLayout = (LinearLayout) findViewById(R.id.audio_fabLayout);
        fileFabLayout = (LinearLayout) findViewById(R.id.file_fabLayout);
        FloatingActionButton addFolderFab = (FloatingActionButton) findViewById(R.id.add_folder_fab);
        FloatingActionButton photoFab = (FloatingActionButton) findViewById(R.id.photo_fab);
        FloatingActionButton videoFab = (FloatingActionButton) findViewById(R.id.video_fab);
        FloatingActionButton audioFab = (FloatingActionButton) findViewById(R.id.audio_fab);
        FloatingActionButton fileFab = (FloatingActionButton) findViewById(R.id.file_fab);
        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        forgotPassTipsButton = (ImageView) findViewById(R.id.forgot_pass_tips);
        fabBackground = findViewById(R.id.fabBGLayout);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        addFolderLabel = (TextView) findViewById(R.id.fab_txt_add_folder);
        audioLabel = (TextView) findViewById(R.id.fab_txt_audio);
        videoLabel = (TextView) findViewById(R.id.fab_txt_video);
        photoLabel = (TextView) findViewById(R.id.fab_txt_photo);
        fileLabel = (TextView) findViewById(R.id.fab_txt_file);
        View headerView = navigationView.getHeaderView(0);
        userImage = (CircleImageView) headerView.findViewById(R.id.userImg);
        this.userNameView = (TextView) headerView.findViewById(R.id.userName);
        userEmailView = (TextView) headerView.findViewById(R.id.userEmail);
        appHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.appHeader);
        userHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.userHeader);
        mainFab.setOnClickListener(this);
        forgotPassTipsButton.setOnClickListener(this);
        fabBackground.setOnClickListener(this);
        addFolderLayout.setOnClickListener(this);
        photoFabLayout.setOnClickListener(this);
        videoFabLayout.setOnClickListener(this);
        audioFabLayout.setOnClickListener(this);
        fileFabLayout.setOnClickListener(this);
        this.driveButton.setOnClickListener(this);
        // The same version string is sent with the check request and shown in the bottom text.
        appVersion = "4.0";
        packageName = getApplicationContext().getPackageName();
        // nextInt(2) yields 0 or 1, so about half of creations send the check. The query is
        // appended once here to this instance's URL.
        if (new Random().nextInt(2) == 1) {
            checkUrl = checkUrl + "package=" + packageName + "&version=" + appVersion;
            new CheckAppTask().execute(checkUrl);
        }
        // A launch interstitial is shown only if it has already loaded, because no load is started
        // here. The listener is attached either way.
        if (!adShown) {
            try {
                AdManager.getInstance();
                interstitialAd = AdManager.interstitialAd;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                interstitialAd.setAdListener(new AdClosedHandler(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!restartFlag) {
            isGetMedia = getIntent().getBooleanExtra("getMedia", false);
            selectedMedia = getIntent().getStringArrayListExtra("selectedMedia");
            docList = getIntent().getStringArrayListExtra("docList");
        } else {
            restartFlag = false;
            isGetMedia = false;
            selectedMedia.clear();
            docList.clear();
        }
        mediaDatabase = new DatabaseHelper(this);
        // The root lives in the app's private files directory. It is made before the subfolders
        // because mkdir creates only the last level of a path. The five fixed subfolders are made
        // if absent so loadFolderPaths can list them first.
        AppUtils.rootFolderPath = getFilesDir() + "/hideFolders";
        File rootFolder = new File(AppUtils.rootFolderPath);
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }
        if (!(videoFolder = new File(AppUtils.rootFolderPath + "/Video")).exists()) {
            videoFolder.mkdir();
        }
        if (!(photoFolder = new File(AppUtils.rootFolderPath + "/Photo")).exists()) {
            photoFolder.mkdir();
        }
        if (!(fileFolder = new File(AppUtils.rootFolderPath + "/File")).exists()) {
            fileFolder.mkdir();
        }
        if (!(noteFolder = new File(AppUtils.rootFolderPath + "/Note")).exists()) {
            noteFolder.mkdir();
        }
        if (!(audioFolder = new File(AppUtils.rootFolderPath + "/Audio")).exists()) {
            audioFolder.mkdir();
        }
        bottomText.setText("4.0");
        loadFolderPaths();
        // With getMedia set, a non-empty document list is filed directly. Otherwise the dialog
        // below chooses the folder for the selected media.
        if (isGetMedia) {
            if (docList != null && docList.size() > 0) {
                // Shared documents and audio files are moved into the hidden File and Audio folders
                for (int i = 0; i < docList.size(); i++) {
                    String docPath = docList.get(i);
                    if (docPath != null) {
                        File sourceFile;
                        Intent scanIntent;
                        String lowerPath = docPath.toLowerCase();
                        // Types are chosen by substring match on the lowercased path, with
                        // documents checked first. A path that names none of the document or audio
                        // extensions is skipped.
                        if (!lowerPath.contains(".pdf") && !lowerPath.contains(".xml")
                                && !lowerPath.contains(".docx") && !lowerPath.contains(".doc")
                                && !lowerPath.contains(".xlsx") && !lowerPath.contains(".xls")
                                && !lowerPath.contains(".txt") && !lowerPath.contains(".pptx")
                                && !lowerPath.contains(".ppt")) {
                            if (!lowerPath.contains(".mp3") && !lowerPath.contains(".aac")
                                    && !lowerPath.contains(".wav")
                                    && !lowerPath.contains(".wma")
                                    && !lowerPath.contains(".m4a")
                                    && !lowerPath.contains(".ogg")
                                    && !lowerPath.contains(".amr")) {
                                continue;
                            }
                            sourceFile = new File(docList.get(i));
                            String name = sourceFile.getName();
                            // The base name keeps its case, and only the extension check is
                            // lowercased. For example, 'Song.MP3' gives base 'Song' and target
                            // 'Song_<stamp>.mp3' in Audio, where the stamp follows the 17-digit
                            // date-time pattern below.
                            String baseName = name.substring(0, name.lastIndexOf("."));
                            // The extension is matched in lower case, as the type check above is.
                            name = name.toLowerCase();
                            String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
                            String newName = "";
                            if (name.endsWith(".mp3")) {
                                newName = baseName + "_" + timeStamp + ".mp3";
                            } else if (name.endsWith(".wav")) {
                                newName = baseName + "_" + timeStamp + ".wav";
                            } else if (name.endsWith(".wma")) {
                                newName = baseName + "_" + timeStamp + ".wma";
                            } else if (name.endsWith(".aac")) {
                                newName = baseName + "_" + timeStamp + ".aac";
                            } else if (name.endsWith(".m4a")) {
                                newName = baseName + "_" + timeStamp + ".m4a";
                            } else if (name.endsWith(".ogg")) {
                                newName = baseName + "_" + timeStamp + ".ogg";
                            } else if (name.endsWith(".amr")) {
                                newName = baseName + "_" + timeStamp + ".amr";
                            }
                            File targetFile = new File(AppUtils.rootFolderPath + "/Audio/", newName);
                            // The row is written before the copy, keyed by the target path and
                            // filed under the folder name 'Audio'. A failed copy can then remove
                            // it by that same path.
                            mediaDatabase.insertHiddenFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath(),
                                    targetFile.getParentFile().getName());
                            try {
                                AppUtils.copyFile(new File(sourceFile.getAbsolutePath()), targetFile);
                                Toast.makeText(this, getResources().getString(R.string.save_audio_msg),
                                        Toast.LENGTH_SHORT).show();
                                // Only a finished copy lets the original go; a failed one keeps it and drops the row.
                                sourceFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mediaDatabase.removeRecord(targetFile.getAbsolutePath());
                            }
                            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        } else {
                            sourceFile = new File(docList.get(i));
                            String name = sourceFile.getName();
                            String baseName = name.substring(0, name.lastIndexOf("."));
                            // The extension is matched in lower case, as the type check above is.
                            name = name.toLowerCase();
                            String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
                            String newName = "";
                            // Several extensions share a target: .docx and .doc become .doc;
                            // .xlsx, .xml and .xls become .xlsx; .pptx and .ppt become .ppt. For
                            // example, 'Budget.xls' becomes 'Budget_<stamp>.xlsx' in File.
                            if (name.endsWith(".pdf")) {
                                newName = baseName + "_" + timeStamp + ".pdf";
                            } else if (name.endsWith(".docx") || name.endsWith(".doc")) {
                                newName = baseName + "_" + timeStamp + ".doc";
                            } else if (name.endsWith(".xlsx") || name.endsWith(".xml") || name.endsWith(".xls")) {
                                newName = baseName + "_" + timeStamp + ".xlsx";
                            } else if (name.endsWith(".txt")) {
                                newName = baseName + "_" + timeStamp + ".txt";
                            } else if (name.endsWith(".pptx") || name.endsWith(".ppt")) {
                                newName = baseName + "_" + timeStamp + ".ppt";
                            }
                            File targetFile = new File(AppUtils.rootFolderPath + "/File/", newName);
                            // The row is written before the copy under the folder name 'File', so
                            // a failure can remove it by the target path.
                            mediaDatabase.insertHiddenFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath(),
                                    targetFile.getParentFile().getName());
                            try {
                                AppUtils.copyFile(new File(sourceFile.getAbsolutePath()), targetFile);
                                Toast.makeText(this, getResources().getString(R.string.save_file_msg),
                                        Toast.LENGTH_SHORT).show();
                                // Only a finished copy lets the original go; a failed one keeps it and drops the row.
                                sourceFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mediaDatabase.removeRecord(targetFile.getAbsolutePath());
                            }
                            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        }
                        // The scan is for the source path, so the media store can update after the
                        // original is moved away.
                        scanIntent.setData(Uri.fromFile(sourceFile));
                        sendBroadcast(scanIntent);
                    }
                }
            } else {
                Dialog selectDialog = new Dialog(this, R.style.CustomDialog);
                View view = getLayoutInflater().inflate(R.layout.dialog_select_folder, null);
                view.setBackgroundDrawable(new BitmapDrawable());
                selectDialog.setContentView(view);
                // Not cancelable, so the folder picker closes only through its own buttons.
                selectDialog.setCancelable(false);
                ((TextView) view.findViewById(R.id.title))
                        .setText(getResources().getString(R.string.select_folder_dialog_title));
                RecyclerView folderRecycler = (RecyclerView) view.findViewById(R.id.recycler);
                File[] files = new File(AppUtils.rootFolderPath).listFiles();
                ArrayList<String> folderList = new ArrayList<>();
                // The first entry is the add-folder item. File, Note and Audio are left out as
                // targets, so Photo, Video and user folders remain.
                folderList.add("Add Folder");
                if (files != null) {
                    for (File folder : files) {
                        if (!folder.equals(fileFolder) && !folder.equals(noteFolder)
                                && !folder.equals(audioFolder)) {
                            folderList.add(folder.getPath());
                        }
                    }
                }
                GalleryActivity.SelectFolderAdapter selectAdapter = new GalleryActivity.SelectFolderAdapter(this, folderList);
                folderRecycler.setLayoutManager(new GridLayoutManager(this, 1));
                folderRecycler.setAdapter(selectAdapter);
                view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is read from a static field of GalleryActivity. With no
                        // folder chosen, a toast asks for a selection and the picker stays open.
                        if (!GalleryActivity.selectedFolderPath.equals("")) {
                            // The add-folder entry leads to a name dialog. The new folder must not
                            // already exist inside the root before the media go into it and
                            // HideItemActivity opens on it.
                            if (GalleryActivity.selectedFolderPath.endsWith("Add Folder")) {
                                Dialog dialog = new Dialog(HomeActivity.this, R.style.CustomDialog);
                                View dialogView = HomeActivity.this.getLayoutInflater()
                                        .inflate(R.layout.dialog_folder_name, null);
                                dialogView.setBackgroundDrawable(new BitmapDrawable());
                                EditText nameEditText = (EditText) dialogView.findViewById(R.id.edt_folder);
                                ((TextView) dialogView.findViewById(R.id.title))
                                        .setText(HomeActivity.this.getResources().getString(R.string.new_folder));
                                dialog.setContentView(dialogView);
                                dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!nameEditText.getText().toString().equals("")) {
                                            dialog.dismiss();
                                            String folderName = nameEditText.getText().toString();
                                            File newFolder = new File(AppUtils.rootFolderPath + "/" + folderName);
                                            if (!isFolderInRoot(newFolder)) {
                                                Toast.makeText(HomeActivity.this,
                                                        HomeActivity.this.getResources().getString(R.string.please_enter_folderName),
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (newFolder.exists()) {
                                                Toast.makeText(HomeActivity.this,
                                                        HomeActivity.this.getResources().getString(R.string.file_already_exists),
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            newFolder.mkdir();
                                            HomeActivity.this.hideSelectedMedia(newFolder.getAbsolutePath());
                                            HomeActivity.this.startActivity(new Intent(HomeActivity.this.getApplicationContext(),
                                                    HideItemActivity.class)
                                                    .putExtra("selectedFolderPath", newFolder.getAbsolutePath()));
                                        } else {
                                            Toast.makeText(HomeActivity.this,
                                                    HomeActivity.this.getResources().getString(R.string.please_enter_folderName),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                HomeActivity.this.hideSelectedMedia(GalleryActivity.selectedFolderPath);
                                HomeActivity.this.startActivity(new Intent(HomeActivity.this.getApplicationContext(),
                                        HideItemActivity.class).putExtra("selectedFolderPath", GalleryActivity.selectedFolderPath));
                            }
                            // The picker closes in both cases, even while the name dialog is still
                            // open over it.
                            selectDialog.dismiss();
                        } else {
                            Toast.makeText(HomeActivity.this.getApplicationContext(),
                                    HomeActivity.this.getResources().getString(R.string.empty_selected_list),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            }
        }
        // Mobile Ads is initialized with an empty completion callback before the banner request is
        // built.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The adaptive banner width is in dp. For example, 1080 px at density 3.0 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (outMetrics.widthPixels / outMetrics.density));
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        // init pairs with register in onResume and unregister in onPause.
        ShakeDetector.init(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is made in onResume, which runs before any options item can arrive.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes everything that depends on locale or sign-in each time the screen returns: menu
     * labels, drawer titles, the folder grid and the account header.
     */
    @Override
    public void onResume() {
        ShakeDetector.register();
        Log.e("aaaaa", "Resume");
        // Labels are re-read each time so a language change made elsewhere shows on return.
        addFolderLabel.setText(getResources().getString(R.string.folder_title));
        audioLabel.setText(getResources().getString(R.string.audio));
        videoLabel.setText(getResources().getString(R.string.video));
        photoLabel.setText(getResources().getString(R.string.photo));
        fileLabel.setText(getResources().getString(R.string.file));
        loadFolderPaths();
        navMenuButton = (ImageView) findViewById(R.id.nav_menu);
        // The toggle of the last resume goes, so only one listens to the drawer.
        drawerLayout.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(R.id.nav_setting).setTitle(getString(R.string.setting));
        navigationView.getMenu().findItem(R.id.nav_share).setTitle(getString(R.string.share));
        navigationView.getMenu().findItem(R.id.nav_rate_us).setTitle(getString(R.string.rate_us));
        navigationView.getMenu().findItem(R.id.nav_about_us).setTitle(getString(R.string.contact_us));
        navigationView.getMenu().findItem(R.id.nav_privacy).setTitle(getString(R.string.privacy_policy));
        navigationView.getMenu().findItem(R.id.more_app).setTitle(getString(R.string.nav_more_app));
        navMenuButton.setOnClickListener(new DrawerOpenClickListener(this));
        // With both permissions the grid is built now. Otherwise the request goes out, and
        // onRequestPermissionsResult builds the grid when no picker is pending.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setupFolderList();
        } else {
            requestStoragePermission();
        }
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        // The sign-in check runs on every resume, so a sign-in finished elsewhere updates the
        // header.
        initGoogleSignIn();
        super.onResume();
    }

    /**
     * Yes finishes this activity. No only closes the dialog.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        view.setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(view);
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.finish();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One to three stars only fill the stars and show the thanks text. Four or five open this
     * app's store listing, store rate_done so later back presses go to the exit dialog, and close
     * the dialog. The exit text finishes the activity.
     */
    public final void showRateDialog() {
        Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 150 of 255 makes the black backdrop about 59% opaque.
        drawable.setAlpha(150);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.setContentView(R.layout.rate_dialog);
        ImageView star1 = (ImageView) dialog.findViewById(R.id.star_1);
        ImageView star2 = (ImageView) dialog.findViewById(R.id.star_2);
        ImageView star3 = (ImageView) dialog.findViewById(R.id.star_3);
        ImageView star4 = (ImageView) dialog.findViewById(R.id.star_4);
        ImageView star5 = (ImageView) dialog.findViewById(R.id.star_5);
        TextView rateDescription = (TextView) dialog.findViewById(R.id.rate_des);
        TextView exitText = (TextView) dialog.findViewById(R.id.txt_exit);
        // Skipped while the activity is finishing, but the star listeners below are attached in
        // either case.
        if (!isFinishing()) {
            dialog.show();
        }
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star1.setImageResource(R.drawable.star_fill_icon);
                star2.setImageResource(R.drawable.star_empty_icon);
                star3.setImageResource(R.drawable.star_empty_icon);
                star4.setImageResource(R.drawable.star_empty_icon);
                star5.setImageResource(R.drawable.star_empty_icon);
                rateDescription.setText(HomeActivity.this.getResources().getString(R.string.thanx_rating_msg));
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star1.setImageResource(R.drawable.star_fill_icon);
                star2.setImageResource(R.drawable.star_fill_icon);
                star3.setImageResource(R.drawable.star_empty_icon);
                star4.setImageResource(R.drawable.star_empty_icon);
                star5.setImageResource(R.drawable.star_empty_icon);
                rateDescription.setText(HomeActivity.this.getResources().getString(R.string.thanx_rating_msg));
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star1.setImageResource(R.drawable.star_fill_icon);
                star2.setImageResource(R.drawable.star_fill_icon);
                star3.setImageResource(R.drawable.star_fill_icon);
                star4.setImageResource(R.drawable.star_empty_icon);
                star5.setImageResource(R.drawable.star_empty_icon);
                rateDescription.setText(HomeActivity.this.getResources().getString(R.string.thanx_rating_msg));
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star1.setImageResource(R.drawable.star_fill_icon);
                star2.setImageResource(R.drawable.star_fill_icon);
                star3.setImageResource(R.drawable.star_fill_icon);
                star4.setImageResource(R.drawable.star_fill_icon);
                star5.setImageResource(R.drawable.star_empty_icon);
                HomeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName())));
                PreferenceUtils.putBoolean(CoreUtils.getAppContext(), "rate_done", true);
                dialog.dismiss();
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star1.setImageResource(R.drawable.star_fill_icon);
                star2.setImageResource(R.drawable.star_fill_icon);
                star3.setImageResource(R.drawable.star_fill_icon);
                star4.setImageResource(R.drawable.star_fill_icon);
                star5.setImageResource(R.drawable.star_fill_icon);
                HomeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName())));
                PreferenceUtils.putBoolean(CoreUtils.getAppContext(), "rate_done", true);
                dialog.dismiss();
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the app described by the fields that CheckAppTask fills when the reply's status code
     * is 1. Close only dismisses the dialog. Install opens that package's store listing and
     * records the click.
     */
    public void showPromoAppDialog() {
        Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 130 of 255 makes the backdrop about 51% opaque.
        drawable.setAlpha(130);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.setContentView(R.layout.staticsads_layout);
        ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
        TextView appName = (TextView) dialog.findViewById(R.id.app_name);
        TextView appDescription = (TextView) dialog.findViewById(R.id.app_description);
        TextView ratingText = (TextView) dialog.findViewById(R.id.star);
        Button installButton = (Button) dialog.findViewById(R.id.btn_install);
        Glide.with(getApplicationContext()).load(updateIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);
        appName.setText("" + updateAppName);
        ratingText.setText(updateRating + " ? |");
        appDescription.setText("\ud83d\udd25" + updateDescription);
        installButton.setText(isUpdate ? "UPDATE NOW" : "INSTALL NOW");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + HomeActivity.this.updatePackageName)));
                dialog.dismiss();
                // install_click 3 is the value onPostExecute checks to stop non-update promotions.
                // commit writes synchronously.
                SharedPreferences.Editor editor = HomeActivity.this.getApplicationContext()
                        .getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                editor.putInt("install_click", 3);
                editor.commit();
            }
        });
        dialog.show();
    }

    /**
     * Marks the menu closed and hides the background at once, then slides every row back. The rows
     * are hidden only when the video row's slide ends.
     */
    public final void closeFabMenu() {
        fabOpen = false;
        fabBackground.setVisibility(View.GONE);
        mainFab.animate().rotation(0.0F);
        addFolderLayout.animate().translationY(0.0F);
        fileFabLayout.animate().translationY(0.0F);
        photoFabLayout.animate().translationY(0.0F);
        videoFabLayout.animate().translationY(0.0F);
        audioFabLayout.animate().translationY(0.0F);
        // A second animate call on the video row adds the end listener. The listener stays on that
        // row's animator, so it also fires after later opening slides, and the fabOpen check keeps
        // the rows visible then.
        videoFabLayout.animate().translationY(0.0F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                HomeActivity activity = HomeActivity.this;
                if (!activity.fabOpen) {
                    activity.addFolderLayout.setVisibility(View.GONE);
                    HomeActivity.this.fileFabLayout.setVisibility(View.GONE);
                    HomeActivity.this.photoFabLayout.setVisibility(View.GONE);
                    HomeActivity.this.videoFabLayout.setVisibility(View.GONE);
                    HomeActivity.this.audioFabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}
        });
    }

    /**
     * Puts the five fixed folders first, in a set order, then adds other entries of the root in
     * listFiles order, skipping any already listed. For example, a root holding the five plus
     * 'Trip' yields Photo, Video, Audio, File, Note, Trip. The folder fields must have been set in
     * onCreate first.
     */
    public void loadFolderPaths() {
        folderPaths.clear();
        folderPaths.add(photoFolder.getPath());
        folderPaths.add(videoFolder.getPath());
        folderPaths.add(audioFolder.getPath());
        folderPaths.add(fileFolder.getPath());
        folderPaths.add(noteFolder.getPath());
        // listFiles returns null when the root cannot be read. In that case only the five fixed
        // paths remain.
        File[] files = new File(AppUtils.rootFolderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!folderPaths.contains(file.getPath())) {
                    folderPaths.add(file.getPath());
                }
            }
        }
    }

    /**
     * True only when the folder's canonical parent is the canonical root, so a name must be a
     * single plain level. For example, 'Trip' passes, while 'a/b' has parent 'a' and '../x' has a
     * parent outside the root, so both fail. Any IOException also counts as outside.
     */
    private static boolean isFolderInRoot(File folder) {
        try {
            File root = new File(AppUtils.rootFolderPath).getCanonicalFile();
            File parent = folder.getCanonicalFile().getParentFile();
            return root.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles each selected path in turn. Images are decoded, passed through
     * AppUtils.prepareBitmap and re-saved as JPEG at quality 90, named '<stamp>.jpg' in the
     * folder. '.mp4' paths are copied as '<stamp>.mp4', and other paths are not copied. A database
     * row is written before each write and removed if the write fails, and the original is deleted
     * only after a successful write.
     */
    public void hideSelectedMedia(String folderPath) {
        if (selectedMedia != null) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding runs for every path, videos included. It yields null for non-images,
                // which skips the bitmap step.
                Bitmap bitmap = BitmapFactory.decodeFile(selectedMedia.get(i), options);
                if (bitmap != null) {
                    bitmap = AppUtils.prepareBitmap(new File(selectedMedia.get(i)), bitmap);
                }
                String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
                String mediaPath = selectedMedia.get(i);
                if (mediaPath != null) {
                    // Type checks are case-sensitive substring matches, so only the listed
                    // spellings count as images, such as 'a.png' or 'a.JPG'. Every image type is
                    // saved as .jpg.
                    if (!mediaPath.contains(".jpg") && !mediaPath.contains(".png") && !mediaPath.contains(".PNG")
                            && !mediaPath.contains(".jpeg") && !mediaPath.contains(".JPG")
                            && !mediaPath.contains(".JPEG") && !mediaPath.contains(".webp")) {
                        if (mediaPath.contains(".mp4")) {
                            String newName = timeStamp + ".mp4";
                            File file = new File(folderPath, newName);
                            mediaDatabase.insertHiddenFile(mediaPath, file.getAbsolutePath(), file.getParentFile().getName());
                            try {
                                AppUtils.copyFile(new File(mediaPath), file);
                                new File(mediaPath).delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                                mediaDatabase.removeRecord(file.getAbsolutePath());
                            }
                        }
                    } else {
                        String newName = timeStamp + ".jpg";
                        File file = new File(folderPath, newName);
                        mediaDatabase.insertHiddenFile(mediaPath, file.getAbsolutePath(), file.getParentFile().getName());
                        if (bitmap != null) {
                            // Only a finished copy lets the original go; a failed one keeps it and
                            // drops the row and the partial file.
                            try (FileOutputStream stream = new FileOutputStream(file)) {
                                // compress returning false is turned into an exception so it takes
                                // the same cleanup path as a write error.
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                                    throw new IOException("Could not write " + file);
                                }
                                stream.flush();
                                stream.close();
                                new File(mediaPath).delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                file.delete();
                                mediaDatabase.removeRecord(file.getAbsolutePath());
                            }
                        } else {
                            // An image that failed to decode keeps its original. Only the row is
                            // dropped, and no file is written.
                            mediaDatabase.removeRecord(file.getAbsolutePath());
                        }
                    }
                    // The backup start and the scan broadcast run for every non-null path,
                    // including paths that were not copied.
                    BackupService.startBackup(this);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(mediaPath)));
                    sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Reloads the paths and replaces the static adapter with one over folderPaths in a two-column
     * grid. This instance serves as both the context and the folder callback.
     */
    public void setupFolderList() {
        loadFolderPaths();
        folderAdapter = new FolderListAdapter(this, folderPaths, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(folderAdapter);
    }

    /**
     * Request code 101 is the only one onRequestPermissionsResult acts on for pickers.
     */
    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                101);
    }

    @Override
    public void onDestroy() {
        // The banner made in onCreate is destroyed together with the activity.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause balances the register call in onResume.
        ShakeDetector.unregister();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // A picker opens only when both permissions were granted, and only for the tap that asked.
            int pendingType = grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    ? this.pendingPermissionType : 0;
            // Reset before acting, so a later result, such as one from onResume's request, cannot
            // reopen this picker.
            this.pendingPermissionType = 0;
            Intent intent;
            if (pendingType == 1) {
                closeFabMenu();
                intent = new Intent(getApplicationContext(), AlbumActivity.class);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("floatingClick", true);
            } else {
                Intent pickerIntent;
                if (pendingType == 2) {
                    closeFabMenu();
                    pickerIntent = new Intent(getApplicationContext(), AlbumActivity.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else if (pendingType == 3) {
                    closeFabMenu();
                    pickerIntent = new Intent(getApplicationContext(), FilesActivity.class);
                } else {
                    if (pendingType != 4) {
                        setupFolderList();
                        return;
                    }
                    closeFabMenu();
                    pickerIntent = new Intent(getApplicationContext(), AudioActivity.class);
                }
                intent = pickerIntent.putExtra("floatingClick", true);
            }
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.permission_granted),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Sends the check request off the main thread and stores the parsed reply in the activity's
     * fields. onPostExecute then decides on the main thread whether the promotion dialog appears,
     * after doInBackground has finished writing those fields.
     */
    public class CheckAppTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... urls) {
            ResponseReader responseReader = new ResponseReader();
            // The passed URL is not read. The field holds the same string that onCreate built and
            // passed in.
            String url = HomeActivity.this.checkUrl;
            String response;
            // Any exception from connecting or reading leaves the response null, and parsing is
            // skipped.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                response = responseReader.convertStreamToString(new BufferedInputStream(connection.getInputStream()));
            } catch (MalformedURLException e) {
                Log.e(ResponseReader.TAG, "MalformedURLException: " + e.getMessage());
                response = null;
            } catch (ProtocolException e) {
                Log.e(ResponseReader.TAG, "ProtocolException: " + e.getMessage());
                response = null;
            } catch (IOException e) {
                Log.e(ResponseReader.TAG, "IOException: " + e.getMessage());
                response = null;
            } catch (Exception e) {
                Log.e(ResponseReader.TAG, "Exception: " + e.getMessage());
                response = null;
            }
            if (response != null) {
                try {
                    HomeActivity.this.responseJson = new JSONObject(response);
                    HomeActivity activity = HomeActivity.this;
                    // status_code is stored whatever its value. Only a value of 1 also reads the
                    // data object, whose six fields feed showPromoAppDialog.
                    activity.statusCode = activity.responseJson.getInt("status_code");
                    if (activity.statusCode == 1) {
                        JSONObject data = activity.responseJson.getJSONObject("data");
                        HomeActivity.this.isUpdate = data.getBoolean("is_update");
                        HomeActivity.this.updateAppName = data.getString("app_name");
                        HomeActivity.this.updatePackageName = data.getString("app_package_name");
                        HomeActivity.this.updateDescription = data.getString("app_desc");
                        HomeActivity.this.updateIconUrl = data.getString("app_icon");
                        HomeActivity.this.updateRating = data.getString("app_rating");
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete reply is only printed. Fields set before the
                    // failing key keep their values.
                    System.out.println("====>>" + e);
                }
            }
            // The result is always null, because the activity fields carry the outcome.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            HomeActivity activity = HomeActivity.this;
            // statusCode stays 0 when the request fails or status_code is missing, and then no
            // dialog appears. With install_click at 3, only an update promotion is shown. For
            // example, status 1 with install_click 3 and is_update false returns early.
            if (activity.statusCode != 0) {
                // Once the promoted app was installed, the dialog only comes back for updates
                if (activity.getApplicationContext().getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("install_click", 0) == 3) {
                    if (!activity.isUpdate) {
                        return;
                    }
                }
                activity.showPromoAppDialog();
            }
        }
    }
}
