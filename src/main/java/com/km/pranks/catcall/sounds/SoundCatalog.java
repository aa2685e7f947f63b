/*
 * Parallel static tables for the bundled messages. soundResIds and messageDescriptions have four
 * entries that match by index. messageNames adds a fifth entry at index 4, which callers show for
 * position -1, the recorded greeting.
 */
package com.km.pranks.catcall.sounds;

import com.km.pranks.catcall.R;

public class SoundCatalog {

    public static int[] soundResIds = new int[]{
            R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4
    };

    public static String[] messageNames = new String[]{
            "Cat Message #1", "Cat Message #2", "Cat Message #3", "Cat Message #4", "Custom Greeting"
    };

    public static String[] messageDescriptions = new String[]{
            "Coco the cat tells you a joke.", "Do your homework.", "Motivational message.", "Nutrition is cool."
    };


}
