package br.eti.erickcouto.numerical;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card about its vertical axis. Halfway, when the card is edge-on, the side that was
 * showing is hidden and the other is shown; reverse() turns it from the back to the face.
 */
public class FlipAnimation extends Animation {

    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;

    public FlipAnimation(View cardFace, View cardBack) {
        this.fromView = cardFace;
        this.toView = cardBack;
        setDuration(500);
    }

    public void reverse() {
        View face = toView;
        toView = fromView;
        fromView = face;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 0.5f && toView.getVisibility() != View.VISIBLE) {
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        // Seen from the front, a turn about the vertical axis narrows the card by the cosine.
        float turn = (float) Math.abs(Math.cos(Math.PI * interpolatedTime));
        t.getMatrix().setScale(turn, 1f, centerX, centerY);
    }
}
