/*
 * Shows the home screen, sets up a promo ad for one app and a bottom banner of related apps, and
 * routes taps to the schedule and schedule-list screens. Scheduling a call goes through
 * checkPermissionsAndOpen with request code 103. When both external-storage permissions are held,
 * or the API level is below 11, ScheduleScreenActivity opens at once. Otherwise the permissions
 * are requested, after a rationale snackbar if the system asks for one, and
 * onRequestPermissionsResult then opens the screen or offers the app's settings page. Viewing
 * schedules needs no check, and back shows an exit ad when one is available.
 */
package com.km.pranks.catcall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.AppPromoBanner;
import com.dexati.adclient.promo.PromoAd;

/*
* 103 for schedule call settings*/
public class MainActivity extends Activity {


    /**
     * The key, title and package arrays, with appImages in onCreate, are parallel: index i in each
     * describes the same app, and all four hold 11 entries, so an entry added to one must be added
     * to the others at the same index.
     */
    private static String[] appKeys = new String[]{"catinphone", "callerlocation", "cutpastephotos", "funnycamera", "tigerinphone", "talkinglion", "pony", "mermaid", "elephant", "dino", "lionphone"};
    private static String[] appTitles = new String[]{"Cat in Phone", "Caller Location", "Cut Paste Photos", "Funny Camera", "Tiger in Phone", "Talking Lion", "Talking Pony", "Talking Mermaid", "Talking Elephant", "Talking Dinosaur", "Lion Phone Call"};
    private static String[] appPackages = new String[]{"com.prankdesk.catinphone", "com.mah.calldetailscreen", "com.km.cutpaste.util", "com.km.photowindow", "com.prankdesk.tigerinphoneprank", "com.km.voice.talkinglion", "com.km.life.talkingpony", "com.km.life.mermaid", "com.km.life.realelephant", "com.km.life.dinosaur", "com.km.lionphonecall"};
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);


    showPromoAd();


      LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adViewBottom);
      Integer[] appImages = new Integer[]{R.drawable.catinphone, R.drawable.callerlocation, R.drawable.cutpaste, R.drawable.funnycamera, R.drawable.tigerinphone, R.drawable.talkinglion, R.drawable.pony, R.drawable.mermaid, R.drawable.elephant, R.drawable.dino, R.drawable.lionphone};
      AppPromoBanner.show(this.getApplication(), bannerLayout, 6, appKeys, appTitles, appPackages, appImages);
  }
    private void showPromoAd(){
        // The image resource, store link, package name and image name all describe the same single
        // app, and the finished config is handed to AdManager together with this activity and the
        // application.
        PromoAd cfg = new PromoAd();
        cfg.setImageResource(R.drawable.catinphonead);
        cfg.setMarketUrl("market://details?id=com.prankdesk.catinphone");
        cfg.setPackageName("com.prankdesk.catinphone");
        cfg.setImageName("catinphonead");

        AdManager.setupPromo(MainActivity.this,getApplication(),cfg,false);

    }

  /**
   * id doubles as the permission request code, so the answer arrives in onRequestPermissionsResult
   * under the same number; once permissions are held, only 103 leads to a screen.
   */
  private void checkPermissionsAndOpen(final int id) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Both read and write are needed, and a missing one of either triggers a request for both.
      if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED)
          || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED)) {
        //permission required, requesting read & write storage
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            || (ActivityCompat
            .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
          // The snackbar stays until the user acts, and the request is sent only from its action,
          // so nothing is requested until that action is tapped.
          final Snackbar snackbar = Snackbar
              .make(findViewById(R.id.LinearLayout1), R.string.permission_rationale_rw,
                  Snackbar.LENGTH_INDEFINITE);

          snackbar.setAction(R.string.done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActivityCompat.requestPermissions(MainActivity.this,
                  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
            }
          });
          snackbar.show();
        }
        else {
          //request read & write storage
          ActivityCompat.requestPermissions(MainActivity.this,
              new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
        }
      }
      else {
        // Reached when both permissions are already granted, so no request is made and the result
        // callback is not involved.
        switch (id) {
          case 103:
            //permissions already granted
            Intent intent = new Intent(MainActivity.this, ScheduleScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            break;
        }
      }
    } else {
      switch (id) {
        case 103:
          //no runtime permissions needed on this version
          Intent intent = new Intent(MainActivity.this, ScheduleScreenActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          break;
      }
    }
  }

  public static void openAppSettings(final Activity context) {

    // A package URI naming this app makes the settings intent open this app's details page, where
    // permissions can be granted by hand.
    Uri packageUri = Uri.fromParts("package", context.getPackageName(), null);
    Intent settingsIntent = new Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
    settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(settingsIntent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Each case reads only grantResults[0], which is the read permission given the order in which
    // both were requested; an empty array, as when the request is cancelled, takes the not-granted
    // branch.
    switch (requestCode) {
      case 102:
        // On API 14 and 15 this branch is taken whatever the grant value, as long as the array is
        // non-empty.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
          //read & write permissions granted
          Snackbar.make(findViewById(R.id.LinearLayout1), R.string.permision_available_rw,
              Snackbar.LENGTH_SHORT).show();
        }
        else {
          //permission not granted, displaying snakbar with goto settings action
          final Snackbar snackbar = Snackbar
              .make(findViewById(R.id.LinearLayout1), R.string.permissions_not_granted_rw,
                  Snackbar.LENGTH_INDEFINITE);

          snackbar
              .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  //go to settings to grant the permission manually
                  openAppSettings(MainActivity.this);
                }
              }).show();
        }
        // return leaves before the super call at the end, which only case 103 and unhandled codes
        // reach.
        return;
      case 103:
        //permissions result for schedule call
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
          //permission for reading and writing granted
          Intent intent = new Intent(MainActivity.this, ScheduleScreenActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else {
          //permission not granted, displaying snakbar with goto settings action
          final Snackbar snackbar = Snackbar
              .make(findViewById(R.id.LinearLayout1),
                  R.string.write_permissions_not_granted_go_to_setting,
                  Snackbar.LENGTH_INDEFINITE);

          snackbar
              .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  //go to settings to grant the permission manually
                  openAppSettings(MainActivity.this);
                }
              }).show();
        }
        break;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void onClickScheduleCall(View v) {
    // 103 is the schedule-call request code, matched both in checkPermissionsAndOpen and in
    // onRequestPermissionsResult.
    checkPermissionsAndOpen(103);
  }


  public void onClickViewSchedule(View v) {
    Intent intent = new Intent(MainActivity.this, ViewScheduleScreenActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public void onBackPressed(){
        // When an exit ad is shown, super.onBackPressed is not called, so this press does not
        // finish the activity.
        if(AdManager.isExitAdAvailable(getApplication())){
            AdManager.showExitAd(MainActivity.this);
        }else{
            super.onBackPressed();
        }



  }
}
