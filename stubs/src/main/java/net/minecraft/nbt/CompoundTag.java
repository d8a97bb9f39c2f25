// Stand-in for Minecraft's CompoundTag: values are kept as plain Java objects.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }

    /**
     * Ignores the element type, unlike Minecraft's CompoundTag, which returns an empty list when
     * the stored elements differ.
     */
    public ListTag m_128437_(String key, int type) { return values.get(key) instanceof ListTag list ? list : new ListTag(); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0L; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
}
