/*
 * Registers the mod's single creative-mode tab under the atomicimpact namespace; the tab uses the
 * standard nuke as its icon and lists every entry of ModItems.ITEMS, and TABS must be registered
 * on the mod event bus before MAIN resolves.
 */
package com.cybevel.atomicimpact.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** The mod's creative tab. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "atomicimpact");

    /**
     * Both suppliers run lazily, so item registration finishes before the icon or contents are
     * read, and new ModItems entries appear automatically.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.atomicimpact"))
                    .m_257737_(() -> new ItemStack(ModItems.STANDARD_NUKE.get()))
                    .m_257501_((params, output) -> {
                        // Every item of the mod.
                        ModItems.ITEMS.getEntries().forEach(entry -> output.m_246326_(entry.get()));
                    })
                    .m_257652_());

    private ModCreativeTabs() {}
}
