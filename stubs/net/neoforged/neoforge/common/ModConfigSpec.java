// Stand-in for the loader's ModConfigSpec (stubs/; not part of the mod).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    /**
     * This is only a flag and no file is read, so a value reads as its default until the host
     * calls set, whereas NeoForge fills values from the config file.
     */
    private boolean loaded;

    private ModConfigSpec() {}

    /** Host hook: values become readable (defaults unless set). */
    public void load() { loaded = true; }

    /** Host hook: values become unreadable again (server stopped). */
    public void unload() { loaded = false; }

    public boolean isLoaded() { return loaded; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder() {}

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, v -> v >= min && v <= max));
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, v -> v >= min && v <= max));
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def, v -> true));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            String path = ((ConfigValue<?>) value).path;
            for (ConfigValue<?> v : values) {
                if (v.path.equals(path)) throw new IllegalArgumentException("Duplicate config path " + path);
            }
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<T> valid;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<T> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value != null ? value : defaultValue;
        }

        /** Host hook: sets the value; null or out of range falls back to the default. */
        public void set(T newValue) {
            value = newValue != null && valid.test(newValue) ? newValue : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer def, Predicate<Integer> valid) { super(path, def, valid); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double def, Predicate<Double> valid) { super(path, def, valid); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean def, Predicate<Boolean> valid) { super(path, def, valid); }
    }
}
