// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CropBlock (host stub, not the product).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CropBlock extends Block {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
