/*
 * Shows a fake incoming-call screen that rings with the default ringtone. On accept it reveals an
 * animated image and plays the chosen message; reject and end-call stop playback and close the
 * screen. The single mediaPlayer field holds the ringtone first and the message later, so
 * stopMediaPlayer and playSound release whichever player is current. The position and recorded
 * path are read from the launch intent in onCreate. When the message completes, the schedule
 * screen opens and this one finishes.
 */
package com.km.pranks.catcall.fakeringing;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dexati.adclient.a_2;
import com.km.pranks.catcall.R;
import com.km.pranks.catcall.ViewScheduleScreenActivity;
import com.km.pranks.catcall.sounds.SoundCatalog;
import com.km.pranks.catcall.util.TimeFormatter;

import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;

public class FakeRingingActivity extends AppCompatActivity {


    private MediaPlayer mediaPlayer;
    LinearLayout incomingCallLayout;
    private String recordedFilePath;
    private LinearLayout mainLayout;
    private ImageView contactImage;
    private ImageView endCallButton;
    /**
     * Either an index into SoundCatalog.soundResIds or -1 for the recorded file.
     */
    int position;
    private LinearLayout upperLayout;
    private LinearLayout lowerLayout;
    private FrameLayout frameLayout;

    /**
     * The end radius is half the view's diagonal plus an offset. For a 200x200 view that is
     * hypot(100, 100) ≈ 141.4 plus the offset, so the circle grows from the center until it covers
     * the corners. The listener removes itself once the animation ends.
     */
    private void startRevealAnimation() {
        final float finalRadius = (float) Math.hypot(contactImage.getWidth() / 2f, contactImage.getHeight() / 2f) + TimeFormatter.getRevealOffset(contactImage);
        final Animator anim = ViewAnimationUtils.createCircularReveal(contactImage, contactImage.getWidth() / 2, contactImage.getHeight() / 2, 0, finalRadius, View.LAYER_TYPE_HARDWARE);
        anim.setDuration(getResources().getInteger(R.integer.animation_speed_default));
        anim.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                anim.removeAllListeners();
            }

            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    private int getPositionExtra() {
        Bundle extras = getIntent().getExtras();
        // Missing extras give 0, the first bundled sound; FakeCallReceiver always supplies the
        // key.
        return extras != null ? extras.getInt(getString(R.string.position), 0) : 0;
    }

    private String getRecordedFilePathExtra() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString(getString(R.string.recoredFilePath)) : null;
    }

    /**
     * A player is released first, and stopped before that only if it is still playing.
     */
    public void playSound(int position) {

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

        // Position -1 plays the recorded greeting instead of a bundled sound
        if (position != -1) {
            // soundResIds has four entries, so only positions 0 to 3 are valid here. messageNames
            // has a fifth entry only as the label for -1.
            mediaPlayer = MediaPlayer.create(this, SoundCatalog.soundResIds[position]);
        } else {
            // A new MediaPlayer with the recorded path still needs prepare() below.
            // MediaPlayer.create returns a player that is already prepared.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recordedFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When the message ends, the player is released and the field cleared, the schedule screen
        // opens with a fade, and this screen finishes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                // Clearing the field makes the later stopMediaPlayer in onDestroy skip the player
                // that was just released.
                FakeRingingActivity.this.mediaPlayer = null;
                startActivity(new Intent(FakeRingingActivity.this, ViewScheduleScreenActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        try {
            // For a player from MediaPlayer.create this call is made in the prepared state and
            // throws IllegalStateException. The exception is caught, so start still runs.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();

    }

    /**
     * Stops a player that is playing and releases it, also one that has ended. Afterwards
     * mediaPlayer is null, so repeated calls do nothing.
     */
    public void stopMediaPlayer() {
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
    public void onBackPressed() {
        if (a_2.d(getApplication())) a_2.a(this);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Finds the views, reads the extras, starts the ringtone, then attaches the button
        // handlers. playSound later relies on the position and path read here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_call);

        incomingCallLayout = (LinearLayout) findViewById(R.id.linearLayout_incomingcall);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        upperLayout = (LinearLayout) findViewById(R.id.uppermain);
        lowerLayout = (LinearLayout) findViewById(R.id.lowerMain);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        endCallButton = (ImageView) findViewById(R.id.button_endcall);
        // The end-call button stays hidden until a call is accepted.
        endCallButton.setVisibility(View.INVISIBLE);
        position = getPositionExtra();
        recordedFilePath = getRecordedFilePathExtra();
        // The ringtone plays through the same mediaPlayer field, so stopMediaPlayer on accept or
        // reject silences it. Without a usable default ringtone create gives null and none rings.
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = MediaPlayer.create(this.getApplicationContext(), ringtoneUri);
        if (mediaPlayer != null)
            mediaPlayer.start();

        ImageView acceptButton = (ImageView) findViewById(R.id.button_accept);
        ImageView rejectButton = (ImageView) findViewById(R.id.button_reject);
        contactImage = (ImageView) findViewById(R.id.contact_image_view);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the ringtone player first, so playSound finds the field null and only
                // creates the message player.
                stopMediaPlayer();
                mainLayout.setVisibility(View.GONE);
                contactImage.setVisibility(View.VISIBLE);
                contactImage.setImageResource(R.drawable.loading);
                startRevealAnimation();
                // The cast requires R.drawable.loading to be a frame animation. setVisible(true,
                // true) restarts it from the first frame, and the callback lets its frames redraw
                // the image view.
                AnimationDrawable frameAnimation = (AnimationDrawable) contactImage.getDrawable();
                frameAnimation.setCallback(contactImage);
                frameAnimation.setVisible(true, true);
                frameAnimation.start();
                incomingCallLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                endCallButton.setVisibility(View.VISIBLE);
                lowerLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                playSound(position);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting stops the ringtone and closes the screen without playing any message.
                stopMediaPlayer();
                if (a_2.d(getApplication())) a_2.a(FakeRingingActivity.this);
                finish();
            }
        });

        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMediaPlayer();
                if (a_2.d(getApplication())) a_2.a(FakeRingingActivity.this);
                finish();
            }
        });
        a_2.a(getApplication());
    }


    @Override
    protected void onDestroy() {
        // Releases a player that is still held when the activity goes away.
        stopMediaPlayer();
        super.onDestroy();
    }
}
