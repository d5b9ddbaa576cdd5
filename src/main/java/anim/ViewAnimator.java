package anim;

import android.view.View;

/**
 * Entry point of the view animations: animate(view) starts a builder for that view.
 */
public class ViewAnimator {

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }
}
