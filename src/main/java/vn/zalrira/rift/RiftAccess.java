package vn.zalrira.rift;

import java.util.UUID;

/** Who may travel to and who may manage an anchor. */
public final class RiftAccess {
    private RiftAccess() {}

    public static boolean canTravel(UUID owner, boolean shared, UUID visitor) { return shared || owner.equals(visitor); }

    public static boolean canManage(UUID owner, UUID actor) { return owner.equals(actor); }
}
