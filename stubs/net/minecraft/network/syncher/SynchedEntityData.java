// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData (host stub, not the product).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** An entity's synched values by accessor id; the host sends them to the client's copy of the entity. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) { // defineId
        synchronized (ID_POOL) {
            int id;
            if (ID_POOL.containsKey(clazz)) {
                id = ID_POOL.get(clazz) + 1;
            } else {
                int last = -1;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_POOL.containsKey(c)) {
                        last = ID_POOL.get(c);
                        break;
                    }
                }
                id = last + 1;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_POOL.put(clazz, id);
            return serializer.m_135021_(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { // define
        int id = key.m_135015_();
        // Minecraft's define also rejects an id above 254 and an unregistered serializer; this
        // stub checks only for a duplicate id.
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; } // get

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { // set
        DataItem<T> item = item(key);
        if (!java.util.Objects.equals(value, item.value)) {
            // Unlike Minecraft, which also calls the entity's onSyncedDataUpdated for the changed
            // key here, this stub only stores the value and marks it dirty.
            item.value = key.m_135016_().m_7020_(value);
            item.dirty = true;
            dirty = true;
        }
    }

    /** Host side: what the entity-data packets carry to the client's copy (all values when it is added, then the dirty ones). */
    public void sendTo(SynchedEntityData client, boolean all) {
        for (DataItem<?> item : items.values()) {
            if (all || item.dirty) client.assign(item);
            item.dirty = false;
        }
        dirty = false;
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataItem<T> from) {
        DataItem<T> to = (DataItem<T>) items.get(from.accessor.m_135015_());
        if (to != null) to.value = from.accessor.m_135016_().m_7020_(from.value);
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
