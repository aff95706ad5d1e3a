// Stand-in for the game's DataComponents (stubs/; not part of the mod).
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/**
 * Only the custom-data component type exists here, named by a string.
 */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new Named<>("minecraft:custom_data");

    private DataComponents() {
    }

    private static final class Named<T> implements DataComponentType<T> {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
