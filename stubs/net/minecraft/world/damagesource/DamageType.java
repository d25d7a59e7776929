// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType (host stub, not the product).
package net.minecraft.world.damagesource;

/** A damage type: its death-message id and exhaustion (as in data/<ns>/damage_type/<path>.json). */
public record DamageType(String msgId, float exhaustion) {
}
