// Stand-in for the game's Holder (stubs/; not part of the mod).
package net.minecraft.core;

public interface Holder<T> {
    T value();

    /** Same value object. */
    default boolean is(Holder<T> other) {
        return this == other || value() == other.value();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
