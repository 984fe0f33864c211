package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;
import com.google.api.services.drive.Drive;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens: the open screens by name, language, file copy, image rotation,
 * file types, and the interstitial ad.
 */
public class AppUtils {
    /**
     * The vault's root folder; HomeActivity sets it to filesDir/hideFolders.
     */
    public static String rootFolderPath;

    /**
     * The promoted apps, read together by position. Cross-promotion is an ad service: one
     * placeholder entry, naming no app, opens a store search.
     */
    public static String[] appNames = {"More apps"};
    public static int[] appIcons = {R.drawable.ic_launcher};
    public static String[] appDescriptions = {"Find more apps in the store"};
    public static String[] appLinks = {"https://play.google.com/store/search?q=vault&c=apps"};

    public static Map<String, Activity> screens = new HashMap<>();

    /**
     * Keeps the screen under its name so that finishActivities can close it.
     */
    public static void registerActivity(String name, Activity activity) {
        screens.put(name, activity);
    }

    public static void finishActivities(String name) {
        Activity activity = screens.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Applies the language code, for example "en", to the context's resources.
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Turns the decoded image upright as the file's EXIF orientation says.
     */
    public static Bitmap prepareBitmap(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatDuration(double milliseconds) {
        long seconds = (long) (milliseconds / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The file's extension in lower case without the dot, for example "jpg".
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * The MIME top-level type of an extension, for example "image" for "jpg".
     */
    public static String getMediaType(String extension) {
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "webp":
                return "image";
            case "mp4":
                return "video";
            case "mp3":
            case "aac":
            case "wav":
            case "wma":
            case "m4a":
            case "ogg":
            case "amr":
                return "audio";
            case "txt":
                return "text";
            default:
                return "application";
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The server every Drive client of the app is built for: Google's endpoint, unless the system
     * property "drive.rootUrl" names another (runs and tests name the local Drive stand-in).
     */
    public static String driveRootUrl() {
        return System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL);
    }

    /**
     * Shows the interstitial that PassLockActivity loads, once it has arrived.
     */
    public static void showInterstitialAd() {
        InterstitialAd interstitialAd = AdManager.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
