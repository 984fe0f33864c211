package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import drivestub.DriveStubServer;

/**
 * The Drive stand-in for one test, on a free port with a fresh folder, with the app's Drive
 * clients pointed at it; the started Drive services are run as the system would run them.
 */
public class DriveStandIn extends ExternalResource {
    public File dir;
    private DriveStubServer server;

    @Override
    protected void before() throws Exception {
        dir = Files.createTempDirectory("drive").toFile();
        server = DriveStubServer.start(0, dir);
        System.setProperty("drive.rootUrl", server.rootUrl());
    }

    @Override
    protected void after() {
        GoogleSignIn.getClient(null, null).signOut();
        System.clearProperty("drive.rootUrl");
        server.stop();
    }

    /** Delivers the sign-in result of the account the services then use. */
    public static Intent signInResult() {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com").putExtra("displayName", "Ann");
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** Runs each service intent started so far, in order, on a new service instance. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BackupService.class.getName())) {
                Robolectric.buildService(BackupService.class, intent).create().get().onHandleIntent(intent);
            } else {
                Robolectric.buildService(RestoreBackupService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    /** The files on Drive now, as the stand-in keeps them. */
    public List<JsonObject> files() throws Exception {
        List<JsonObject> files = new ArrayList<>();
        File index = new File(dir, "index.json");
        if (index.exists()) {
            JsonParser.parseString(Files.readString(index.toPath())).getAsJsonObject()
                    .entrySet().forEach(e -> files.add(e.getValue().getAsJsonObject()));
        }
        return files;
    }

    /** The Drive file of that name in the folder of that name ("root" for the top), or null. */
    public JsonObject find(String folder, String name) throws Exception {
        JsonObject parent = folder.equals("root") ? null : find("root", folder);
        if (parent == null && !folder.equals("root")) {
            return null;
        }
        for (JsonObject f : files()) {
            String parentId = f.getAsJsonArray("parents").get(0).getAsString();
            if (f.get("name").getAsString().equals(name)
                    && parentId.equals(parent == null ? "root" : parent.get("id").getAsString())) {
                return f;
            }
        }
        return null;
    }

    public String content(JsonObject file) throws Exception {
        return Files.readString(new File(dir, file.get("id").getAsString()).toPath());
    }

    /** Waits up to five seconds for work the services hand to their Drive executor. */
    public static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 50 && !check.done(); i++) {
            Thread.sleep(100);
        }
    }

    public interface Check {
        boolean done() throws Exception;
    }
}
