/*
 * Checks the mod's loaded state in four ways. It counts the mod's entries in each Forge registry,
 * and checks that the main creative tab lists the mod's items in the same order as ModItems
 * registers them. It also checks the size of ModBlocks.BOMBS and confirms that both configs can be
 * read. The counts are exact, so adding or removing content means updating them here.
 */
package com.cybevel.atomicimpact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.registry.ModBlocks;
import com.cybevel.atomicimpact.registry.ModCreativeTabs;
import com.cybevel.atomicimpact.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ModLoadingTest extends HostTest {

    /**
     * Counts the values whose key's m_135827_ is "atomicimpact". The unchecked cast to
     * IForgeRegistry<Object> is what lets getKey accept a value of the wildcard type.
     */
    private static long ours(IForgeRegistry<?> registry) {
        return registry.getValues().stream()
                .filter(v -> "atomicimpact".equals(((IForgeRegistry<Object>) registry).getKey(v).m_135827_())).count();
    }

    @Test
    void loadingRegistersTheModsContentAndLoadsItsConfigs() {
        // Exact figures: registering one more block, item or sound makes the matching assertion
        // fail until its number is raised.
        assertEquals(28, ours(ForgeRegistries.BLOCKS));
        assertEquals(43, ours(ForgeRegistries.ITEMS));
        assertEquals(4, ours(ForgeRegistries.ENTITY_TYPES));
        assertEquals(1, ours(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(58, ours(ForgeRegistries.SOUND_EVENTS));
        assertEquals(2, ours(ForgeRegistries.MOB_EFFECTS));
        assertEquals(7, ours(ForgeRegistries.PARTICLE_TYPES));
        // Reads the registry that DeferredRegister.registryFor resolves for Registries.f_279569_;
        // the mod owns exactly one entry there.
        assertEquals(1, ours(DeferredRegister.registryFor(Registries.f_279569_)));
        // the tab lists every item of the mod
        assertEquals(ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).toList(),
                ModCreativeTabs.MAIN.get().displayItems().stream().map(ItemStack::m_41720_).toList());
        // BOMBS holds 25 entries, while the mod registers 28 blocks in all.
        assertEquals(25, ModBlocks.BOMBS.size());
        // configs answer (an unloaded one would throw)
        assertTrue(AIConfig.ALLOW_REDSTONE.get() != null && AIClientConfig.SPEC.isLoaded());
    }
}
