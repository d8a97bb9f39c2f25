// Stand-in for Forge's SimpleChannel: each message is encoded, decoded and handled at once between the local client and the integrated server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        IndexedMessageCodec.MessageHandler<M> codec = new IndexedMessageCodec.MessageHandler<>(index, encoder, decoder, handler);
        byType.put(type, codec);
        byIndex.put(index, codec);
        return codec;
    }

    private static ClientPacketListener connection() { return Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().m_91403_(); }

    /**
     * Runs the handler at once on the calling thread rather than over a network, and does nothing
     * without a client connection.
     */
    public <M> void sendToServer(M message) { if (connection() != null) deliver(message, connection().player); }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only the local client can be reached, and its handler gets a null sender.
        if (connection() != null && target.reaches.test(connection().player)) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        IndexedMessageCodec.MessageHandler<M> codec = (IndexedMessageCodec.MessageHandler<M>) byType.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(codec.index);
        codec.encoder.accept(message, buffer);
        IndexedMessageCodec.MessageHandler<Object> receiver = (IndexedMessageCodec.MessageHandler<Object>) byIndex.get((int) buffer.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        receiver.handler.accept(receiver.decoder.apply(buffer), () -> context);
    }
}
