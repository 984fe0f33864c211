/*
 * Checks hiding documents from the device into the vault's File folder. Vault sets up folders and
 * a database, and onDevice places files on storage. The tests open FilesActivity by the route
 * HomeActivity takes, select rows, press hide, and check several results: the moved file, its
 * record, the started folder screen and HomeActivity.defaultMediaType. A failed copy is also
 * checked, and it must keep the original and write no row.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.ads.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {

    @Test
    public void documentsOnStorageAreListedFromHomeAndHiddenIntoFile() throws IOException {
        Vault vault = new Vault();
        File pdf = Vault.onDevice("Download/report.pdf");
        // The jpg sits beside the pdf so the single child shows only documents are listed.
        Vault.onDevice("DCIM/a.jpg");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.file_fabLayout).performClick();
        // FilesActivity is built from the intent the home button started, so the test follows the
        // real route and its extras.
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = files.findViewById(R.id.recycler);
        assertEquals(1, list.getChildCount());
        assertEquals("report.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.file_name_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.select_file).performClick();
        files.findViewById(R.id.hide_item).performClick();

        File[] hidden = new File(AppUtils.rootFolderPath, "File").listFiles();
        assertEquals(1, hidden.length);
        // The hidden name is the base name, an underscore, digits, and the original extension.
        assertTrue(hidden[0].getName().matches("report_\\d+\\.pdf"));
        // The original held its own name as bytes, so matching them shows the content moved
        // unchanged.
        assertArrayEquals("report.pdf".getBytes(), Files.readAllBytes(hidden[0].toPath()));
        assertFalse(pdf.exists());
        assertEquals(pdf.getPath(), vault.db.getFileRecord(hidden[0].getPath()).path);
        Intent folder = shadowOf(files).getNextStartedActivity();
        assertEquals(AppUtils.rootFolderPath + "/File", folder.getStringExtra("selectedFolderPath"));
        assertTrue(files.isFinishing());
    }

    /**
     * Selects every row the recycler has laid out and presses hide once. getChildCount counts only
     * attached rows, not every item in the list.
     */
    private static FilesActivity hideAll(Intent intent) {
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = files.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.select_file).performClick();
        }
        files.findViewById(R.id.hide_item).performClick();
        return files;
    }

    @Test
    public void twoFilesHiddenTogetherAdvanceTheTypeAndOpenTheFolderOnce() throws IOException {
        new Vault();
        Vault.onDevice("Download/a.pdf");
        Vault.onDevice("Download/b.txt");
        // defaultMediaType is static, so it is set here and its change from 1 to 2 is read after
        // the hide.
        HomeActivity.defaultMediaType = 1;
        FilesActivity files = hideAll(new Intent().putExtra("floatingClick", true));

        assertEquals(2, new File(AppUtils.rootFolderPath, "File").listFiles().length);
        assertEquals(2, HomeActivity.defaultMediaType);
        assertEquals(HideItemActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // No second start shows that the folder screen opens once for two files, not once per
        // file.
        assertNull(shadowOf(files).getNextStartedActivity());
    }

    @Test
    public void aFailedCopyKeepsTheOriginalAndLeavesNoRow() throws IOException {
        Vault vault = new Vault();
        File pdf = Vault.onDevice("Download/report.pdf");
        // blockFolder("File") makes the copy into the File folder fail.
        Vault.blockFolder("File");
        hideAll(new Intent());

        assertTrue(pdf.exists());
        // A failed copy leaves no database row for the folder.
        assertTrue(vault.db.getFolderFiles("File").isEmpty());
    }
}
