/*
 * Turns a point on the cast timeline into rotation offsets for six body parts plus a blend
 * strength. A base pose scales with how far the caster has arrived, a gesture term adds a slow
 * sway, and a walking swing is layered on during each phase's movement window. The y offsets are
 * never set and stay zero.
 */
package vn.zalrira.rift;

/**
 * Presentation-only cast pose offsets, sampled from the shared cast timeline.
 */
public final class RiftPose {
    private RiftPose() {}

    /** Per-part rotation offsets and the blend strength; {@link #sample} returns null when no pose applies. */
    public record Frame(float[] x, float[] y, float[] z, float strength) {}

    public static Frame sample(float tick, boolean blendFromVanilla) {
        // Negative ticks, including the -1 no-data value from RiftPlayerAnimation, any request to
        // blend from vanilla, and ticks past 137 all yield null.
        if (tick < 0F || blendFromVanilla || tick > 137F) return null;

        float[] x = new float[6];
        float[] y = new float[6];
        float[] z = new float[6];
        final int head = 0;
        final int body = 1;
        final int rightArm = 2;
        final int leftArm = 3;
        final int rightLeg = 4;
        final int leftLeg = 5;

        // The rising phase lasts until ENTER_END; after that, arrival falls as the exit
        // progresses, so most offsets shrink back toward zero.
        boolean rising = tick < RiftTimeline.ENTER_END;
        float arrival = rising ? RiftTimeline.ease(tick / RiftTimeline.LIFT_END) : 1F - RiftTimeline.exitProgress(tick);
        float frontalBlend = rising ? RiftTimeline.flightProgress(tick) : arrival;
        float gesture = (float) Math.sin(tick * 0.17F) * arrival;

        x[head] = -0.07F * arrival;
        x[body] = 0.12F * arrival + 0.28F * frontalBlend;
        x[rightArm] = 0.24F * arrival + 0.12F * frontalBlend;
        x[leftArm] = 0.24F * arrival + 0.12F * frontalBlend;
        z[rightArm] = 0.16F * arrival + 0.02F * gesture;
        z[leftArm] = -0.16F * arrival - 0.02F * gesture;
        x[rightLeg] = 0.16F * arrival + 0.025F * gesture;
        x[leftLeg] = 0.12F * arrival + 0.025F * gesture;
        z[rightLeg] = 0.025F * arrival;
        z[leftLeg] = -0.025F * arrival;

        // Walking swing, faded in and out around the movement window of each phase.
        float walkStart = rising ? RiftTimeline.LIFT_END : RiftTimeline.EXIT_START;
        float walkEnd = rising ? RiftTimeline.ENTER_END : RiftTimeline.EXIT_END;
        // The first ease argument runs from 0 to 1 over the 4 ticks after walkStart, and the
        // second over the 4 ticks before walkEnd, so the swing fades in and out instead of
        // snapping.
        float moving = RiftTimeline.ease((tick - walkStart) / 4F)
                * (1F - RiftTimeline.ease((tick - walkEnd + 4F) / 4F));
        float stepPeriod = rising ? 6F : 8F;
        // One full stride cycle is twice stepPeriod: 12 ticks while rising and 16 while exiting.
        float stride = (float) Math.sin((tick - walkStart) * Math.PI / stepPeriod);
        float limbSwing = stride * (rising ? 0.52F : 0.44F) * moving;
        // Legs swing opposite each other, and arms counter the legs at 0.65 of the leg amount.
        x[rightLeg] += limbSwing;
        x[leftLeg] -= limbSwing;
        x[rightArm] -= limbSwing * 0.65F;
        x[leftArm] += limbSwing * 0.65F;
        z[body] += stride * 0.015F * moving;

        // Strength ramps in over the first 5 ticks and out over the last 10 before END, reaching
        // zero at or after END. For example, at tick 2.5 the first factor is 0.5.
        float strength = Math.min(1F, tick / 5F) * Math.min(1F, Math.max(0F, (RiftTimeline.END - tick) / 10F));
        return new Frame(x, y, z, strength);
    }
}
