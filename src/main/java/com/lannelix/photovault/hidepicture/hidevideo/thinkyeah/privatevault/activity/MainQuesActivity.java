/*
 * Lets the user pick a security question and enter its answer, which are stored as the 'saveQues'
 * and 'saveAnswer' preferences. onCreate fills the spinner from questions_list, preselects a saved
 * question and fills in a saved answer. Saving needs a non-empty answer; it then hides the
 * keyboard and stores both values. If both storage permissions are held it opens HomeActivity at
 * once, and otherwise it asks for them and leaves the navigation to onRequestPermissionsResult.
 * Back leads to HomeActivity and closes this screen.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

public class MainQuesActivity extends AppCompatActivity {

    public EditText answerText;
    public ImageView saveButton;
    public Spinner questionSpinner;
    /**
     * Holds the spinner's current text; only the selection listener updates it, and it is the
     * value saved as the question.
     */
    public String selectedQuestion = "";
    /**
     * Index to preselect; it stays 0, the first question, when nothing is saved or no entry
     * matches.
     */
    public int selectedIndex;
    public String[] questions;

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and finishes this screen rather than doing the default back
        // step.
        NavigationHelper.onBackNavigation();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    public final void requestStoragePermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 101 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ques);

        AppUtils.registerActivity("MainQuesActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        questionSpinner = (Spinner) findViewById(R.id.spinner);
        answerText = (EditText) findViewById(R.id.answer_txt);
        saveButton = (ImageView) findViewById(R.id.save);

        questions = getResources().getStringArray(R.array.questions_list);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_selected, questions);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        questionSpinner.setAdapter(arrayAdapter);

        // Preselect the previously saved question
        String savedQuestion = PreferenceUtils.getString(getApplicationContext(), "saveQues", "");
        if (!savedQuestion.equalsIgnoreCase("")) {
            // The loop does not stop at a match, so with duplicate entries the last one wins; a
            // saved question equal to entry 2 gives selectedIndex 2.
            for (int i = 0; i < questionSpinner.getCount(); i++) {
                if (questionSpinner.getItemAtPosition(i).equals(savedQuestion)) {
                    selectedIndex = i;
                }
            }
        }
        questionSpinner.setSelection(selectedIndex);

        if (!PreferenceUtils.getString(getApplicationContext(), "saveAnswer", "").equalsIgnoreCase("")) {
            answerText.setText(PreferenceUtils.getString(getApplicationContext(), "saveAnswer", ""));
        }

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty field is refused here.
                if (answerText.getText().toString().equals("")) {
                    Toast.makeText(MainQuesActivity.this, getResources().getString(R.string.empty_answer_msg), Toast.LENGTH_SHORT).show();
                } else {

                    // The keyboard is hidden only when the service exists, is active and some view
                    // has focus, since the window token comes from the focused view.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    PreferenceUtils.putString(getApplicationContext(), "saveQues", selectedQuestion);
                    // Every space is removed before storing, so 'blue car' is saved as 'bluecar'.
                    PreferenceUtils.putString(getApplicationContext(), "saveAnswer", answerText.getText().toString().replace(" ", ""));

                    Toast.makeText(MainQuesActivity.this, getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();

                    // Both storage permissions must already be held to leave at once; otherwise
                    // the request is made and the move to HomeActivity happens in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    } else {
                        requestStoragePermissions();
                    }
                }
            }
        });

        // Must run before onResume registers the detector; registration and unregistration then
        // follow resume and pause.
        ShakeDetector.init(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // The current permission state is checked again instead of reading grantResults, so if
            // either permission is still missing the request counts as refused.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asked again only while the system would still show the request; once it is
                // denied for good, or cannot be granted here, the screen stays as it is.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                    requestStoragePermissions();
            } else {
                // Both permissions are held, so the flow that the save button started finishes
                // here by opening HomeActivity.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
        }
    }
}
