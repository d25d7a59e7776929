// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ThreadedLevelLightEngine (host stub, not the product).
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
}
