// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance (host stub, not the product).
package net.minecraft.world;

/** The local difficulty: the base difficulty scaled up with the level's age and the chunk's inhabited time. */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        if (base == Difficulty.PEACEFUL) {
            this.effectiveDifficulty = 0.0F;
        } else {
            float age = clamp((levelTime - 72000.0F) / 1440000.0F) * 0.25F;
            float local = clamp(chunkInhabitedTime / 3600000.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F);
            local += Math.min(Math.max(moonBrightness * 0.25F, 0.0F), age);
            if (base == Difficulty.EASY) local *= 0.5F;
            this.effectiveDifficulty = base.m_19028_() * (0.75F + age + local);
        }
    }

    private static float clamp(float v) {
        return Math.max(0.0F, Math.min(1.0F, v));
    }

}
