// Stand-in for Forge's PacketDistributor: which server players a message reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Has only PLAYER and NEAR; Forge offers more targets, such as ALL and DIMENSION.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, player) -> target.m_20148_().equals(player.m_20148_()));
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((point, player) -> player.m_284548_().m_46472_() == point.dim
            && player.m_20182_().m_82557_(new Vec3(point.x, point.y, point.z)) < point.r2 * point.r2);

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) { this.reaches = reaches; }

    public PacketTarget with(Supplier<T> input) { T value = input.get(); return new PacketTarget(player -> reaches.test(value, player)); }

    public static class PacketTarget {
        public final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) { this.reaches = reaches; }
    }

    public static final class TargetPoint {
        final double x, y, z, r2;
        final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim; }
    }
}
