package com.km.pranks.catcall;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class SoundRecordingActivity extends AppCompatActivity {

  private MediaRecorder recorder;
  private boolean recording, playing;
  private File recordingDir, audioFile;
  private TextView messageView, playView, saveView;
  private MediaPlayer player;
  private String filePath;
  private Toolbar toolbar;
  private AdView adView = null;


  /**
   * This method will start the recording of voice. It creates the recorder and sets its source and format,
   * shows the recording message and records to Audio.3gp in the app's audio folder on external storage.
   */
  private void startRecording() {
    // A new recorder is made on each start; record, onBackPressed or a failed prepare releases the
    // old one.
    recorder = new MediaRecorder();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    messageView.setVisibility(View.VISIBLE);
    // The folder is on external storage under the app name, so storage write access must be held
    // first; mkdirs failing is not checked.
    recordingDir = new File(Environment.getExternalStorageDirectory()
        + File.separator + getString(R.string.app_name) + File.separator + "audio/");
    if (!recordingDir.exists()) {
      recordingDir.mkdirs();
    }

    // Every recording writes to the same Audio.3gp file and replaces the one before.
    audioFile = new File(recordingDir, "Audio.3gp");
    filePath = audioFile.getAbsolutePath();
    recorder.setOutputFile(filePath);
    // The encoder is set after the output format and file, as MediaRecorder requires, and before
    // prepare.
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

    // On IOException the recorder is released and recording is off again, so the next record tap
    // starts a new one.
    try {
      recorder.prepare();
      recorder.start();
    }catch (IOException e){
      recorder.release();
      recorder = null;
      recording = false;
      messageView.setVisibility(View.GONE);
    }
  }

  private void closeScreen() {
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public void onBackPressed() {
    recording = false;
    if (recorder != null) {
      recorder.stop();
      recorder.release();
    }
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
      }
    }
    if(AdManager.isInterstitialLoaded(getApplication())) {
      AdManager.showInterstitial();
    }
    closeScreen();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.audio_recording);
      adView = (AdView) findViewById(R.id.adView);
      AdRequest adReq = new AdRequest.Builder().build();
      adView.loadAd(adReq);
    toolbar = (Toolbar) findViewById(R.id.action_bar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setTitle(R.string.view_schedules);
    saveView = (TextView) findViewById(R.id.save_recording);
    playView = (TextView) findViewById(R.id.play_recording);
    messageView = (TextView) findViewById(R.id.recording_message);
      if(AdManager.isInterstitialLoaded(getApplication())) {
          AdManager.showInterstitial();
      }
  }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The last playback player is released however the screen is left.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        closeScreen();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

  /**
   * Toggles playback of the recorded file: stops the player if it is playing, otherwise plays the
   * file and shows the stop label. When playback completes the play label is shown again.
   *
   * @param v the clicked view
   * @throws IOException if the recorded file cannot be read
   */
  public void playRecording(View v) throws IOException {

    // audioFile is null until a recording has started, so this check throws NullPointerException
    // before that point instead of showing the toast.
    if (audioFile.getAbsolutePath() != null) {
      if (!playing) {
        // The player of an earlier play is released before a new one is made.
        if (player != null) {
          player.release();
        }
        player = new MediaPlayer();
        player.setDataSource(audioFile.getAbsolutePath());
        player.prepare();
        player.start();
        playView.setText(R.string.stop);
        playing = true;
        // Right after start the player is usually playing, so this reset seldom happens.
        if (!player.isPlaying()) {
          playView.setText(R.string.play);
        }
      }
      else {
        player.stop();
        playView.setText(R.string.play);
        playing = false;
      }

    }
    else {
      Toast.makeText(SoundRecordingActivity.this, R.string.record_an_audio, Toast.LENGTH_SHORT)
          .show();
    }
    // The listener is set after playback starts; on completion the label changes and playing is
    // cleared, so the next tap plays the recording again.
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override
      public void onCompletion(MediaPlayer mp) {
        playView.setText(R.string.play_text);
        playing = false;
      }
    });

  }

  /**
   * This method will start recording and stop the recording on click depending upon the recording is on running mode.
   *
   * @param v the clicked view
   */
  public void record(View v) {
    if (!recording) {
      recording = true;
      startRecording();
    }
    else {
      // Stop and release come first, then the reference is cleared, so a later back press does not
      // stop a released recorder.
      if (recorder != null) {
        recorder.stop();
        recorder.release();
        recorder = null;
      }
      recording = false;
      playView.setVisibility(View.VISIBLE);
      saveView.setVisibility(View.VISIBLE);
      messageView.setVisibility(View.GONE);
      Toast.makeText(SoundRecordingActivity.this, R.string.recording_completed, Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * This will be called on click of the save button. This will stop the player if playing and return the recorded file path as the result.
   *
   * @param v the clicked view
   */
  public void saveRecording(View v) {
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
      }
    }
    Toast.makeText(SoundRecordingActivity.this, R.string.SaveSuccessfull, Toast.LENGTH_SHORT)
        .show();
    Intent in = new Intent();
    // The result key is mFileName, while ScheduleScreenActivity reads the path under a string
    // resource key, so the two match only if that resource equals this name.
    in.putExtra("mFileName", filePath);
    setResult(Activity.RESULT_OK, in);
      if(AdManager.isInterstitialLoaded(getApplication())) {
          AdManager.showInterstitial();
      }
    closeScreen();

  }
}
