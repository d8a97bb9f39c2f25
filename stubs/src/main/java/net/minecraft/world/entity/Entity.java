// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean noGravity;
    public float f_19789_;
    public int f_19797_;

    protected Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }

    public UUID m_20148_() { return uuid; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public CompoundTag getPersistentData() { return persistentData; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20238_(Vec3 v) { return position.m_82557_(v); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) {}
    public void m_5618_(float yBodyRot) {}
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    /**
     * The pose is not stored, unlike Minecraft, which keeps it in the entity's synced data.
     */
    public void m_20124_(Pose pose) {}
    public void m_20282_(boolean swimming) {}
    public boolean m_20159_() { return false; }
    public boolean m_20160_() { return false; }
    /**
     * Always true here; Minecraft's Entity reports false once the entity is removed.
     */
    public boolean m_6084_() { return true; }
    /**
     * A fixed 0.6 by 1.8 for every pose, while Minecraft takes the size from the entity type and
     * pose.
     */
    public EntityDimensions m_6972_(Pose pose) { return new EntityDimensions(0.6F, 1.8F); }
    public AABB m_20191_() { EntityDimensions size = m_6972_(Pose.STANDING); return new AABB(-size.f_20377_ / 2, 0, -size.f_20377_ / 2, size.f_20377_ / 2, size.f_20378_, size.f_20377_ / 2).m_82383_(position); }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public void m_213846_(Component message) {}
}
