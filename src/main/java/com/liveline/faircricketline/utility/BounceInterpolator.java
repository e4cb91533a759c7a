package com.liveline.faircricketline.utility;

import android.view.animation.Interpolator;

/**
 * A damped bounce: starts at 0, overshoots 1 and settles on it. The amplitude sets how fast the
 * swing dies out, the frequency how many swings there are.
 */
public class BounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
