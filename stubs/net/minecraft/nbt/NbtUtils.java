// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils (host stub, not the product).
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {}

    /** A block state as {Name: "ns:id", Properties: {name: value, ...}}. */
    public static CompoundTag m_129202_(BlockState state) { // writeBlockState
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                props.m_128359_(e.getKey().m_61708_(), valueName(e.getKey(), e.getValue()));
            }
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** Reads what m_129202_ writes; blocks are looked up in Forge's block registry (the getter may be null here). */
    public static BlockState m_247651_(@Nullable HolderGetter<Block> blocks, CompoundTag tag) { // readBlockState
        if (!tag.m_128425_("Name", 8)) return Blocks.f_50016_.m_49966_();
        // A malformed name gives air here; the game builds the id directly, which throws on such a
        // name.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        if (id == null || !ForgeRegistries.BLOCKS.containsKey(id)) return Blocks.f_50016_.m_49966_();
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        BlockState state = block.m_49966_();
        if (tag.m_128425_("Properties", 10)) {
            CompoundTag props = tag.m_128469_("Properties");
            StateDefinition<Block, BlockState> def = block.m_49965_();
            for (String name : props.m_128431_()) {
                Property<?> p = def.m_61081_(name);
                if (p != null) state = withValue(state, p, props.m_128461_(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        // A value the property cannot parse leaves the state as it was, silently; the game does
        // the same but logs a warning.
        Optional<T> v = p.m_6215_(value);
        return v.isPresent() ? state.m_61124_(p, v.get()) : state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property p, Comparable v) {
        return p.m_6940_(v);
    }

}
