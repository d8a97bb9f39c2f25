/*
 * Maps each rift point to the traveller holding it, and grants a point only when it is free or
 * already held by that same traveller.
 */
package vn.zalrira.rift;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Tracks which traveller currently holds each rift point. */
public final class RiftReservations {
    private final Map<UUID, UUID> occupants = new HashMap<>();

    public boolean acquire(UUID point, UUID traveller) {
        UUID existing = occupants.putIfAbsent(point, traveller);
        return existing == null || existing.equals(traveller);
    }

    public void release(UUID point, UUID traveller) {
        // Removes only that traveller's hold; a release by anyone else leaves the point reserved.
        occupants.remove(point, traveller);
    }
}
