/*
 * Lets the user pick one of four bundled sounds or their own recording, playing each choice as a
 * preview, and returns that choice to the calling activity as its result. The five image views act
 * as one radio group. selectedSound holds the bundled index 0–3, or -1, which means the recording
 * at recordedFilePath is used instead. Recording first goes through a microphone permission check
 * and then to SoundRecordingActivity under request code 104. One shared MediaPlayer is stopped
 * before each new preview, recording, save or back press.
 */
package com.km.pranks.catcall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.pranks.catcall.sounds.SoundCatalog;

import java.io.File;
import java.io.IOException;

public class SoundSelectionActivity extends Activity {
    /**
     * Rebuilt on every custom-sound load as the external storage root plus the app name plus
     * "audio/".
     */
    private File storageDir;
    private TextView title1, subTitle1;
    private TextView title2, subTitle2;
    private TextView title3, subTitle3;
    private TextView title4, subTitle4;
    private TextView title5, subTitle5;
    private ImageView checkBox1;
    private ImageView checkBox2;
    private ImageView checkBox3;
    private ImageView checkBox4;
    private ImageView checkBox5;
    /**
     * Index into SoundCatalog.soundResIds: rows 1–4 set 0–3. Its -1 start means Save shows a toast
     * until something is picked.
     */
    private int selectedSound = -1;
    /**
     * At most one player is held. playSelectedSound replaces it, and stopPlayback releases it and
     * sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null means there is no recording to return. It is cleared whenever a bundled sound is
     * picked, so Save then sends only the index.
     */
    private String recordedFilePath = null;
    /**
     * The path is cleared before the index is stored, so Save takes the bundled branch. For
     * example, onClickSound3 calls selectSound(2), which plays SoundCatalog.soundResIds[2].
     */
    private void selectSound(int position) {
        recordedFilePath = null;
        selectedSound = position;
        playSelectedSound();
    }
    /**
     * Opens the system app-details screen for this package, where the user can turn on a
     * permission that can no longer be requested from a dialog.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Must run after setContentView and before showSoundTitles or clearCheckmarks, because both of
     * those use these fields.
     */
    private void bindViews() {
        title1 = (TextView) findViewById(R.id.title1);
        subTitle1 = (TextView) findViewById(R.id.subTitle1);
        title2 = (TextView) findViewById(R.id.title2);
        subTitle2 = (TextView) findViewById(R.id.subTitle2);
        title3 = (TextView) findViewById(R.id.title3);
        subTitle3 = (TextView) findViewById(R.id.subTitle3);
        title4 = (TextView) findViewById(R.id.title4);
        subTitle4 = (TextView) findViewById(R.id.subTitle4);
        title5 = (TextView) findViewById(R.id.title5);
        subTitle5 = (TextView) findViewById(R.id.subTitle5);

        checkBox1 = (ImageView) findViewById(R.id.singleitemCheckBox1);
        checkBox2 = (ImageView) findViewById(R.id.singleitemCheckBox2);
        checkBox3 = (ImageView) findViewById(R.id.singleitemCheckBox3);
        checkBox4 = (ImageView) findViewById(R.id.singleitemCheckBox4);
        checkBox5 = (ImageView) findViewById(R.id.singleitemCheckBox5);
    }

    /**
     * Only code 104 does anything once the permission is granted; any other code falls through the
     * switch. If not granted, the user either sees a rationale snackbar whose action requests the
     * permission, or the request is made at once. Either way the answer arrives in
     * onRequestPermissionsResult under the same code.
     */
    private void startRecordingWithPermission(final int permissionCode) {
        // The runtime check runs only on API 11 and up. Older devices go straight to the recorder
        // in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permission == PackageManager.PERMISSION_GRANTED)
                switch (permissionCode) {
                    case 104:
                        // This request code must match the check in onActivityResult for the
                        // recorded path to be picked up.
                        startActivityForResult(new Intent(getBaseContext(), SoundRecordingActivity.class), 104);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
                Snackbar.make(findViewById(R.id.rootLayoutSoundSelection), R.string.permission_rationale_microphone, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.done, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The captured permissionCode is reused so that the answer reaches
                                // the same case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(SoundSelectionActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, permissionCode);
                            }
                        }).show();
            else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, permissionCode);
        } else
            switch (permissionCode) {
                case 104:
                    startActivityForResult(new Intent(getBaseContext(), SoundRecordingActivity.class), 104);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
    }

    /**
     * Row N shows catalog entry N-1. Row 5 takes messageNames[4] but a fixed subtitle, so the
     * catalog needs at least five names and four descriptions.
     */
    private void showSoundTitles() {
        title1.setText(SoundCatalog.messageNames[0]);
        subTitle1.setText(SoundCatalog.messageDescriptions[0]);
        title2.setText(SoundCatalog.messageNames[1]);
        subTitle2.setText(SoundCatalog.messageDescriptions[1]);
        title3.setText(SoundCatalog.messageNames[2]);
        subTitle3.setText(SoundCatalog.messageDescriptions[2]);
        title4.setText(SoundCatalog.messageNames[3]);
        subTitle4.setText(SoundCatalog.messageDescriptions[3]);
        title5.setText(SoundCatalog.messageNames[4]);
        subTitle5.setText(R.string.record_your_own_message);
    }

    /**
     * Every row is reset before the caller checks exactly one, which keeps only one row marked.
     */
    private void clearCheckmarks() {
        checkBox1.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox2.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox3.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox4.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox5.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
    }

    /**
     * Always looks for the fixed file Audio.3gp in the storage folder. If it exists it is played;
     * otherwise the path is set to null and a toast asks the user to record. Either way, any path
     * set by onActivityResult is replaced here.
     */
    private void loadCustomRecording() {
        // Stopping first keeps the previous preview from playing over the recording.
        stopPlayback();

        storageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                getString(R.string.app_name) + File.separator + "audio/");
        if (!storageDir.exists()) {
            // Creates any missing parent folders. The return value is not checked.
            storageDir.mkdirs();
        }
        File outputFile = new File(storageDir, "Audio.3gp");

        if (outputFile.exists()) {
            // Setting -1 sends playSelectedSound to the file data-source branch.
            selectedSound = -1;
            recordedFilePath = outputFile.getAbsolutePath();
            playSelectedSound();
        } else {
            recordedFilePath = null;
            Toast.makeText(this, R.string.please_record_sound_first, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops a player that is still playing and releases it, then builds a new one. A bundled index
     * uses MediaPlayer.create with its resource id; -1 uses a new player reading recordedFilePath.
     * Prepare and start then run on whichever player was built. Exceptions are only printed, so
     * start is still reached after a failed prepare.
     */
    private void playSelectedSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The -1 branch needs recordedFilePath to be set, which loadCustomRecording does just
        // before calling here.
        if (selectedSound != -1) {
            mediaPlayer = MediaPlayer.create(this, SoundCatalog.soundResIds[selectedSound]);
        } else {
            // No bundled sound selected: play the user's own recording
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recordedFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * The transition override follows finish so that it applies to this activity's exit.
     */
    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Stops a preview that is playing and releases the player, also one that has ended. Setting
     * the field to null after release lets the next preview start from a new player.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the recorder launch that carries data stores the path,
        // read from the "mFileName" extra.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                recordedFilePath = data.getStringExtra("mFileName").toString();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before leaving so the preview does not go on after this screen
        // closes.
        stopPlayback();
        // The AdManager ad is shown only when it reports ready. The screen closes either way.
        if (AdManager.isAdReady(getApplication()))
            AdManager.showAd();

        closeWithTransition();

    }

    /**
     * Layout click handler that runs the same flow as the system back key.
     */
    public void onClickBackButton(View view) {
        onBackPressed();
    }

    /**
     * Marks row 5 and switches to the recording. loadCustomRecording then plays the saved file or
     * shows the record-first toast.
     */
    public void onClickCustomSound(View view) {
        clearCheckmarks();
        checkBox5.setImageResource(R.drawable.ic_radio_button_checked_48px);
        selectedSound = -1;
        loadCustomRecording();
    }

    /**
     * Marks row 5 and stops any preview before the permission check opens the recorder.
     */
    public void onClickRecordSound(View view) {
        selectedSound = -1;
        clearCheckmarks();
        checkBox5.setImageResource(R.drawable.ic_radio_button_checked_48px);
        stopPlayback();
        startRecordingWithPermission(104);

    }

    /**
     * A bundled pick returns only the position extra, for example 2 for row 3. A recording returns
     * position -1 plus the path extra. With neither, a toast is shown and the screen stays open.
     * Extra keys come from string resources, so the receiver must read them with the same
     * resources.
     */
    public void onClickSave(final View view) {
        stopPlayback();
        if (selectedSound != -1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(getString(R.string.position), selectedSound);
            setResult(Activity.RESULT_OK, returnIntent);
            closeWithTransition();
        } else if (recordedFilePath != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(getString(R.string.position), selectedSound);
            resultIntent.putExtra(getString(R.string.recoredFilePath), recordedFilePath);
            setResult(Activity.RESULT_OK, resultIntent);
            closeWithTransition();
        } else {
            Toast.makeText(this, R.string.please_select_sound, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rows 1–4 all follow this pattern: clear the marks, check row N, then select index N-1.
     */
    public void onClickSound1(View view) {
        clearCheckmarks();
        checkBox1.setImageResource(R.drawable.ic_radio_button_checked_48px);
        selectSound(0);
    }

    public void onClickSound2(View view) {
        clearCheckmarks();
        checkBox2.setImageResource(R.drawable.ic_radio_button_checked_48px);
        selectSound(1);
    }

    public void onClickSound3(View view) {
        clearCheckmarks();
        checkBox3.setImageResource(R.drawable.ic_radio_button_checked_48px);
        selectSound(2);
    }

    public void onClickSound4(View view) {
        clearCheckmarks();
        checkBox4.setImageResource(R.drawable.ic_radio_button_checked_48px);
        selectSound(3);
    }

    private AdView adView = null;

    /**
     * The layout is set before any view lookup, and bindViews runs before showSoundTitles, which
     * uses the bound text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_selection);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        this.bindViews();
        this.showSoundTitles();
        if (AdManager.isAdReady(getApplication()))
            AdManager.showAd();

    }


    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreate assigned the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Code 104 comes from the record flow. On grant it opens the recorder; on denial it shows a
     * lasting snackbar that links to app settings. Code 105 only reports the permission state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 104:
                // On API 14 and 15 the result is treated as granted
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
                    startActivityForResult(new Intent(getBaseContext(), SoundRecordingActivity.class), 104);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Snackbar.make(findViewById(R.id.rootLayoutSoundSelection), R.string.microphone_permissions_not_granted_go_to_setting, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openAppSettings(SoundSelectionActivity.this);
                                }
                            }).show();
                }
                break;
            // This case never opens the recorder; it only tells the user whether the microphone is
            // available.
            case 105:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {

                    Snackbar.make(findViewById(R.id.rootLayoutSoundSelection), R.string.permision_available_microphone, Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    Snackbar.make(findViewById(R.id.rootLayoutSoundSelection), R.string.permissions_not_granted_microphone, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openAppSettings(SoundSelectionActivity.this);
                                }
                            }).show();
                }
                // Returning here skips the super call, unlike the break after case 104.
                return;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
