/*
 * Computes animated per-character RGB colors without any shared state. Time is split into steps
 * whose length comes from stepMillis. Each character's place in a 45-step cycle comes from the
 * step count, its index and a phase, and that place becomes a 0..1 blend factor applied to each
 * channel. Only the low 24 bits of the inputs are read, and the result has no alpha bits.
 */
package com.miteria.quests_customizer.logic;

/** Timing for an animated per-character gradient between two colors. */
public final class GradientColors {

    /** Milliseconds a character spends on one step of the cycle when
     *  {@code speed} = 1. Speed multiplies this directly: 2 is twice as slow,
     *  0.5 is twice as fast. */
    public static final int MILLIS_PER_SPEED_UNIT = 50;

    /** Steps in one color cycle: up to the gradient color and back down to
     *  the base color. */
    public static final int GRADIENT_CYCLE_STEPS = 45;

    private static final int CHANNEL_MASK = 0xFF;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    private static final int BLUE_SHIFT = 0;

    private GradientColors() {}

    /** Length of one gradient step, in milliseconds. */
    public static long stepMillis(float speed) {
        // Clamped to at least 1 ms so the division in colorAt never divides by zero; speed 0 or a
        // negative speed gives 1 ms, and speed 1 gives 50.
        return Math.max(1L, Math.round(speed * MILLIS_PER_SPEED_UNIT));
    }

    /** Color for character {@code letterIndex} at time {@code nowMillis}.
     *  The color triangles up to {@code toRgb} and back down to {@code fromRgb}.
     *  <p>
     *  Each character is one step behind the one before it, so a wave of
     *  color walks down the line; {@code phase} shifts the whole wave. */
    public static int colorAt(long nowMillis, int letterIndex,
                              int fromRgb, int toRgb,
                              float speed, int phase) {
        long tick = nowMillis / stepMillis(speed);
        // floorMod keeps the step in 0..44 even when the difference is negative: tick 2, letter 5
        // and phase 0 give -3, which wraps to 42.
        long stepInCycle = Math.floorMod(tick - letterIndex - phase, GRADIENT_CYCLE_STEPS);

        double sweep = (double) (stepInCycle * 2) / GRADIENT_CYCLE_STEPS; // back-and-forth sweep
        // Folds 0..2 into a triangle: step 22 gives 44/45 and step 23 gives 2 - 46/45, both about
        // 0.98, so the blend never reaches exactly toRgb.
        double toward = sweep <= 1 ? sweep : 2 - sweep;

        int red = channel(fromRgb, toRgb, RED_SHIFT, toward);
        int green = channel(fromRgb, toRgb, GREEN_SHIFT, toward);
        int blue = channel(fromRgb, toRgb, BLUE_SHIFT, toward);
        return (red << RED_SHIFT) | (green << GREEN_SHIFT) | (blue << BLUE_SHIFT);
    }

    private static int channel(int fromRgb, int toRgb, int shift, double toward) {
        int from = (fromRgb >> shift) & CHANNEL_MASK;
        int to = (toRgb >> shift) & CHANNEL_MASK;
        // Linear blend truncated toward zero: from 0, to 255 and toward 0.5 give 127. Because
        // toward stays in [0, 1), the result stays within 0..255.
        return (int) (from + toward * (to - from));
    }
}
