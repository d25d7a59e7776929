// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (host stub, not the product).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player. Host side: made as {@code Player(level, name)}; the game mode is a host field
 * ({@link #setGameMode}: "survival", "creative", "adventure", "spectator") that sets the abilities;
 * the permission level is a host field (4 = op). Messages to the player are printed to standard output.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private String gameMode = "survival";
    private float exhaustion;
    /** Host side: the permission level (0-4; 4 = op). */
    public int permissionLevel = 4;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
        m_21153_(m_21233_());
    }

    // ---- host side: game mode -----------------------------------------------------------------

    /** Host side: sets the game mode ("survival", "creative", "adventure" or "spectator") and its abilities. */
    public void setGameMode(String mode) {
        this.gameMode = mode;
        boolean creative = mode.equals("creative");
        boolean spectator = mode.equals("spectator");
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || spectator;
        abilities.f_35936_ = creative || spectator;
        abilities.f_35935_ = spectator || (creative && abilities.f_35935_);
        abilities.f_35938_ = !(spectator || mode.equals("adventure"));
    }

    public boolean m_7500_() { // isCreative
        return gameMode.equals("creative");
    }

    @Override
    public boolean m_5833_() { // isSpectator
        return gameMode.equals("spectator");
    }

    public Abilities m_150110_() { // getAbilities
        return abilities;
    }

    // ---- identity, messages -----------------------------------------------------------------------

    @Override
    public Component m_7755_() { // getName
        return Component.m_237113_(name);
    }

    @Override
    public float m_20192_() { // getEyeHeight
        return 1.62F;
    }

    /** Shown on the action bar (overlay) or in chat; the stand-in prints it. */
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        System.out.println((actionBar ? "[actionbar " : "[chat ") + name + "] " + message.getString());
    }

    // ---- damage -------------------------------------------------------------------------------------

    @Override
    public boolean m_6673_(DamageSource source) { // isInvulnerableTo
        return super.m_6673_(source) || abilities.f_35934_;
    }

    public void m_36399_(float exhaustion) { // causeFoodExhaustion
        if (!abilities.f_35934_ && !m_9236_().f_46443_) this.exhaustion += exhaustion;
    }

    // ---- inventory, hands, armour ----------------------------------------------------------------------

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public ItemCooldowns m_36335_() { // getCooldowns
        return cooldowns;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    // ---- ticking ------------------------------------------------------------------------------------------

    /** The living tick, then the cooldowns, then each inventory stack's inventoryTick (Item.m_6883_). */
    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        cooldowns.m_41518_();
        if (m_213877_()) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                int slot = i < 36 ? i : i < 40 ? i - 36 : 0;
                stack.m_41666_(m_9236_(), this, slot, i == inventory.f_35977_);
            }
        }
    }

    // ---- save / load ------------------------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag t = stack.m_41739_(new CompoundTag());
            t.m_128405_("Slot", i);
            items.add(t);
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128359_("playerGameType", gameMode);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        inventory.m_6211_();
        ListTag items = tag.m_128437_("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag t = items.m_128728_(i);
            inventory.m_6836_(t.m_128451_("Slot"), ItemStack.m_41712_(t));
        }
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("playerGameType")) setGameMode(tag.m_128461_("playerGameType"));
    }
}
