// Stand-in for the game's Component (stubs/; not part of the mod).
package net.minecraft.network.chat;

public interface Component {
    /** The text a player would read: literal text, or the en_us translation formatted with its args. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }
}
