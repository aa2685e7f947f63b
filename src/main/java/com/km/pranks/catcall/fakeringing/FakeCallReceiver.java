/*
 * Turns a received broadcast into the fake incoming-call screen. It copies the sound position and
 * recorded file path onto an intent that starts FakeRingingActivity.
 */
package com.km.pranks.catcall.fakeringing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.km.pranks.catcall.R;

public class FakeCallReceiver extends BroadcastReceiver {
    public FakeCallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra becomes -1. The activity treats -1 as the recorded greeting, so a
        // broadcast without a position plays the file at recordedFilePath.
        int position = intent.getIntExtra(context.getString(R.string.position), -1);
        String recordedFilePath = intent.getStringExtra(context.getString(R.string.recoredFilePath));
        Intent i = new Intent(context.getApplicationContext(), FakeRingingActivity.class);
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(context.getString(R.string.position), position);
        i.putExtra(context.getString(R.string.recoredFilePath), recordedFilePath);
        context.startActivity(i);
    }
}
