/*
 * Defines one versioned channel and eight message records that carry rift state between server and
 * clients. Server-side helpers build messages and address them either to one player or to every
 * client within 72 blocks of a point. Client-side request helpers send records with no sender
 * field, and the server takes the acting player from the network context. Each record supplies
 * encode, decode and handle, and decode must read fields in the same order encode writes them.
 * Every handler defers its work to the main thread with enqueueWork and marks the packet handled.
 * Client handlers also gate their calls behind Dist.CLIENT. init must run before any send.
 */
package vn.zalrira.rift;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * All network messages of the mod are registered here. Client-to-server requests are only acted on for a known sender.
 */
public final class RiftNetwork {
    /**
     * Both sides must report the same version string, because the channel's accept predicates are
     * plain equality checks; peers with different values reject each other on this channel.
     */
    private static final String PROTOCOL = "9";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("hwzarift", "fx"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Client-side snapshot of one anchor; owned is computed for each recipient at send time rather
     * than stored with the anchor.
     */
    public record AnchorView(UUID id, String name, ResourceLocation dimension, BlockPos pos,
                             boolean shared, boolean owned) {}

    private RiftNetwork() {}

    public static void init() {
        // Discriminators 0 to 7 identify each message type on the wire, so both sides must
        // register the same classes under the same numbers; renumbering breaks compatibility with
        // an unmatched peer.
        CHANNEL.registerMessage(0, FxMessage.class, FxMessage::encode, FxMessage::decode, FxMessage::handle);
        CHANNEL.registerMessage(1, ListMessage.class, ListMessage::encode, ListMessage::decode, ListMessage::handle);
        CHANNEL.registerMessage(2, SkillTravelMessage.class, SkillTravelMessage::encode, SkillTravelMessage::decode,
                SkillTravelMessage::handle);
        CHANNEL.registerMessage(3, RenameMessage.class, RenameMessage::encode, RenameMessage::decode,
                RenameMessage::handle);
        CHANNEL.registerMessage(4, SkillMenuMessage.class, SkillMenuMessage::encode, SkillMenuMessage::decode,
                SkillMenuMessage::handle);
        CHANNEL.registerMessage(5, WorldRiftMessage.class, WorldRiftMessage::encode, WorldRiftMessage::decode,
                WorldRiftMessage::handle);
        CHANNEL.registerMessage(6, CastAnimationMessage.class, CastAnimationMessage::encode,
                CastAnimationMessage::decode, CastAnimationMessage::handle);
        CHANNEL.registerMessage(7, ShareMessage.class, ShareMessage::encode, ShareMessage::decode,
                ShareMessage::handle);
    }

    public static void sendFx(ServerPlayer player, int mode) {
        // mode is narrowed to a byte, so only its low eight bits reach the client.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FxMessage((byte) mode));
    }

    /** Sends the anchors visible to the player, capped at 100 entries. */
    public static void sendList(ServerPlayer player, BlockPos origin, boolean renameOnly, boolean skillMenu) {
        // The limit of 100 matches the size check in ListMessage.decode, which throws above 100,
        // so the two caps must change together. owned is true when an anchor's owner equals the
        // same value passed to forPlayer.
        List<AnchorView> entries = RiftSavedData.get(player.m_20194_()).forPlayer(player.m_20148_()).stream()
                .limit(100)
                .map(a -> new AnchorView(a.id(), a.name(), a.dimension(), a.pos(), a.shared(),
                        a.owner().equals(player.m_20148_())))
                .toList();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ListMessage(origin, renameOnly, skillMenu, entries));
    }

    /**
     * Client-side requests carry only the request data; each server handler takes the acting
     * player from the network context rather than from the message.
     */
    public static void requestSkillMenu() { CHANNEL.sendToServer(new SkillMenuMessage()); }

    public static void requestSkillTravel(UUID target) { CHANNEL.sendToServer(new SkillTravelMessage(target)); }

    public static void requestRename(BlockPos origin, String name) {
        CHANNEL.sendToServer(new RenameMessage(origin, name));
    }

    public static void requestSharing(BlockPos origin, boolean shared) {
        CHANNEL.sendToServer(new ShareMessage(origin, shared));
    }

    /** Shows the rift effect to clients near the given position. */
    public static void worldRift(ServerLevel level, BlockPos pos, byte facing) { worldRift(level, pos, facing, (byte) 0); }

    /**
     * Reaches clients within 72 blocks of a point offset from pos by half a block on two axes and
     * one block on the other, limited to the level's dimension. Phase 0 is the default opening
     * call, and closeWorldRift sends phase 2.
     */
    public static void worldRift(ServerLevel level, BlockPos pos, byte facing, byte phase) {
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                pos.m_123341_() + 0.5D, pos.m_123342_() + 1D, pos.m_123343_() + 0.5D, 72.0D,
                level.m_46472_())), new WorldRiftMessage(level.m_46472_().m_135782_(), pos, facing, phase));
    }

    /** Tells nearby clients to close the rift effect. */
    public static void closeWorldRift(ServerLevel level, BlockPos pos, byte facing) {
        worldRift(level, pos, facing, (byte) 2);
    }

    /** Sends the caster's cast animation state to nearby clients. */
    public static void broadcastCasting(ServerLevel level, ServerPlayer caster, byte mode) {
        // Defaults gate to the caster's position and lift and distance to their maxima, which are
        // the exact upper bounds CastAnimationMessage.decode still accepts.
        broadcastCasting(level, caster, mode, caster.m_20183_(), RiftTimeline.LIFT, RiftTimeline.EXIT_DISTANCE);
    }

    public static void broadcastCasting(ServerLevel level, ServerPlayer caster, byte mode,
                                        BlockPos gate, float lift, float distance) {
        // Centred on the caster with the same 72-block radius used for world rifts.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 72.0D, level.m_46472_())),
                new CastAnimationMessage(caster.m_20148_(), mode, gate, lift, distance));
    }

    /** Presentation-only player pose/camera synchronization for observers. */
    public record CastAnimationMessage(UUID caster, byte mode, BlockPos gate, float lift, float distance) {
        private static void encode(CastAnimationMessage m, FriendlyByteBuf b) {
            b.m_130077_(m.caster);
            b.writeByte(m.mode);
            b.m_130064_(m.gate);
            b.writeFloat(m.lift);
            b.writeFloat(m.distance);
        }
        private static CastAnimationMessage decode(FriendlyByteBuf b) {
            UUID caster = b.m_130259_();
            byte mode = b.readByte();
            BlockPos gate = b.m_130135_();
            float lift = b.readFloat();
            float distance = b.readFloat();
            // Rejects values outside 0..LIFT for lift and 0..EXIT_DISTANCE for distance, both
            // inclusive. Float.isFinite is checked first because NaN fails every comparison, so a
            // NaN lift would otherwise pass both range tests. The exception is thrown before
            // handle can run.
            if (!Float.isFinite(lift) || !Float.isFinite(distance) || lift < 0F || lift > RiftTimeline.LIFT
                    || distance < 0F || distance > RiftTimeline.EXIT_DISTANCE) throw new IllegalArgumentException("Invalid cinematic route");
            return new CastAnimationMessage(caster, mode, gate, lift, distance);
        }
        private static void handle(CastAnimationMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // enqueueWork moves the call onto the main thread, and unsafeRunWhenOn invokes the
            // animation code only on a client distribution, so a dedicated server never loads it.
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    RiftPlayerAnimation.remote(m.caster, m.mode, m.gate, m.lift, m.distance)));
            // Marks the packet handled so the network layer does not treat it as unprocessed;
            // every handler here does the same.
            c.setPacketHandled(true);
        }
    }

    public record FxMessage(byte mode) {
        private static void encode(FxMessage m, FriendlyByteBuf b) { b.writeByte(m.mode); }
        private static FxMessage decode(FriendlyByteBuf b) { return new FxMessage(b.readByte()); }
        private static void handle(FxMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RiftClientFx.receive(m.mode)));
            c.setPacketHandled(true);
        }
    }

    public record ListMessage(BlockPos origin, boolean renameOnly, boolean skillMenu, List<AnchorView> entries) {
        private static void encode(ListMessage m, FriendlyByteBuf b) {
            b.m_130064_(m.origin);
            b.writeBoolean(m.renameOnly);
            b.writeBoolean(m.skillMenu);
            // The entry count goes first so decode can bound the loop before reading any entry;
            // names are capped at 64 on both sides.
            b.m_130130_(m.entries.size());
            for (AnchorView a : m.entries) {
                b.m_130077_(a.id);
                b.m_130072_(a.name, 64);
                b.m_130085_(a.dimension);
                b.m_130064_(a.pos);
                b.writeBoolean(a.shared);
                b.writeBoolean(a.owned);
            }
        }

        private static ListMessage decode(FriendlyByteBuf b) {
            BlockPos origin = b.m_130135_();
            boolean renameOnly = b.readBoolean();
            boolean skillMenu = b.readBoolean();
            int size = b.m_130242_();
            // The count is checked before any entry is read, so a bad count fails at once instead
            // of driving the loop.
            if (size < 0 || size > 100) throw new IllegalArgumentException("Invalid waypoint list size");
            List<AnchorView> entries = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Java evaluates constructor arguments left to right, so these reads happen in
                // exactly the order encode writes id, name, dimension, pos, shared and owned.
                // Reordering the arguments would misread the stream.
                entries.add(new AnchorView(b.m_130259_(), b.m_130136_(64), b.m_130281_(), b.m_130135_(),
                        b.readBoolean(), b.readBoolean()));
            }
            return new ListMessage(origin, renameOnly, skillMenu, entries);
        }

        private static void handle(ListMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RiftMenuPreview.open(m.origin, m.renameOnly, m.skillMenu, m.entries)));
            c.setPacketHandled(true);
        }
    }

    public record SkillTravelMessage(UUID target) {
        private static void encode(SkillTravelMessage m, FriendlyByteBuf b) { b.m_130077_(m.target); }
        private static SkillTravelMessage decode(FriendlyByteBuf b) {
            return new SkillTravelMessage(b.m_130259_());
        }

        private static void handle(SkillTravelMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // The sender is read before the work is queued. It is null when no player sent the
            // message, and in that case the queued work does nothing.
            ServerPlayer p = c.getSender();
            c.enqueueWork(() -> {
                if (p != null) RiftTransit.requestSkillTravel(p, m.target);
            });
            c.setPacketHandled(true);
        }
    }

    public record RenameMessage(BlockPos origin, String name) {
        private static void encode(RenameMessage m, FriendlyByteBuf b) {
            b.m_130064_(m.origin);
            // The 48 limit is repeated in decode; if the two differ, a name that fits one limit
            // but not the other fails on the reading side.
            b.m_130072_(m.name, 48);
        }
        private static RenameMessage decode(FriendlyByteBuf b) {
            return new RenameMessage(b.m_130135_(), b.m_130136_(48));
        }
        private static void handle(RenameMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer p = c.getSender();
            c.enqueueWork(() -> {
                if (p != null) RiftTransit.requestRename(p, m.origin, m.name);
            });
            c.setPacketHandled(true);
        }
    }

    public record ShareMessage(BlockPos origin, boolean shared) {
        private static void encode(ShareMessage m, FriendlyByteBuf b) {
            b.m_130064_(m.origin);
            b.writeBoolean(m.shared);
        }
        private static ShareMessage decode(FriendlyByteBuf b) {
            return new ShareMessage(b.m_130135_(), b.readBoolean());
        }
        private static void handle(ShareMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer p = c.getSender();
            c.enqueueWork(() -> {
                if (p != null) RiftTransit.requestSharing(p, m.origin, m.shared);
            });
            c.setPacketHandled(true);
        }
    }

    public record SkillMenuMessage() {
        /**
         * No payload; the server acts only for the sender found in the context.
         */
        private static void encode(SkillMenuMessage m, FriendlyByteBuf b) {}
        private static SkillMenuMessage decode(FriendlyByteBuf b) { return new SkillMenuMessage(); }
        private static void handle(SkillMenuMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer p = c.getSender();
            c.enqueueWork(() -> {
                if (p != null) RiftTransit.showSkillMenu(p);
            });
            c.setPacketHandled(true);
        }
    }

    public record WorldRiftMessage(ResourceLocation dimension, BlockPos position, byte facing, byte phase) {
        private static void encode(WorldRiftMessage m, FriendlyByteBuf b) {
            b.m_130085_(m.dimension);
            b.m_130064_(m.position);
            b.writeByte(m.facing);
            b.writeByte(m.phase);
        }

        private static WorldRiftMessage decode(FriendlyByteBuf b) {
            // Reads in the order encode writes: dimension, position, facing, phase. Unlike
            // CastAnimationMessage, nothing here is range-checked.
            return new WorldRiftMessage(b.m_130281_(), b.m_130135_(), b.readByte(), b.readByte());
        }

        private static void handle(WorldRiftMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RiftWorldFx.spawn(m.dimension, m.position, m.facing, m.phase)));
            c.setPacketHandled(true);
        }
    }
}
