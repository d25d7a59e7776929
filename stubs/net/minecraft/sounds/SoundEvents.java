// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (host stub, not the product).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11678_ = register("item.armor.equip_generic"); // ARMOR_EQUIP_GENERIC
    public static final SoundEvent f_11874_ = register("item.firecharge.use"); // FIRECHARGE_USE
    public static final SoundEvent f_11911_ = register("entity.generic.drink"); // GENERIC_DRINK
    public static final SoundEvent f_11942_ = register("item.flintandsteel.use"); // FLINTANDSTEEL_USE
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12098_ = register("entity.llama.spit"); // LLAMA_SPIT
    public static final SoundEvent f_12321_ = register("entity.player.burp"); // PLAYER_BURP
    public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
    public static final SoundEvent f_12344_ = register("entity.sheep.shear"); // SHEEP_SHEAR
    public static final SoundEvent f_12470_ = register("entity.slime.squish"); // SLIME_SQUISH
    public static final SoundEvent f_12525_ = register("block.tripwire.detach"); // TRIPWIRE_DETACH
    public static final SoundEvent f_215711_ = register("block.mud.place"); // MUD_PLACE

    /**
     * Registers into Forge's sound registry as the class loads; the game's version registers into
     * its built-in sound event registry instead.
     */
    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent event = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, event);
        return event;
    }
}
