// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameRules (host stub, not the product).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only three rules exist and their values cannot be changed, unlike Minecraft's GameRules, which
 * defines many rules and lets commands set them.
 */
public class GameRules {
    private static final Map<Key<?>, Object> DEFAULTS = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true); // RULE_MOBGRIEFING
    public static final Key<BooleanValue> f_46134_ = bool("doMobSpawning", true); // RULE_DOMOBSPAWNING
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true); // RULE_DAYLIGHT

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() {
        for (Map.Entry<Key<?>, Object> e : DEFAULTS.entrySet()) {
            if (e.getValue() instanceof Boolean b) rules.put(e.getKey(), new BooleanValue(b));
        }
    }

    private static Key<BooleanValue> bool(String id, boolean value) {
        Key<BooleanValue> key = new Key<>(id);
        DEFAULTS.put(key, value);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { // getRule
        return (T) rules.get(key);
    }

    public boolean m_46207_(Key<BooleanValue> key) { // getBoolean
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() { // get
            return value;
        }

    }
}
