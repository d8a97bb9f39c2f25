/*
 * Tests the rules beneath the game flow: saved anchor registration, renaming, sharing and lookups;
 * loading saved entries that may be malformed; the placements the route policy settles on; and who
 * holds an anchor reservation.
 */
package vn.zalrira.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class RulesTest {
    private static final ResourceLocation OVERWORLD = new ResourceLocation("overworld"), NETHER = new ResourceLocation("the_nether");
    private static final BlockPos POS = new BlockPos(1, 65, 1);
    private final UUID alex = UUID.randomUUID(), bob = UUID.randomUUID();

    @Test
    void savedDataKeepsNamesPerOwnerAndOnlyTheOwnerManages() throws Exception {
        RiftSavedData data = new RiftWorld().data();
        UUID first = UUID.randomUUID(), other = UUID.randomUUID();
        data.register(first, alex, "", OVERWORLD, POS, false);
        // Bob's null name falls back to Đạo Phù 1 even though Alex already registered an anchor,
        // so numbering counts each owner separately.
        assertEquals("Đạo Phù 1", data.register(other, bob, null, OVERWORLD, POS.m_7494_(), false).name());
        // The name is trimmed, so " Gate " is stored as Gate.
        assertTrue(data.rename(first, alex, " Gate "));
        assertTrue(data.share(first, alex, true));
        // Registering an id that is already known keeps the stored name and shared flag and
        // ignores the new ones.
        RiftSavedData.Anchor again = data.register(first, alex, "Other", OVERWORLD, POS, false);
        assertEquals("Gate", again.name());
        assertTrue(again.shared());

        // All four are refused: changes by a non-owner, a 29-character name and a blank name. The
        // entry stays exactly as before.
        assertFalse(data.rename(first, bob, "Bob's"));
        assertFalse(data.share(first, bob, false));
        assertFalse(data.rename(first, alex, "x".repeat(29)));
        assertFalse(data.rename(first, alex, "  "));
        assertEquals(new RiftSavedData.Anchor(first, alex, "Gate", OVERWORLD, POS, true), data.find(first));

        // Unregistering needs the dimension and position to match as well as the id, so neither
        // call removes the entry.
        data.unregister(first, NETHER, POS);
        data.unregister(first, OVERWORLD, POS.m_7494_());
        assertNotNull(data.find(first));
        // Bob's list holds his own anchor plus Alex's shared one, while forOwner counts only what
        // Alex owns.
        assertEquals(2, data.forPlayer(bob).size());
        assertEquals(1, data.forOwner(alex).size());
    }

    @Test
    void savedDataSkipsEntriesItCannotLoad() throws Exception {
        RiftWorld world = new RiftWorld();
        UUID good = UUID.randomUUID();
        ListTag list = new ListTag();
        // Three entries go in: a valid nether one, one whose dimension is not a valid resource
        // location, and one with no owner. Only the first loads.
        for (String dimension : new String[] {"minecraft:the_nether", "Bad Dimension!"}) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", dimension.startsWith("Bad") ? UUID.randomUUID() : good);
            tag.m_128362_("Owner", alex);
            tag.m_128359_("Name", "Forge");
            tag.m_128359_("Dimension", dimension);
            tag.m_128356_("Pos", POS.m_121878_());
            list.add(tag);
        }
        CompoundTag noOwner = new CompoundTag();
        noOwner.m_128362_("Id", UUID.randomUUID());
        noOwner.m_128359_("Dimension", "minecraft:overworld");
        list.add(noOwner);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Anchors", list);
        // The entries sit in the overworld's m_8895_() map under that key before the saved data is
        // first read.
        world.overworld.m_8895_().saved.put("hwzarift_points_v04", saved);

        RiftSavedData data = world.data();
        // Shared was never written, so it loads as false.
        assertEquals(new RiftSavedData.Anchor(good, alex, "Forge", NETHER, POS, false), data.find(good));
        assertEquals(1, data.forOwner(alex).size());
    }

    @Test
    void routePolicyTakesTheFarthestAndHighestClearPlacement() {
        // With every spot clear the result is 2 blocks at lift 0.65. Allowing only lift under 0.5
        // gives (2, 0.35), and allowing only blocks under 2 gives (1, 0.65).
        assertEquals(new RiftRoutePolicy.Source(2, 0.65F), RiftRoutePolicy.source((blocks, lift) -> true));
        assertEquals(new RiftRoutePolicy.Source(2, 0.35F), RiftRoutePolicy.source((blocks, lift) -> lift < 0.5F));
        assertEquals(new RiftRoutePolicy.Source(1, 0.65F), RiftRoutePolicy.source((blocks, lift) -> blocks < 2));
        assertNull(RiftRoutePolicy.source((blocks, lift) -> false));
        // An exit accepted only below distance 2 at lift 0 comes out at 1.6. One accepted only at
        // distance 0 takes lift 0.65 first.
        assertEquals(new RiftRoutePolicy.Exit(1.6F, 0.0F), RiftRoutePolicy.exit((distance, lift) -> distance < 2F && lift == 0F));
        assertEquals(new RiftRoutePolicy.Exit(0.0F, 0.65F), RiftRoutePolicy.exit((distance, lift) -> distance == 0F));
        assertNull(RiftRoutePolicy.exit((distance, lift) -> false));
    }

    @Test
    void reservationIsHeldByOneTravellerUntilTheyRelease() {
        RiftReservations reservations = new RiftReservations();
        UUID point = UUID.randomUUID();
        // The holder may acquire again, a release by anyone else is ignored, and only the holder's
        // release frees the point.
        assertTrue(reservations.acquire(point, alex));
        assertTrue(reservations.acquire(point, alex));
        assertFalse(reservations.acquire(point, bob));
        reservations.release(point, bob);
        assertFalse(reservations.acquire(point, bob));
        reservations.release(point, alex);
        assertTrue(reservations.acquire(point, bob));
    }
}
