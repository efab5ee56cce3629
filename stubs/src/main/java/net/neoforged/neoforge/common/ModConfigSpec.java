// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads the file, sets missing or invalid entries back to their defaults, and writes it when anything changed. */
    public void load(Path file) {
        // NeoForge's ModConfigSpec has no such method, since its config system reads and corrects
        // the file once the spec is registered; in this stub nothing is read until load is called.
        CommentedConfig stored = TomlFormat.newConfig();
        try {
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file)) {
                    stored = new TomlParser().parse(in);
                }
            }
            CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
            boolean changed = !Files.exists(file);
            for (ConfigValue<?> v : values) {
                Object raw = stored.get(v.path);
                Object good = v.accept(raw);
                if (good == null) {
                    if (raw != null) {
                        LoggerFactory.getLogger(ModConfigSpec.class).warn("{} = {} is invalid; set back to {}", v.path, raw, v.defaultValue);
                    }
                    good = v.defaultValue;
                    changed = true;
                }
                changed |= !v.commentText().equals(stored.getComment(v.path));
                out.set(v.path, good);
                out.setComment(v.path, v.commentText());
                v.loaded = good;
            }
            if (changed) {
                try (Writer w = Files.newBufferedWriter(file)) {
                    new TomlWriter().write(out, w);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not load config " + file, e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = "";
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        String comment;
        ModConfigSpec spec;
        Object loaded;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public String getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getComment() {
            return comment;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return (T) loaded;
        }

        /** The stored value in this value's type, or null when it is missing, of another type or out of range. */
        abstract T accept(Object raw);

        String range() {
            return "";
        }

        String commentText() {
            return range().isEmpty() ? comment : comment + "\nRange: " + range();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer accept(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long n = ((Number) raw).longValue();
            return n < min || n > max ? null : (int) n;
        }

        @Override
        String range() {
            return min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double accept(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double d = n.doubleValue();
            return d < min || d > max ? null : d;
        }

        @Override
        String range() {
            return min + " ~ " + max;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Boolean accept(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }
}
