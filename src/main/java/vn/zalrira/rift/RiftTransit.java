/*
 * Runs a timed rift trip that moves a server player between two registered anchor blocks, and
 * keeps each anchor block entity in step with the world-wide anchor records in RiftSavedData.
 * Menu, rename and share requests go through the ownership and distance checks first. A skill
 * request is checked by startSkill, which then stores a Travel in the static ACTIVE map.
 * tickPlayer then advances that Travel once per tick: it slides the player into the source gate,
 * rechecks and teleports them at CROSS_AT, slides them out of the exit gate, and calls stop at
 * CLOSE_AT. stop, reached on finishing, on any failed check or on logout, releases the anchor
 * reservation and restores the player state saved in the Travel.
 */
package vn.zalrira.rift;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Holds only static methods and maps that all players on the server share, so every entry is keyed
 * by the player's UUID.
 */
public final class RiftTransit {
    /**
     * COOLDOWN is added to the server tick counter when a trip starts, and a new cast is refused
     * while the counter is below the stored value. For example, a cast at tick 1000 blocks further
     * casts until tick 1166.
     */
    private static final int CROSS_AT = RiftTimeline.CROSS, CLOSE_AT = RiftTimeline.END, COOLDOWN = 166;
    /**
     * The vector holds red, green and blue fractions from 0 to 1, and the last argument is the
     * particle scale; CYAN and PURPLE are used for both the player trail and the gate outline.
     */
    private static final DustParticleOptions CYAN = new DustParticleOptions(new Vector3f(0.18F, 0.85F, 1.0F), 1.0F);
    private static final DustParticleOptions PURPLE = new DustParticleOptions(new Vector3f(0.58F, 0.25F, 1.0F), 1.1F);
    /**
     * Reservations are taken per destination anchor id just before a trip is recorded and released
     * in stop; a refused acquire aborts the cast with the busy message.
     */
    private static final RiftReservations RESERVATIONS = new RiftReservations();
    /**
     * At most one Travel per player; while an entry exists, the skill menu and new casts do
     * nothing, and entries are removed only in stop or in the null-server branch of tickPlayer.
     */
    private static final Map<UUID, Travel> ACTIVE = new HashMap<>();
    /**
     * Stores the tick at which each player may cast again; a missing entry reads as 0, meaning no
     * cooldown, and logout clears the entry.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private RiftTransit() {}

    private static Component say(String key, Object... values) { return Component.m_237113_("[Astral Rift] ").m_7220_(Component.m_237110_(key, values)); }
    /**
     * Returns the id of the level's dimension key; trips store this id and turn it back into a
     * ResourceKey to look the level up on later ticks.
     */
    private static ResourceLocation dim(Level level) { return level.m_46472_().m_135782_(); }
    /**
     * Owner and id are filled in before register because register needs both. A name already in
     * the saved data wins over the block entity's name, and the block entity then takes whatever
     * name and shared flag register returned.
     */
    private static RiftSavedData.Anchor ensureRegistered(ServerPlayer player, RiftAnchorBlockEntity be) {
        if (be.owner() == null) be.setOwner(player.m_20148_());
        if (be.anchorId() == null) be.setAnchorId(UUID.randomUUID());
        RiftSavedData data = RiftSavedData.get(player.m_20194_());
        RiftSavedData.Anchor old = data.find(be.anchorId());
        String name = old == null ? be.anchorName() : old.name();
        RiftSavedData.Anchor updated = data.register(be.anchorId(), be.owner(), name, dim(be.m_58904_()), be.m_58899_(), be.shared());
        if (!updated.name().equals(be.anchorName())) be.setAnchorName(updated.name());
        if (updated.shared() != be.shared()) be.setShared(updated.shared());
        return updated;
    }
    /**
     * Placement always sets the placing player as owner, even if one was set, before registering.
     */
    public static void placed(ServerPlayer player, RiftAnchorBlockEntity current) { current.setOwner(player.m_20148_()); ensureRegistered(player, current); RiftNetwork.sendFx(player, 6); }
    public static void showMenu(ServerPlayer player, RiftAnchorBlockEntity be, boolean renameOnly) {
        // Another player's shared anchor opens the skill travel menu instead of the anchor's own;
        // an anchor with no owner is treated as the caller's and is claimed by ensureRegistered.
        if (be.owner() != null && !be.owner().equals(player.m_20148_())) { if (be.shared()) showSkillMenu(player); else player.m_213846_(say("message.hwzarift.not_owner")); return; }
        ensureRegistered(player, be); RiftNetwork.sendList(player, be.m_58899_(), true, false);
    }
    /**
     * Only anchors that received an id were ever registered, so anchors without one need no
     * removal.
     */
    public static void removed(ServerLevel level, RiftAnchorBlockEntity removed) { if (removed.anchorId() != null) RiftSavedData.get(level.m_7654_()).unregister(removed.anchorId(), dim(level), removed.m_58899_()); }

    private static RiftAnchorBlockEntity nearby(ServerPlayer player, BlockPos pos) {
        // Rejects requests from players whose m_20238_ value against the block centre is above 36.
        if (player.m_20238_(Vec3.m_82512_(pos)) > 36) return null;
        // Returns null for anything that is not a rift anchor or that belongs to someone else;
        // anchors with no owner pass and are claimed on registration.
        if (player.m_284548_().m_7702_(pos) instanceof RiftAnchorBlockEntity be) { if (be.owner() != null && !be.owner().equals(player.m_20148_())) return null; return be; }
        return null;
    }
    public static void requestRename(ServerPlayer player, BlockPos pos, String name) {
        // The block entity and the chat message change only when the saved data accepts the
        // rename; both show the stripped name, while the saved data receives the name as sent.
        RiftAnchorBlockEntity be = nearby(player, pos); if (be == null || name == null) return; RiftSavedData.Anchor anchor = ensureRegistered(player, be); RiftSavedData data = RiftSavedData.get(player.m_20194_()); if (data.rename(anchor.id(), player.m_20148_(), name)) { be.setAnchorName(name.strip()); player.m_213846_(say("message.hwzarift.renamed", name.strip())); }
    }
    public static void requestSharing(ServerPlayer player, BlockPos pos, boolean shared) {
        // As with renaming, the block entity's shared flag follows the saved data only when the
        // share call succeeds.
        RiftAnchorBlockEntity be = nearby(player, pos); if (be == null) return; RiftSavedData.Anchor point = ensureRegistered(player, be); if (RiftSavedData.get(player.m_20194_()).share(point.id(), player.m_20148_(), shared)) { be.setShared(shared); player.m_213846_(say(shared ? "message.hwzarift.shared_on" : "message.hwzarift.shared_off")); }
    }
    /**
     * Passes the constant BlockPos.f_121853_ instead of an anchor position, because the skill list
     * is not tied to any block.
     */
    public static void showSkillMenu(ServerPlayer player) { if (!RiftSkillData.learned(player)) { player.m_213846_(say("message.hwzarift.not_learned")); return; } if (ACTIVE.containsKey(player.m_20148_())) return; RiftNetwork.sendList(player, BlockPos.f_121853_, false, true); }
    /**
     * The target is looked up again and its access rechecked on the server, so a stale or forged
     * id only produces the invalid message.
     */
    public static void requestSkillTravel(ServerPlayer player, UUID targetId) { if (targetId == null || !RiftSkillData.learned(player)) return; RiftSavedData.Anchor destination = RiftSavedData.get(player.m_20194_()).find(targetId); if (destination == null || !RiftAccess.canTravel(destination.owner(), destination.shared(), player.m_20148_())) { player.m_213846_(say("message.hwzarift.invalid")); return; } startSkill(player, destination); }

    /**
     * Each check either sends a message and returns before any state changes, or passes; the
     * reservation is taken last so that earlier failures have nothing to release.
     */
    private static void startSkill(ServerPlayer player, RiftSavedData.Anchor selected) {
        if (ACTIVE.containsKey(player.m_20148_())) return;
        MinecraftServer server = player.m_20194_(); if (server == null) return;
        // A player with no COOLDOWNS entry compares against 0 and always passes.
        if (server.m_129921_() < COOLDOWNS.getOrDefault(player.m_20148_(), 0)) { player.m_213846_(say("message.hwzarift.cooldown")); return; }
        if (player.m_20159_() || player.m_20160_() || !player.m_6084_()) { player.m_213846_(say("message.hwzarift.vehicle")); return; }
        ServerLevel entrance = player.m_284548_(); Direction facing = player.m_6350_(); Vec3 startPos = player.m_20182_();
        // The policy tries (blocks, lift) pairs through this callback. A pair is accepted when the
        // body can rise straight up by lift from the start, then move level at that height to the
        // centre of the block that lies blocks ahead in the facing direction; the gate keeps the
        // start's y.
        RiftRoutePolicy.Source sourceRoute = RiftRoutePolicy.source((blocks, lift) -> { BlockPos point = player.m_20183_().m_5484_(facing, blocks); Vec3 gate = new Vec3(point.m_123341_() + 0.5, startPos.f_82480_, point.m_123343_() + 0.5); return clearApproach(player,entrance,startPos,startPos.m_82520_(0,lift,0)) && clearApproach(player,entrance,startPos.m_82520_(0, lift, 0), gate.m_82520_(0, lift, 0)); });
        if (sourceRoute == null) { player.m_213846_(say("message.hwzarift.entrance_blocked")); return; }
        // Rebuilds the gate position from the chosen distance with the same formula the callback
        // used.
        BlockPos entrancePos = player.m_20183_().m_5484_(facing, sourceRoute.blocks()); Vec3 sourceGate = new Vec3(entrancePos.m_123341_() + 0.5, startPos.f_82480_, entrancePos.m_123343_() + 0.5);
        ResourceLocation destDim = selected.dimension(); BlockPos destPos = selected.pos(); ServerLevel destination = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, destDim));
        if (destination == null) { player.m_213846_(say("message.hwzarift.dimension_missing")); return; }
        // If the saved anchor no longer has a matching block entity, its record is unregistered so
        // later lists stop offering it.
        if (!(destination.m_7702_(destPos) instanceof RiftAnchorBlockEntity exit) || exit.anchorId() == null || !selected.id().equals(exit.anchorId())) { RiftSavedData.get(server).unregister(selected.id(), destDim, destPos); player.m_213846_(say("message.hwzarift.anchor_missing")); return; }
        // An exit anchor whose OPEN state is set already has a gate showing, so it is reported as
        // busy.
        if (exit.m_58900_().m_61143_(RiftAnchorBlock.OPEN)) { player.m_213846_(say("message.hwzarift.busy")); return; }
        if (!safeLanding(player, destination, destPos)) { player.m_213846_(say("message.hwzarift.destination_blocked")); return; }
        Direction destinationFacing = exit.m_58900_().m_61143_(RiftAnchorBlock.FACING); RiftRoutePolicy.Exit exitRoute = findExitRoute(player,destination,destPos,destinationFacing); if (exitRoute == null) { player.m_213846_(say("message.hwzarift.destination_blocked")); return; }
        if (!RESERVATIONS.acquire(selected.id(), player.m_20148_())) { player.m_213846_(say("message.hwzarift.busy")); return; }
        // Saves what stop must restore: a new copy of any existing slowness effect, the no-gravity
        // and fall-flying flags, and the current motion. summoned is always true for skill trips,
        // so the source anchor checks in tickPlayer do not apply.
        MobEffectInstance oldSlow = player.m_21124_(MobEffects.f_19597_); ACTIVE.put(player.m_20148_(), new Travel(player.m_20148_(), dim(entrance), entrancePos, destDim, destPos, startPos, oldSlow == null ? null : new MobEffectInstance(oldSlow), true, facing, player.m_20068_(), selected.id(), sourceGate, sourceRoute.lift(), exitRoute, player.m_21255_(), player.m_20184_()));
        // Gravity is switched off and motion zeroed so the tick slide alone controls position; the
        // slowness effect and the cooldown start at the same time as the gate effects.
        player.m_36321_(); player.m_20282_(false); player.m_20124_(Pose.STANDING); player.m_20242_(true); player.m_20256_(Vec3.f_82478_); COOLDOWNS.put(player.m_20148_(), server.m_129921_() + COOLDOWN); RiftNetwork.worldRift(entrance, entrancePos, (byte) facing.m_122416_()); player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 141, 6, true, false, false)); RiftNetwork.sendFx(player, 0); RiftNetwork.broadcastCasting(entrance, player, (byte) 0, entrancePos, sourceRoute.lift(), 0); entrance.m_5594_(null, entrancePos, SoundEvents.f_12288_, SoundSource.BLOCKS, 0.85F, 0.84F);
    }

    @SubscribeEvent
    public static void tickPlayer(TickEvent.PlayerTickEvent event) {
        // Acts only in the END phase and only for server players. With no server the levels cannot
        // be resolved, so this branch does a shorter cleanup than stop.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return; Travel t = ACTIVE.get(player.m_20148_()); if (t == null) return; MinecraftServer server = player.m_20194_(); if (server == null) { ACTIVE.remove(player.m_20148_()); RESERVATIONS.release(t.targetId, player.m_20148_()); player.m_20242_(t.oldNoGravity); player.m_21195_(MobEffects.f_19597_); if (t.oldSlowness != null) player.m_7292_(t.oldSlowness); return; }
        ServerLevel entrance = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, t.fromDimension)); ServerLevel exitLevel = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, t.toDimension));
        // Ends the trip if either level is gone, the player is dead, or an anchor block is gone;
        // the source anchor is checked only for non-summoned trips.
        if (entrance == null || exitLevel == null || !player.m_6084_() || (!t.summoned && !entrance.m_8055_(t.fromPos).m_60713_(HwzaRift.RIFT_ANCHOR.get())) || !exitLevel.m_8055_(t.toPos).m_60713_(HwzaRift.RIFT_ANCHOR.get())) { stop(player,t,entrance,exitLevel,true); return; }
        // Before crossing, the player faces the cast direction; afterwards they face the exit
        // anchor's current facing.
        t.age++; Direction shotFacing = t.summonFacing; if (t.crossed) { BlockState exitState = exitLevel.m_8055_(t.toPos); if (exitState.m_60713_(HwzaRift.RIFT_ANCHOR.get())) shotFacing = exitState.m_61143_(RiftAnchorBlock.FACING); }
        player.m_146922_(shotFacing.m_122435_()); player.m_5616_(shotFacing.m_122435_()); player.m_5618_(shotFacing.m_122435_());
        // Rotation, pitch, motion and f_19789_ are forced every tick, so nothing the player does
        // changes their course during the trip.
        player.m_146926_(0F); player.m_20256_(Vec3.f_82478_); player.f_19789_ = 0F;
        // The horizontal position follows flightProgress from start to sourceGate, and the height
        // adds sourceLift scaled by ease(age/12); if the move is blocked, the trip is cancelled.
        if (!t.crossed && t.age <= RiftTimeline.ENTER_END) { float flight = RiftTimeline.flightProgress(t.age); Vec3 next = t.start.m_165921_(t.sourceGate,flight).m_82520_(0,t.sourceLift*RiftTimeline.ease(t.age/12F),0); if (!attemptSlide(player,next)) { player.m_213846_(say("message.hwzarift.entrance_blocked")); stop(player,t,entrance,exitLevel,true); return; } }
        // Closes the entrance visual once the enter slide ends, which is before the player
        // crosses.
        if (t.age == RiftTimeline.ENTER_END) { RiftNetwork.closeWorldRift(entrance, t.fromPos, (byte) t.summonFacing.m_122416_()); if (!t.summoned) setOpen(entrance, t.fromPos, false); entrance.m_5594_(null, t.fromPos, SoundEvents.f_12287_, SoundSource.BLOCKS, 0.5F, 0.8F); }
        if (t.age % 4 == 0) {
            if (t.age < RiftTimeline.ENTER_END) particles(entrance, t.fromPos, t.age, t.summoned, t.summonFacing);
            // Exit particles use the tick count since crossing, so the exit gate's expansion
            // starts from zero.
            if (t.crossed && t.age < CLOSE_AT - 24) particles(exitLevel, t.toPos, t.age - CROSS_AT, false, Direction.NORTH);
        }
        if (t.age == CROSS_AT) {
            // Access is checked again at crossing, because the owner may have unshared or removed
            // the anchor during the enter phase.
            RiftSavedData.Anchor current = RiftSavedData.get(server).find(t.targetId); if (current == null || !RiftAccess.canTravel(current.owner(), current.shared(), player.m_20148_())) { player.m_213846_(say("message.hwzarift.invalid")); stop(player,t,entrance,exitLevel,true); return; }
            // The player must still be near the lifted source gate; an m_82557_ value above 0.36
            // means the slide was pushed off course.
            if (player.m_20182_().m_82557_(t.sourceGate.m_82520_(0,t.sourceLift,0)) > 0.36) { player.m_213846_(say("message.hwzarift.entrance_blocked")); stop(player,t,entrance,exitLevel,true); return; }
            if (!safeLanding(player,exitLevel,t.toPos)) { player.m_213846_(say("message.hwzarift.unsafe")); stop(player,t,entrance,exitLevel,true); return; }
            // The exit route is found again, because the exit area may have changed since the
            // cast, and the new lift and distance replace those stored at the start.
            Direction exitFacing = exitLevel.m_8055_(t.toPos).m_61143_(RiftAnchorBlock.FACING); RiftRoutePolicy.Exit updatedRoute = findExitRoute(player,exitLevel,t.toPos,exitFacing); if (updatedRoute == null) { player.m_213846_(say("message.hwzarift.destination_blocked")); stop(player,t,entrance,exitLevel,true); return; } t.exitLift=updatedRoute.lift(); t.exitDistance=updatedRoute.distance();
            // The player arrives at the exit anchor's centre raised by exitLift, which is where
            // the exit slide starts.
            Vec3 center = Vec3.m_82539_(t.toPos).m_82520_(0,t.exitLift,0); player.m_8999_(exitLevel, center.f_82479_, center.f_82480_, center.f_82481_, exitFacing.m_122435_(), 0); player.f_19789_ = 0F;
            t.crossed = true; if (!t.summoned) setOpen(entrance, t.fromPos, false); setOpen(exitLevel, t.toPos, true); RiftNetwork.worldRift(exitLevel, t.toPos, (byte) exitFacing.m_122416_(), (byte) 1); RiftNetwork.sendFx(player, 1); RiftNetwork.broadcastCasting(exitLevel, player, (byte) 1, t.toPos, t.exitLift, t.exitDistance); exitLevel.m_5594_(null, t.toPos, SoundEvents.f_11852_, SoundSource.BLOCKS, 0.8F, 1.3F);
        }
        // From CROSS_AT+24 to CLOSE_AT-24 the player moves out along the anchor's facing by
        // exitDistance times exitProgress while the lift shrinks by (1 - exitProgress). On the
        // last tick the point under the remaining lift must be a safe landing.
        if (t.crossed && t.age >= CROSS_AT + 24 && t.age <= CLOSE_AT - 24) { BlockState block=exitLevel.m_8055_(t.toPos); if (block.m_60713_(HwzaRift.RIFT_ANCHOR.get())) { Direction facing=block.m_61143_(RiftAnchorBlock.FACING); float distance=t.exitDistance*RiftTimeline.exitProgress(t.age); Vec3 next=Vec3.m_82539_(t.toPos).m_82520_(facing.m_122429_()*distance,t.exitLift*(1F-RiftTimeline.exitProgress(t.age)),facing.m_122431_()*distance); Vec3 floor=next.m_82520_(0,-t.exitLift*(1F-RiftTimeline.exitProgress(t.age)),0); if(!clearApproach(player,exitLevel,player.m_20182_(),next) || (t.age==CLOSE_AT-24 && !safeLandingAt(player,exitLevel,floor)) || !attemptSlide(player,next)){ player.m_213846_(say("message.hwzarift.destination_blocked")); stop(player,t,entrance,exitLevel,true); return; } } }
        // Trail particles appear every fourth tick, during the enter slide and the exit slide
        // only.
        if ((t.age % 4 == 0) && (t.age < RiftTimeline.ENTER_END || (t.age >= CROSS_AT + 24 && t.age < CLOSE_AT - 24))) { ServerLevel trailLevel=player.m_284548_(); trailLevel.m_8767_(CYAN,player.m_20185_(),player.m_20186_()+0.55,player.m_20189_(),2,0.16,0.18,0.16,0.012); trailLevel.m_8767_(PURPLE,player.m_20185_(),player.m_20186_()+0.2,player.m_20189_(),2,0.14,0.1,0.14,0.008); }
        if (t.age == CLOSE_AT - 24) { setOpen(exitLevel, t.toPos, false); RiftNetwork.closeWorldRift(exitLevel, t.toPos, (byte) shotFacing.m_122416_()); }
        // Reaching CLOSE_AT is a normal finish, so stop runs with cancel false and sends effect 3.
        if (t.age >= CLOSE_AT) stop(player, t, entrance, exitLevel, false);
    }

    private static AABB bodyAt(ServerPlayer player, Vec3 pos) {
        EntityDimensions size = player.m_6972_(Pose.STANDING);
        // Builds the standing-pose box centred on x and z with its bottom at pos.y, so pos means
        // the feet position.
        return new AABB(pos.f_82479_-size.f_20377_/2.0F,pos.f_82480_,pos.f_82481_-size.f_20377_/2.0F,pos.f_82479_+size.f_20377_/2.0F,pos.f_82480_+size.f_20378_,pos.f_82481_+size.f_20377_/2.0F);
    }
    private static boolean clearBody(ServerPlayer player, ServerLevel level, Vec3 pos) {
        // A position counts as clear only if the whole box is within the level's height limits,
        // the feet block is inside the world border, and m_45756_ finds no collision.
        AABB box=bodyAt(player,pos); return box.f_82289_>=level.m_141937_()&&box.f_82292_<=level.m_151558_()&&level.m_6857_().m_61937_(BlockPos.m_274446_(pos))&&level.m_45756_(player,box);
    }
    /**
     * Checks the body every 0.08 blocks along the segment, including both ends. A distance of 1.0
     * gives ceil(12.5) = 13 steps and 14 checks, and a zero distance still checks the one point.
     */
    private static boolean clearApproach(ServerPlayer player, ServerLevel level, Vec3 from, Vec3 to) { int samples=Math.max(1,(int)Math.ceil(from.m_82554_(to)/0.08)); for(int i=0;i<=samples;i++) if(!clearBody(player,level,from.m_165921_(to,i/(double)samples))) return false; return true; }
    /**
     * Each candidate ends distance blocks out from the gate centre at floor height; it needs a
     * safe landing there and a clear diagonal path down from the lifted gate centre.
     */
    private static RiftRoutePolicy.Exit findExitRoute(ServerPlayer player, ServerLevel level, BlockPos gate, Direction facing) { Vec3 base=Vec3.m_82539_(gate); return RiftRoutePolicy.exit((distance,lift)->{ Vec3 end=base.m_82520_(facing.m_122429_()*distance,0,facing.m_122431_()*distance); return safeLandingAt(player,level,end)&&clearApproach(player,level,base.m_82520_(0,lift,0),end); }); }
    /**
     * Moves below the 0.000025 threshold count as success without sending a move; other moves are
     * sent through f_8906_.m_9774_ with the current rotation, only if the swept path is clear.
     */
    private static boolean attemptSlide(ServerPlayer player, Vec3 destination) { Vec3 delta=destination.m_82546_(player.m_20182_()); if(delta.m_82556_()<0.000025D) return true; if(!clearApproach(player,player.m_284548_(),player.m_20182_(),destination)) return false; player.f_8906_.m_9774_(destination.f_82479_,destination.f_82480_,destination.f_82481_,player.m_146908_(),player.m_146909_()); return true; }
    /**
     * The bookkeeping always runs first. A cancel before crossing returns the player to the start,
     * plus their old elytra flight and motion; after crossing it drops them by the remaining lift.
     * Each drop happens only where the box fits. Both gates are then closed, slowness is swapped
     * back, and effect 2 marks a cancel.
     */
    private static void stop(ServerPlayer player, Travel t, ServerLevel entrance, ServerLevel exit, boolean cancel) { ACTIVE.remove(player.m_20148_()); RESERVATIONS.release(t.targetId, player.m_20148_()); player.m_20242_(t.oldNoGravity); player.m_20256_(Vec3.f_82478_); player.f_19789_=0F; if(cancel&&!t.crossed&&entrance!=null&&player.m_284548_()==entrance&&clearBody(player,entrance,t.start)&&entrance.m_45756_(player,player.m_20191_().m_82383_(t.start.m_82546_(player.m_20182_())))) player.f_8906_.m_9774_(t.start.f_82479_,t.start.f_82480_,t.start.f_82481_,player.m_146908_(),player.m_146909_()); if(cancel&&t.crossed&&exit!=null&&player.m_284548_()==exit){Vec3 floor=player.m_20182_().m_82520_(0,-t.exitLift*(1F-RiftTimeline.exitProgress(t.age)),0);if(safeLandingAt(player,exit,floor)&&exit.m_45756_(player,player.m_20191_().m_82383_(floor.m_82546_(player.m_20182_()))))player.f_8906_.m_9774_(floor.f_82479_,floor.f_82480_,floor.f_82481_,player.m_146908_(),player.m_146909_());} if(cancel&&!t.crossed&&player.m_6084_()){ if(t.oldFallFlying) player.m_36320_(); player.m_20256_(t.oldMovement); } if(entrance!=null) RiftNetwork.closeWorldRift(entrance, t.fromPos, (byte) t.summonFacing.m_122416_()); if(exit!=null) RiftNetwork.closeWorldRift(exit, t.toPos, (byte) 0); if(entrance!=null&&!t.summoned) setOpen(entrance,t.fromPos,false); if(exit!=null) setOpen(exit,t.toPos,false); player.m_21195_(MobEffects.f_19597_); if(t.oldSlowness!=null) player.m_7292_(t.oldSlowness); RiftNetwork.sendFx(player, cancel?2:3); if (player.m_284548_() != null) RiftNetwork.broadcastCasting(player.m_284548_(), player, (byte) 2); }
    /**
     * Changes nothing if the block is no longer an anchor, so a cleanup after the block is broken
     * cannot place a different block state.
     */
    private static void setOpen(ServerLevel level, BlockPos pos, boolean active) { BlockState state=level.m_8055_(pos); if(state.m_60713_(HwzaRift.RIFT_ANCHOR.get())) level.m_7731_(pos,state.m_61124_(RiftAnchorBlock.OPEN,active),3); }
    private static boolean safeLanding(ServerPlayer player, ServerLevel level, BlockPos pos) { return safeLandingAt(player,level,Vec3.m_82539_(pos)); }
    /**
     * A landing needs a clear body, fluid states at the feet and the block above that report
     * m_76178_, and at least one collision shape under the box lowered by 0.08, so there is
     * something to stand on.
     */
    private static boolean safeLandingAt(ServerPlayer player, ServerLevel level, Vec3 pos) { BlockPos feet=BlockPos.m_274446_(pos); return clearBody(player,level,pos)&&level.m_6425_(feet).m_76178_()&&level.m_6425_(feet.m_7494_()).m_76178_()&&level.m_186434_(player,bodyAt(player,pos).m_82386_(0,-0.08,0)).iterator().hasNext(); }
    private static void particles(ServerLevel world, BlockPos pos, int tick, boolean summoned, Direction castFacing) {
        // Anchor gates draw only while the block is an anchor with OPEN set; summoned gates skip
        // this check.
        BlockState block=world.m_8055_(pos); if(!summoned&&(!block.m_60713_(HwzaRift.RIFT_ANCHOR.get())||!block.m_61143_(RiftAnchorBlock.OPEN))) return;
        // The across vector is the facing turned a quarter turn in the horizontal plane, so the
        // gate is drawn across the path rather than along it.
        Direction facing=summoned?castFacing:block.m_61143_(RiftAnchorBlock.FACING); double acrossX=-facing.m_122431_(), acrossZ=facing.m_122429_();
        // Anchor gates grow through ease(tick/24); summoned gates are drawn at full size at once.
        double expand=summoned?1D:RiftTimeline.ease(tick/24F);
        double cx=pos.m_123341_()+0.5, cz=pos.m_123343_()+0.5;
        // gate spans 6.4 blocks across and 3.8 blocks high
        for(int i=0;i<6;i++){double u=world.f_46441_.m_188500_()*2D-1D;double v=(1D-Math.abs(u))*(world.f_46441_.m_188499_()?1D:-1D);double jag=Math.sin(u*18D+tick*0.3D)*0.09D;
            double x=cx+acrossX*((u*RiftTimeline.PORTAL_WIDTH/2D+jag)*expand), z=cz+acrossZ*((u*RiftTimeline.PORTAL_WIDTH/2D+jag)*expand), y=pos.m_123342_()+1.8D+v*RiftTimeline.PORTAL_HEIGHT/2D*expand;
            world.m_8767_(i%3==0?CYAN:PURPLE,x,y,z,1,0.065,0.065,0.065,0.012);
        }
        // Every twelfth tick, one extra particle is spread over the gate centre with a spread
        // scaled by expand.
        if(tick%12==0) world.m_8767_(ParticleTypes.f_123810_,cx,pos.m_123342_()+1.8D,cz,1,0.38D*expand,0.20D*expand,0.11D,0.025);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The cooldown is dropped on every logout, and a trip in progress is cancelled so its
        // reservation and the anchor OPEN states are released.
        if (!(event.getEntity() instanceof ServerPlayer player)) return; COOLDOWNS.remove(player.m_20148_()); Travel t = ACTIVE.get(player.m_20148_()); if (t == null) return; MinecraftServer server = player.m_20194_(); ServerLevel entrance = server == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, t.fromDimension)); ServerLevel exit = server == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, t.toDimension)); stop(player,t,entrance,exit,true);
    }

    private static final class Travel {
        /**
         * age and crossed drive the tick schedule; exitLift and exitDistance are the only other
         * fields that change, being replaced with the route found again at crossing.
         */
        final UUID who, targetId; final ResourceLocation fromDimension, toDimension; final BlockPos fromPos, toPos; final Vec3 start, sourceGate; final float sourceLift; float exitLift; float exitDistance; final MobEffectInstance oldSlowness; final boolean summoned, oldNoGravity, oldFallFlying; final Vec3 oldMovement; final Direction summonFacing; int age= 0; boolean crossed= false;
        Travel(UUID who, ResourceLocation fromDimension, BlockPos fromPos, ResourceLocation toDimension, BlockPos toPos, Vec3 start, MobEffectInstance oldSlowness, boolean summoned, Direction summonFacing, boolean oldNoGravity, UUID targetId, Vec3 sourceGate, float sourceLift, RiftRoutePolicy.Exit exitRoute, boolean oldFallFlying, Vec3 oldMovement) { this.who=who; this.targetId=targetId; this.fromDimension=fromDimension; this.fromPos=fromPos.m_7949_(); this.toDimension=toDimension; this.toPos=toPos.m_7949_(); this.start=start; this.sourceGate=sourceGate; this.sourceLift=sourceLift; this.exitLift=exitRoute.lift(); this.exitDistance=exitRoute.distance(); this.oldSlowness=oldSlowness; this.summoned=summoned; this.oldNoGravity=oldNoGravity; this.oldFallFlying=oldFallFlying; this.oldMovement=oldMovement; this.summonFacing=summonFacing; }
    }
}
