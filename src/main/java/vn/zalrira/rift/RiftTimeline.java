/*
 * Tick constants and pure easing helpers for a travel animation that runs from tick 0 to END, plus
 * scaling of a portal between idle and open sizes. Each phase helper maps t through ease, so any t
 * gives a value clamped to 0..1.
 */
package vn.zalrira.rift;

public final class RiftTimeline {
    public static final int LIFT_END = 12;
    public static final int ENTER_END = 36;
    public static final int SOURCE_CLOSED = 52;
    public static final int CROSS = 58;
    public static final int EXIT_START = 82;
    public static final int EXIT_END = 112;
    public static final int END = 136;

    public static final float LIFT = 0.65F;
    public static final float EXIT_DISTANCE = 2.4F;
    public static final float PORTAL_WIDTH = 6.4F;
    public static final float PORTAL_HEIGHT = 3.8F;
    public static final float IDLE_CENTER_Y = 1.4F;
    public static final float IDLE_WIDTH = 1.35F;
    public static final float IDLE_HEIGHT = 0.8F;
    public static final float OPEN_CENTER_Y = 1.8F;

    private RiftTimeline() {}

    /**
     * Clamps u to [0,1] and applies 3u²−2u³, so ease(0.5) is 0.5 and ease(0.25) is 0.15625.
     */
    public static float ease(float u) {
        u = Math.max(0F, Math.min(1F, u));
        return u * u * (3F - 2F * u);
    }

    /**
     * Is 0 up to tick 12 and 1 from tick 36; t=24 gives 0.5.
     */
    public static float flightProgress(float t) {
        return ease((t - LIFT_END) / (ENTER_END - LIFT_END));
    }

    public static float lift(float t) {
        return LIFT * ease(t / LIFT_END);
    }

    public static float exitProgress(float t) {
        return ease((t - EXIT_START) / (EXIT_END - EXIT_START));
    }

    /**
     * Holds at LIFT until tick 82, then falls to 0 by tick 112.
     */
    public static float exitLift(float t) {
        return LIFT * (1F - exitProgress(t));
    }

    /**
     * Hidden from tick 36 until tick 82.
     */
    public static boolean visible(float t) {
        return t < ENTER_END || t >= EXIT_START;
    }

    /**
     * Rises over ticks 52 to 56 and falls over ticks 60 to 66. For example, t=58 gives 1 and t=63
     * gives 1−ease(0.5)=0.5.
     */
    public static float transition(float t) {
        return ease((t - SOURCE_CLOSED) / 4F) * (1F - ease((t - CROSS - 2F) / 6F));
    }

    /**
     * open is not clamped. At 0 it returns the idle width, and at 0.5 it returns
     * 1.35+5.05×0.5=3.875.
     */
    public static float portalWidth(float open) {
        return IDLE_WIDTH + (PORTAL_WIDTH - IDLE_WIDTH) * open;
    }

    public static float portalHeight(float open) {
        return IDLE_HEIGHT + (PORTAL_HEIGHT - IDLE_HEIGHT) * open;
    }

    public static float portalCenter(float open) {
        return IDLE_CENTER_Y + (OPEN_CENTER_Y - IDLE_CENTER_Y) * open;
    }
}
