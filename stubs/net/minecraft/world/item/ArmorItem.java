// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ArmorItem (host stub, not the product).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A piece of armour: its durability comes from the material; used in the air it swaps into its slot. */
public class ArmorItem extends Item {
    protected final Type f_265916_; // type
    protected final ArmorMaterial f_40470_; // material

    /**
     * No armour or toughness attribute modifiers are built in this stub, unlike the game's
     * ArmorItem.
     */
    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40470_ = material;
        this.f_265916_ = type;
    }

    public EquipmentSlot m_40402_() { // getEquipmentSlot
        return f_265916_.m_266308_();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        if (ItemStack.m_41728_(held, worn)) return InteractionResultHolder.m_19100_(held);
        ItemStack back = worn.m_41619_() ? held : worn.m_278832_();
        ItemStack equip = held.m_278832_();
        // No equip sound plays here, unlike the game.
        player.m_8061_(slot, equip);
        return InteractionResultHolder.m_19092_(back, level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() { // getSlot
            return slot;
        }

    }
}
