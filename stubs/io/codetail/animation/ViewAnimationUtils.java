/*
 * Small replacement for the circular reveal library, which cannot be had here: the reveal is
 * handed on to the platform's android.view.ViewAnimationUtils.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public class ViewAnimationUtils {

    /**
     * The platform animator draws the reveal on its own render node, so the layer type the caller
     * asks for is not needed.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY,
                                                float startRadius, float endRadius, int layerType) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
