// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (host stub, not the product).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A config specification: a tree of value specs (comment, default, validator, range) and the matching tree of
 * {@link ConfigValue}s. Values answer only once a config (a TOML file) has been accepted.
 */
public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ForgeConfigSpec");

    private final Config spec;
    private final Config values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Config spec, Config values, Map<List<String>, String> levelComments) {
        this.spec = spec;
        this.values = values;
        this.levelComments = levelComments;
    }

    /** Tree of {@link ValueSpec}s, by path. */
    public UnmodifiableConfig getSpec() {
        return spec;
    }

    /** Tree of {@link ConfigValue}s, sections as nested configs, in definition order. */
    public UnmodifiableConfig getValues() {
        return values;
    }

    public boolean isLoaded() {
        return childConfig != null;
    }

    public void save() {
        Objects.requireNonNull(childConfig, "Cannot save config value without assigned Config object present");
        if (childConfig instanceof FileConfig file) {
            file.save();
        }
    }

    /**
     * Host: takes the loaded config data. Missing or invalid entries are corrected (as Forge does: a number of the
     * right type out of range is clamped to the range, anything else falls back to the default), unknown keys are
     * removed, comments are written; the file is saved when something changed.
     */
    public void acceptConfig(CommentedConfig data) {
        if (correct(spec, data, new ArrayList<>()) > 0 && data instanceof FileConfig file) {
            file.save();
        }
        this.childConfig = data;
        clearCaches(values);
    }

    private static void clearCaches(UnmodifiableConfig cfg) {
        for (Object o : cfg.valueMap().values()) {
            if (o instanceof ConfigValue<?> v) {
                v.cachedValue = null;
            } else if (o instanceof UnmodifiableConfig sub) {
                clearCaches(sub);
            }
        }
    }

    private int correct(UnmodifiableConfig specLevel, CommentedConfig config, List<String> parentPath) {
        int count = 0;
        Map<String, Object> configMap = config.valueMap();
        for (Map.Entry<String, Object> e : specLevel.valueMap().entrySet()) {
            String key = e.getKey();
            Object specValue = e.getValue();
            Object configValue = configMap.get(key);
            List<String> path = new ArrayList<>(parentPath);
            path.add(key);
            String comment;
            if (specValue instanceof Config section) {
                if (!(configValue instanceof CommentedConfig)) {
                    configValue = config.createSubConfig();
                    configMap.put(key, configValue);
                    count++;
                }
                count += correct(section, (CommentedConfig) configValue, path);
                comment = levelComments.get(path);
            } else {
                ValueSpec vs = (ValueSpec) specValue;
                if (!vs.test(configValue)) {
                    Object corrected = vs.correct(configValue);
                    if (configValue != null) {
                        LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", path), configValue, corrected);
                    }
                    configMap.put(key, corrected);
                    count++;
                }
                comment = vs.getComment();
            }
            if (comment != null && !Objects.equals(config.getComment(key), comment)) {
                config.setComment(key, comment);
                count++;
            }
        }
        for (Iterator<Map.Entry<String, Object>> it = configMap.entrySet().iterator(); it.hasNext(); ) {
            if (!specLevel.contains(it.next().getKey())) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    /** Builds a spec: comment() applies to the next push() or define(). */
    public static class Builder {
        private final Config storage = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment.length > 0) {
                levelComments.put(new ArrayList<>(currentPath), String.join("\n", comment));
                comment = new String[0];
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        /**
         * Forge's Builder also offers defineEnum, defineList, a generic define, translation and
         * worldRestart; this stub defines only booleans and ranged ints and doubles.
         */
        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(this, add(path, new ValueSpec(defaultValue, Boolean.class,
                    o -> o instanceof Boolean, null)), () -> defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(this, add(path, ranged(defaultValue, new Range<>(Integer.class, min, max))), () -> defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(this, add(path, ranged(defaultValue, new Range<>(Double.class, min, max))), () -> defaultValue);
        }

        private <V extends Comparable<? super V>> ValueSpec ranged(V defaultValue, Range<V> range) {
            String[] c = Arrays.copyOf(comment, comment.length + 1);
            c[comment.length] = "Range: " + range;
            comment = c;
            return new ValueSpec(defaultValue, range.clazz, range::test, range);
        }

        private List<String> add(String path, ValueSpec spec) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            spec.comment = comment.length == 0 ? null : String.join("\n", comment);
            comment = new String[0];
            storage.set(full, spec);
            return full;
        }

        /**
         * Forge checks that no comment is left pending when building and throws if one is, but
         * this stub drops a comment() that no push() or define() consumed.
         */
        public ForgeConfigSpec build() {
            Config valueCfg = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
            for (ConfigValue<?> v : values) {
                valueCfg.set(v.getPath(), v);
            }
            ForgeConfigSpec ret = new ForgeConfigSpec(storage, valueCfg, levelComments);
            values.forEach(v -> v.spec = ret);
            return ret;
        }
    }

    /** A number range; {@link #correct} clamps a number of the right type and falls back to the default otherwise. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public boolean test(Object t) {
            if (!clazz.isInstance(t)) {
                return false;
            }
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        public Object correct(Object value, Object def) {
            if (!clazz.isInstance(value)) {
                return def;
            }
            V c = clazz.cast(value);
            return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : value;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "> " + min;
                if (min.equals(Integer.MIN_VALUE)) return "< " + max;
            }
            return min + " ~ " + max;
        }
    }

    /** What is known about one value: comment, default, validator, range. */
    public static class ValueSpec {
        private String comment;
        private final Object defaultValue;
        private final Class<?> clazz;
        private final Predicate<Object> validator;
        private final Range<?> range;

        private ValueSpec(Object defaultValue, Class<?> clazz, Predicate<Object> validator, Range<?> range) {
            this.defaultValue = defaultValue;
            this.clazz = clazz;
            this.validator = validator;
            this.range = range;
        }

        public String getComment() {
            return comment;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }

        public Object correct(Object value) {
            return range == null ? defaultValue : range.correct(value, defaultValue);
        }

    }

    /**
     * Forge's ConfigValue also has getDefault() and save(); this stub offers only get(), set() and
     * getPath().
     */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;
        private T cachedValue;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            parent.values.add(this);
        }

        public List<String> getPath() {
            return new ArrayList<>(path);
        }

        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.childConfig == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            if (cachedValue == null) {
                cachedValue = getRaw(spec.childConfig, path, defaultSupplier);
            }
            return cachedValue;
        }

        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            return config.getOrElse(path, defaultSupplier);
        }

        public void set(T value) {
            Objects.requireNonNull(spec, "Cannot set config value before spec is built");
            if (spec.childConfig == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.childConfig.set(path, value);
            cachedValue = value;
        }

    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof Number n ? n.intValue() : defaultSupplier.get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof Number n ? n.doubleValue() : defaultSupplier.get();
        }
    }

}
