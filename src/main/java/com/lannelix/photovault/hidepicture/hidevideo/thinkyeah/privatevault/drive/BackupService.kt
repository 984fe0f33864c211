/*
 * Backs up the app's albums to Google Drive as a foreground IntentService, and also deletes or
 * renames items on Drive on request. Callers start it through the companion helpers, which tag an
 * Intent with an action string; onHandleIntent handles each intent on the service's worker thread
 * and branches on that action. Every branch builds a Drive client for the last signed-in Google
 * account, with the drive.file and drive.appdata scopes, and wraps it in FileManager. The
 * isBackingUp field is shared: runBackup and the Drive actions set it while they work, and the
 * delete and rename actions poll it before they start. onCreate posts the ongoing notification
 * with id 1, and onDestroy removes it.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import app.folder.DeleteFolderTask
import app.folder.RenameFileTask
import app.folder.FileManager
import app.folder.FileResult
import app.model.Album
import app.model.Media
import app.ads.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Tasks
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity

import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * IntentService queues the intents and runs onHandleIntent for them one at a time on a single
 * background thread. It stops itself once the queue is empty.
 */
class BackupService : IntentService("BackupService") {

    private val TAG = "BackupService"

    /**
     * This is a plain instance field, so it starts as false each time the service is created. It
     * is written only by the Drive branches of onHandleIntent and by runBackup.
     */
    var isBackingUp = false

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android O. On older versions the channel id given
        // to NotificationCompat.Builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "my_channel_01"
            val channel = NotificationChannel(CHANNEL_ID,
                    "Cloud Backup Service",
                    NotificationManager.IMPORTANCE_LOW)
            // Low importance with sound, lights and vibration turned off keeps the ongoing sync
            // notice silent.
            channel.setSound(null, null)
            channel.enableLights(false)
            channel.enableVibration(false)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val notificationIntent = Intent(applicationContext, HomeActivity::class.java)
        // Request code 12 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so tapping the
        // notification opens HomeActivity.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 12, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The id must match CHANNEL_ID above, or the notification has no channel on Android O and
        // later.
        val builder = NotificationCompat.Builder(this, "my_channel_01")

        builder.setContentTitle(resources.getString(R.string.app_name))
        builder.setContentText("Cloud Sync in progress")

        builder.setSmallIcon(R.drawable.g_drive)
        var notificationLargeIconBitmap: Bitmap? = null
        notificationLargeIconBitmap = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_locked_padlock)
        builder.setLargeIcon(notificationLargeIconBitmap)
        builder.setContentIntent(pendingIntent)
        // Going foreground in onCreate covers both ways of starting the service. This meets the
        // startForeground deadline that applies after startForegroundService in startBackup. Id 1
        // is the same id that onDestroy cancels.
        startForeground(1, builder.build())
    }

    /**
     * Runs after the queued intents are done and the service has stopped itself, so the
     * notification lasts for the whole batch.
     */
    override fun onDestroy() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Detaching leaves the notification showing, no longer tied to the service, so the
            // second call finds nothing to remove; the cancel below removes it.
            stopForeground(Service.STOP_FOREGROUND_DETACH)
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        // The notification is cancelled by the same id passed to startForeground, once the
        // service has left the foreground; a cancel while foreground is ignored.
        notificationManager.cancel(1)
        super.onDestroy()
    }

    public override fun onHandleIntent(intent: Intent?) {
        // A null intent or an intent with no action falls through without doing anything. An
        // unknown action string does the same, because the when has no else branch.
        val action = intent?.action
        if (intent != null && action != null) {
            when (action) {
                START_BACKUP_ACTION -> {
                    val pref = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
                    // WiFi-only sync is on unless the preference was saved as false. When it is
                    // off, the backup runs with no connectivity check at all.
                    val enableWiFiSync = pref.getBoolean("enableWiFiSync", true)
                    val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    // With WiFi-only sync on, the backup is skipped if there is no WiFi
                    // NetworkInfo or if it is neither connected nor connecting. The intent is
                    // dropped and is not retried.
                    if (enableWiFiSync && (wifiInfo == null || !wifiInfo.isConnectedOrConnecting)) {
                        return
                    }
                    runBackup()
                }
                DELETE_DRIVE_ACTION -> {
                    // The name of the Drive folder to delete is passed in the "driveName" extra.
                    // It may be null if the caller left it out.
                    val folderName = intent.getStringExtra("driveName")
                    // Wait until a running backup has finished
                    while (isBackingUp) {
                        try {
                            Log.e(TAG, "Waiting to finish backup")
                            Thread.sleep(100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // These are the same two scopes that every Drive branch and runBackup request
                    // for the credential.
                    val scopes = ArrayList<String>()
                    val account = GoogleSignIn.getLastSignedInAccount(this)
                    scopes.add("https://www.googleapis.com/auth/drive.file")
                    scopes.add("https://www.googleapis.com/auth/drive.appdata")
                    // With no signed-in account, the intent is finished without any Drive call and
                    // without setting the flag.
                    if (account != null) {
                        val credential = GoogleAccountCredential.usingOAuth2(
                                this,
                                scopes
                        )
                        credential.setSelectedAccount(account.account)
                        val builder = Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                GsonFactory(),
                                credential)
                        builder.setApplicationName(getString(R.string.app_name))
                        // The Drive API root URL comes from AppUtils and is not the client's
                        // default.
                        builder.setRootUrl(AppUtils.driveRootUrl())
                        val googleDriveService = builder.build()
                        val driveServiceHelper = FileManager(googleDriveService)
                        try {
                            // The flag marks the Drive call as busy. It is cleared after the
                            // lookup, whether or not the folder was found.
                            isBackingUp = true
                            val fileResult = driveServiceHelper.findFolder(folderName)
                            if (fileResult.id != null) {
                                // Tasks.call only schedules the DeleteFolderTask on the helper's
                                // executor and returns a Task at once. The flag is cleared next
                                // without waiting for the deletion to finish.
                                Tasks.call(driveServiceHelper.executor, DeleteFolderTask(driveServiceHelper, fileResult.id))
                            }
                            isBackingUp = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Deletes one file inside a named Drive folder. The folder comes from "driveName"
                // and the file is matched by the "fileName" and "mimeType" extras.
                DELETE_FILE_ACTION -> {
                    val folderName = intent.getStringExtra("driveName")
                    val fileName = intent.getStringExtra("fileName")
                    val mimeType = intent.getStringExtra("mimeType")
                    // This is the same 100 ms polling wait on isBackingUp as in the folder-delete
                    // branch.
                    while (isBackingUp) {
                        try {
                            Log.e(TAG, "Waiting to finish backup")
                            Thread.sleep(100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val scope = ArrayList<String>()
                    val account = GoogleSignIn.getLastSignedInAccount(this)
                    scope.add("https://www.googleapis.com/auth/drive.file")
                    scope.add("https://www.googleapis.com/auth/drive.appdata")
                    if (account != null) {
                        val credential = GoogleAccountCredential.usingOAuth2(
                                this,
                                scope
                        )
                        credential.setSelectedAccount(account.account)
                        val builder = Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                GsonFactory(),
                                credential)
                        builder.setApplicationName(getString(R.string.app_name))
                        builder.setRootUrl(AppUtils.driveRootUrl())
                        val googleDriveService = builder.build()
                        val driveServiceHelper = FileManager(googleDriveService)
                        try {
                            isBackingUp = true
                            val folderInfo = driveServiceHelper.findFolder(folderName)
                            if (folderInfo.id != null) {
                                // This looks the file up by name and type inside the folder, and
                                // only a match found there is handed to DeleteFolderTask.
                                val fileResult = driveServiceHelper.findFile(fileName, folderInfo.id, mimeType)
                                if (fileResult.id != null) {
                                    // The id passed here is the file's own id, not the folder's.
                                    // The same DeleteFolderTask removes it.
                                    Tasks.call(driveServiceHelper.executor, DeleteFolderTask(driveServiceHelper, fileResult.id))
                                }
                            }
                            isBackingUp = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Renames a Drive folder found by the "oldName" extra to the "newName" extra.
                UPDATE_DRIVE_ACTION -> {
                    val oldName = intent.getStringExtra("oldName")
                    val newName = intent.getStringExtra("newName")
                    while (isBackingUp) {
                        try {
                            Log.e(TAG, "Waiting to finish backup")
                            Thread.sleep(100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val scope = ArrayList<String>()
                    val account = GoogleSignIn.getLastSignedInAccount(this)
                    scope.add("https://www.googleapis.com/auth/drive.file")
                    scope.add("https://www.googleapis.com/auth/drive.appdata")
                    if (account != null) {
                        val credential = GoogleAccountCredential.usingOAuth2(
                                this,
                                scope
                        )
                        credential.setSelectedAccount(account.account)
                        val builder = Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                GsonFactory(),
                                credential)
                        builder.setApplicationName(getString(R.string.app_name))
                        builder.setRootUrl(AppUtils.driveRootUrl())
                        val googleDriveService = builder.build()
                        val driveServiceHelper = FileManager(googleDriveService)
                        try {
                            isBackingUp = true
                            // The lookup uses the old name, so the rename only applies if a folder
                            // with that name exists on Drive.
                            val folderInfo = driveServiceHelper.findFolder(oldName)
                            if (folderInfo.id != null) {
                                // RenameFileTask gets the new name and the found folder's id. Like
                                // the delete tasks, it is scheduled and not awaited.
                                Tasks.call(driveServiceHelper.executor, RenameFileTask(driveServiceHelper, newName, folderInfo.id))
                            }
                            isBackingUp = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads each album's media that is not yet in a Drive folder named after the album. Folders
     * that are missing on Drive are created first. Failures are logged and skipped, per album or
     * per file, and the rest of the run continues.
     */
    fun runBackup() {
        val scope = ArrayList<String>()
        val account = GoogleSignIn.getLastSignedInAccount(this)
        scope.add("https://www.googleapis.com/auth/drive.file")
        scope.add("https://www.googleapis.com/auth/drive.appdata")
        if (account != null) {
            val credential = GoogleAccountCredential.usingOAuth2(
                    this,
                    scope
            )
            credential.setSelectedAccount(account.account)
            val builder = Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    GsonFactory(),
                    credential)
            builder.setApplicationName(getString(R.string.app_name))
            builder.setRootUrl(AppUtils.driveRootUrl())
            val googleDriveService = builder.build()
            val driveServiceHelper = FileManager(googleDriveService)
            // DatabaseHelper is the source of the album map and of each folder's media list.
            val databaseHandler = DatabaseHelper(this)
            // The flag is set before any Drive call and cleared at the end of runBackup on every path,
            // including when no account is signed in, so the other actions' wait loops do not spin
            // forever after a backup.
            isBackingUp = true
            try {
                val folders = databaseHandler.albums
                // Folders on disk under hideFolders are added to the album set. Each one's media
                // list is loaded by its title, and it is then put into databaseHandler.albums
                // under that title.
                val hideFolders = getHideFolders()
                for (folder in hideFolders) {
                    folder.photos = databaseHandler.getFolderFiles(folder.title)
                    databaseHandler.albums.put(folder.title, folder)
                }
                // Each entry's key is used as the Drive folder name. Its value's photos are the
                // media to upload into that folder.
                val entries = folders.entries.iterator()
                while (entries.hasNext()) {
                    val entry = entries.next()
                    // These are declared outside the try, so the upload loop below can use what
                    // the try assigned. The catch's continue makes sure they are always set when
                    // the loop is reached.
                    var folderInfo: FileResult
                    val iterator: Iterator<Media>
                    try {
                        val folderName = entry.key
                        folderInfo = driveServiceHelper.findFolder(folderName)
                        // A null name from findFolder means the folder is not on Drive yet: it is
                        // created, and its files are uploaded into it in this same run.
                        if (folderInfo.name == null) {
                            // createDriveFolder returns the new folder's name and id. An
                            // IOException from its listing step surfaces here as an exception, so
                            // the album is skipped.
                            folderInfo = createDriveFolder(folderName, driveServiceHelper)
                        }
                        // A null id means there is no handle to pass as the parent for the
                        // lookups and uploads below, so the album is skipped.
                        if (folderInfo.id == null) {
                            continue
                        }
                        val files = entry.value.photos
                        iterator = files.iterator()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continue
                    }
                    // Files in an album are handled in the order of that album's photos
                    // collection.
                    while (iterator.hasNext()) {
                        val media: Media
                        val file: File
                        val mimeType: String
                        try {
                            media = iterator.next()
                            file = File(media.path)
                            val extension = AppUtils.getExtension(media.path)
                            // If getExtension returns "mp4" and getMediaType returns "video", the
                            // type is "video/mp4". That string is used both to look the file up
                            // and to upload it.
                            mimeType = AppUtils.getMediaType(extension) + "/" + extension
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A failure while reading the next media item or building its type
                            // stops this album's remaining files. The outer loop then moves on to
                            // the next album.
                            break
                        }
                        try {
                            // Upload only files that are not yet in the Drive folder
                            val fileInfo = driveServiceHelper.findFile(File(media.path).name, folderInfo.id, mimeType)
                            // A null name from findFile means no match by name and type in this
                            // folder, so the file is uploaded. An existing match is left
                            // untouched, even if the local file has changed.
                            if (fileInfo.name == null) {
                                driveServiceHelper.uploadFile(file, mimeType, folderInfo.id)
                                // lastUpdateTime is written after each upload that returns without
                                // throwing, as epoch milliseconds in a string. If no file is
                                // uploaded, the stored value stays as it was.
                                val lastUpdateTime = System.currentTimeMillis().toString()
                                val pref = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
                                pref.putString("lastUpdateTime", lastUpdateTime)
                                pref.apply()
                            }
                        } catch (e: Exception) {
                            // A failed lookup or upload is only logged, and the next file in the
                            // album is tried.
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception outside the per-album and per-file handlers, such as one raised
                // while reading the albums, ends the remaining backup. The flag is still cleared
                // after this catch.
                e.printStackTrace()
            }
        }
        isBackingUp = false
    }

    /**
     * Returns one Album for each entry directly inside filesDir/hideFolders, using the entry's
     * name and path. The order follows File.listFiles, which is unspecified.
     */
    fun getHideFolders(): MutableList<Album> {
        val items = ArrayList<Album>()
        val f = File(filesDir.toString() + "/hideFolders")
        val files = f.listFiles()
        // listFiles returns null when the directory is missing or is not a directory. The result
        // is then an empty list.
        if (files != null) {
            for (file in files) {
                items.add(Album(file.name, file.path))
            }
        }
        return items
    }

    companion object {
        /**
         * These strings must match the when branches in onHandleIntent exactly. Being private,
         * they can only be sent through the companion helpers or as the literal string.
         */
        private const val START_BACKUP_ACTION = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.StartBackup"
        private const val DELETE_DRIVE_ACTION = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.DeleteDrive"
        private const val DELETE_FILE_ACTION = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.DeleteFile"
        private const val UPDATE_DRIVE_ACTION = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.UpdateDrive"

        /**
         * Requests a backup. On Android O and later, startForegroundService is required for a
         * background start, and onCreate's startForeground call satisfies it.
         */
        @JvmStatic
        fun startBackup(context: Context) {
            val intent = Intent(context, BackupService::class.java)
            intent.action = START_BACKUP_ACTION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Sends DELETE_FILE_ACTION with the three extras read by that branch. It uses plain
         * startService on every Android version, unlike startBackup.
         */
        @JvmStatic
        fun deleteFile(context: Context, fileName: String?, folderName: String?, mimeType: String?) {
            val intent = Intent(context, BackupService::class.java)
            intent.action = DELETE_FILE_ACTION
            intent.putExtra("driveName", folderName)
            intent.putExtra("fileName", fileName)
            intent.putExtra("mimeType", mimeType)
            context.startService(intent)
        }

        // Lists the Drive files, then creates the folder: its name and id
        @JvmStatic
        fun createDriveFolder(name: String?, driveServiceHelper: FileManager): FileResult {
            // The listing result only has to be non-null for the method to go on. Its contents are
            // not read afterwards.
            var fileList: FileList?
            try {
                fileList = driveServiceHelper.client.Files().list().execute()
            } catch (e: IOException) {
                Log.e("MyMessage", "EXCEPTION  : $e : ${e.message}")
                e.printStackTrace()
                // After an IOException the list is null, so the !! below throws
                // NullPointerException. No folder is created in that case, and the exception
                // reaches the caller.
                fileList = null
            }
            fileList!!
            val folder = com.google.api.services.drive.model.File()
            folder.name = name
            // This MIME type is what makes Drive create a folder rather than a file. No parent is
            // set, so the folder is created in the Drive root.
            folder.mimeType = "application/vnd.google-apps.folder"
            val created = driveServiceHelper.client.files().create(folder).execute()
            // Only the name and id of the created folder are copied into the returned FileResult.
            // runBackup needs the id as the parent for its uploads.
            val result = FileResult()
            result.name = created.name
            result.id = created.id
            return result
        }
    }

}
