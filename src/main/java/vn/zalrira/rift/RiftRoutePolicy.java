/*
 * Searches fixed candidate lists for a source and an exit, asks the caller's predicate whether
 * each candidate is clear, and returns null when none is.
 */
package vn.zalrira.rift;

import java.util.function.BiPredicate;

/** Picks the first clear source and exit placement, trying the farthest and highest options first. */
public final class RiftRoutePolicy {
    public record Source(int blocks, float lift) {}
    public record Exit(float distance, float lift) {}

    private static final float[] LIFTS = {RiftTimeline.LIFT, 0.35F, 0.0F};

    private RiftRoutePolicy() {}

    public static Source source(BiPredicate<Integer, Float> clear) {
        // Distance is the outer loop, so any lift at a farther placement beats every lift at a
        // nearer one. If (2, LIFT) is blocked but (2, 0.35) is clear, the result is (2, 0.35), not
        // (1, LIFT).
        for (int blocks : new int[]{2, 1, 0}) {
            for (float lift : LIFTS) if (clear.test(blocks, lift)) return new Source(blocks, lift);
        }
        return null;
    }

    public static Exit exit(BiPredicate<Float, Float> clear) {
        // Tries five distances against three lifts, so the predicate is called at most fifteen
        // times.
        for (float distance : new float[]{RiftTimeline.EXIT_DISTANCE, 1.6F, 0.9F, 0.45F, 0.0F}) {
            for (float lift : LIFTS) if (clear.test(distance, lift)) return new Exit(distance, lift);
        }
        return null;
    }
}
