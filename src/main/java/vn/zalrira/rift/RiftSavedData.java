/*
 * Keeps a server-wide map of anchors keyed by UUID, kept as saved data and written to NBT as a
 * list of compound tags. get fetches the instance or creates it, and load rebuilds it from NBT.
 * register, share, rename and unregister change the map and then mark it dirty so it gets saved.
 * find, forOwner and forPlayer only read it. Access rules come from RiftAccess: canTravel for
 * forPlayer and canManage for share, while rename checks ownership itself.
 */
package vn.zalrira.rift;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class RiftSavedData extends SavedData {
    /**
     * Keyed by anchor id, and each entry's id equals its key, so registering an id again replaces
     * that entry instead of adding one.
     */
    private final Map<UUID, Anchor> anchors = new HashMap<>();

    public record Anchor(UUID id, UUID owner, String name, ResourceLocation dimension, BlockPos pos, boolean shared) {}

    /**
     * Loads the data with load or builds an empty instance, under a fixed storage key in the data
     * storage of the level this call returns.
     */
    public static RiftSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                RiftSavedData::load, RiftSavedData::new, "hwzarift_points_v04");
    }

    private static RiftSavedData load(CompoundTag nbt) {
        RiftSavedData data = new RiftSavedData();
        // Type 10 is the NBT compound tag type, so only compound entries of the list are read.
        ListTag list = nbt.m_128437_("Anchors", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
            // A bad dimension string or a missing Id or Owner skips that entry, so one broken
            // entry does not fail the whole load.
            if (dimension == null || !tag.m_128403_("Id") || !tag.m_128403_("Owner")) continue;
            UUID id = tag.m_128342_("Id");
            // A later entry with the same Id overwrites an earlier one.
            data.anchors.put(id, new Anchor(
                    id,
                    tag.m_128342_("Owner"),
                    tag.m_128461_("Name"),
                    dimension,
                    BlockPos.m_122022_(tag.m_128454_("Pos")),
                    tag.m_128471_("Shared")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();
        for (Anchor anchor : anchors.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Id", anchor.id());
            t.m_128362_("Owner", anchor.owner());
            t.m_128359_("Name", anchor.name());
            t.m_128359_("Dimension", anchor.dimension().toString());
            t.m_128356_("Pos", anchor.pos().m_121878_());
            t.m_128379_("Shared", anchor.shared());
            list.add(t);
        }
        nbt.m_128365_("Anchors", list);
        return nbt;
    }

    /**
     * Re-registering a known id keeps its stored name and shared flag, and only owner, dimension
     * and position come from the arguments. A null or blank name gets a default numbered by the
     * owner's anchor count plus one, so an owner with 2 anchors gets number 3.
     */
    public Anchor register(UUID id, UUID owner, String preferredName,
                           ResourceLocation dim, BlockPos pos, boolean shared) {
        Anchor prior = anchors.get(id);
        String name = prior != null ? prior.name() : preferredName;
        if (name == null || name.isBlank()) {
            long number = anchors.values().stream().filter(anchor -> anchor.owner().equals(owner)).count() + 1L;
            name = "Đạo Phù " + number;
        }
        Anchor anchor = new Anchor(id, owner, name, dim, pos.m_7949_(),
                prior == null ? shared : prior.shared());
        anchors.put(id, anchor);
        // Marks the data dirty so the change is written on the next save.
        m_77762_();
        return anchor;
    }

    @Nullable
    public Anchor find(UUID id) {
        return anchors.get(id);
    }

    /**
     * Builds a new list sorted by name and then by id string, which orders anchors that share a
     * name.
     */
    public List<Anchor> forOwner(UUID owner) {
        List<Anchor> list = new ArrayList<>();
        for (Anchor anchor : anchors.values()) {
            if (owner.equals(anchor.owner())) {
                list.add(anchor);
            }
        }
        list.sort(Comparator.comparing(Anchor::name)
                .thenComparing(anchor -> anchor.id().toString()));
        return list;
    }

    /**
     * Keeps anchors RiftAccess.canTravel allows for the visitor. The visitor's own anchors come
     * first because false sorts before true, then entries sort by name and id. The result from
     * toList is unmodifiable.
     */
    public List<Anchor> forPlayer(UUID visitor) {
        return anchors.values().stream()
                .filter(anchor -> RiftAccess.canTravel(anchor.owner(), anchor.shared(), visitor))
                .sorted(Comparator.comparing((Anchor anchor) -> !anchor.owner().equals(visitor))
                        .thenComparing(Anchor::name)
                        .thenComparing(anchor -> anchor.id().toString()))
                .toList();
    }

    /**
     * Returns false for an unknown id or when RiftAccess.canManage refuses the given player.
     * Otherwise only the shared flag changes.
     */
    public boolean share(UUID id, UUID owner, boolean shared) {
        Anchor old = anchors.get(id);
        if (old == null || !RiftAccess.canManage(old.owner(), owner)) return false;
        anchors.put(id, new Anchor(old.id(), old.owner(), old.name(), old.dimension(), old.pos(), shared));
        m_77762_();
        return true;
    }

    /**
     * Unlike share, this needs the exact owner. The name is stripped, and blank or
     * over-28-character results are refused, so "  Home  " is stored as "Home".
     */
    public boolean rename(UUID id, UUID owner, String name) {
        Anchor old = anchors.get(id);
        if (old == null || !old.owner().equals(owner)) return false;
        String clean = name.strip();
        if (clean.isBlank() || clean.length() > 28) return false;
        anchors.put(id, new Anchor(old.id(), old.owner(), clean, old.dimension(), old.pos(), old.shared()));
        m_77762_();
        return true;
    }

    /**
     * Removes the anchor only when its stored dimension and position match the arguments, so a
     * call for an old location leaves an anchor re-registered elsewhere under the same id in
     * place.
     */
    public void unregister(UUID id, ResourceLocation dim, BlockPos pos) {
        Anchor current = anchors.get(id);
        if (current != null && current.dimension().equals(dim) && current.pos().equals(pos)) {
            anchors.remove(id);
            m_77762_();
        }
    }
}
