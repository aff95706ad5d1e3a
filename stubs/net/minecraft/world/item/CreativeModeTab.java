// Stand-in for the game's CreativeModeTab (stubs/; not part of the mod).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> iconSupplier;
    private final DisplayItemsGenerator generator;
    private ItemStack icon;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.iconSupplier = builder.icon;
        this.generator = builder.displayItems;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return title;
    }

    /** The icon, made once from the supplier on first read. */
    public ItemStack getIconItem() {
        if (icon == null) {
            icon = iconSupplier.get();
        }
        return icon;
    }

    /** Runs the display-items generator and returns what it put out. */
    public List<ItemStack> buildContents() {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    public static class Builder {
        private Component title = Component.literal("");
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItems = (parameters, output) -> { };

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /**
     * Carries nothing here, while the game's parameters hold the enabled features, the operator
     * flag and a registry lookup.
     */
    public record ItemDisplayParameters() {
    }

    /**
     * Takes only items here, while the game's Output also takes stacks and a tab visibility.
     */
    public interface Output {
        void accept(ItemLike item);
    }
}
