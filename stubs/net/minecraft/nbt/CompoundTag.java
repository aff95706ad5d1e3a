// Stand-in for the game's CompoundTag (stubs/; not part of the mod).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * String-keyed tag map kept in insertion order; numbers, strings and UUID int arrays are wrapped
 * in one Value record instead of the game's typed tags, there is no binary or text serialization,
 * and toString prints a map rather than the game's SNBT.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** Plain value (Integer, Float, String, or int[4] for a UUID). */
    private record Value(Object value) implements Tag {
        @Override
        public Tag copy() {
            return value instanceof int[] a ? new Value(a.clone()) : this;
        }

        @Override
        public String toString() {
            return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value);
        }
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    private @Nullable Object raw(String key) {
        return tags.get(key) instanceof Value v ? v.value() : null;
    }

    public int getInt(String key) {
        return raw(key) instanceof Number n ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return raw(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public String getString(String key) {
        return raw(key) instanceof String s ? s : "";
    }

    /** The stored compound itself, or a new unattached one when missing. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean hasUUID(String key) {
        return raw(key) instanceof int[] a && a.length == 4;
    }

    public UUID getUUID(String key) {
        if (!(raw(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("No UUID stored under " + key);
        }
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public void putInt(String key, int value) {
        tags.put(key, new Value(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new Value(value));
    }

    public void putString(String key, String value) {
        tags.put(key, new Value(value));
    }

    public void putUUID(String key, UUID id) {
        long hi = id.getMostSignificantBits();
        long lo = id.getLeastSignificantBits();
        tags.put(key, new Value(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    public @Nullable Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.tags.put(k, v.copy()));
        return out;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
