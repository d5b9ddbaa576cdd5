package anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects property animations of one view and plays them together.
 */
public class AnimationBuilder {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private boolean inDp = false;
    private long duration = 300L;

    AnimationBuilder(View view) {
        this.view = view;
    }

    /** Puts the view back at rest (no translation, fully opaque) before the new animation. */
    public AnimationBuilder reset() {
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
        return this;
    }

    /** Values given after this call are in dp. */
    public AnimationBuilder dp() {
        inDp = true;
        return this;
    }

    /** Moves the view up or down through the given values. */
    public AnimationBuilder translate(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, toPx(values)));
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, values));
        return this;
    }

    public AnimationBuilder setDuration(long millis) {
        duration = millis;
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }

    private float[] toPx(float[] values) {
        if (!inDp) {
            return values;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float[] px = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            px[i] = values[i] * density;
        }
        return px;
    }
}
