// Stand-in for the game's RandomSource (stubs/; not part of the mod).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    int nextInt(int bound);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    /** Host hook: a seeded source, for repeatable runs. */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
