package com.cybevel.atomicimpact.item;

import net.minecraft.world.item.Item;

/**
 * Geiger counter. Held in either hand it shows the radiation dial and clicks with the local rate;
 * the server and client check for it by type, so the item itself carries nothing more.
 */
public class GeigerCounterItem extends Item {

    /**
     * The properties are passed straight through, and nothing is added beyond the type.
     */
    public GeigerCounterItem(Item.Properties properties) {
        super(properties);
    }
}
