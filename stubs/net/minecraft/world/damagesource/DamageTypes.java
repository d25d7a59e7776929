// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes (host stub, not the product).
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /**
     * Only this key is declared here, while the game's interface has a key constant for every
     * vanilla damage type.
     */
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt"); // LIGHTNING_BOLT

    /** Vanilla damage types (path -> message id), built in as the game's own data pack holds them. */
    Map<String, String> VANILLA = Map.ofEntries(
            Map.entry("in_fire", "inFire"), Map.entry("lightning_bolt", "lightningBolt"),
            Map.entry("on_fire", "onFire"), Map.entry("lava", "lava"), Map.entry("hot_floor", "hotFloor"),
            Map.entry("in_wall", "inWall"), Map.entry("cramming", "cramming"), Map.entry("drown", "drown"),
            Map.entry("starve", "starve"), Map.entry("cactus", "cactus"), Map.entry("fall", "fall"),
            Map.entry("fly_into_wall", "flyIntoWall"), Map.entry("fell_out_of_world", "outOfWorld"),
            Map.entry("generic", "generic"), Map.entry("magic", "magic"), Map.entry("wither", "wither"),
            Map.entry("dragon_breath", "dragonBreath"), Map.entry("dry_out", "dryout"),
            Map.entry("sweet_berry_bush", "sweetBerryBush"), Map.entry("freeze", "freeze"),
            Map.entry("stalagmite", "stalagmite"), Map.entry("falling_block", "fallingBlock"),
            Map.entry("falling_anvil", "anvil"), Map.entry("falling_stalactite", "fallingStalactite"),
            Map.entry("sting", "sting"), Map.entry("mob_attack", "mob"), Map.entry("mob_attack_no_aggro", "mob"),
            Map.entry("player_attack", "player"), Map.entry("arrow", "arrow"), Map.entry("trident", "trident"),
            Map.entry("mob_projectile", "mob"), Map.entry("fireworks", "fireworks"),
            Map.entry("fireball", "fireball"), Map.entry("unattributed_fireball", "onFire"),
            Map.entry("wither_skull", "witherSkull"), Map.entry("thrown", "thrown"),
            Map.entry("indirect_magic", "indirectMagic"), Map.entry("thorns", "thorns"),
            Map.entry("explosion", "explosion"), Map.entry("player_explosion", "explosion.player"),
            Map.entry("sonic_boom", "sonic_boom"), Map.entry("bad_respawn_point", "badRespawnPoint"),
            Map.entry("outside_border", "outsideBorder"), Map.entry("generic_kill", "genericKill"));

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }

    /** Host side: the damage type for a key, vanilla built in, others from data/<ns>/damage_type/<path>.json on the
     *  class path; null where there is none (the registry then fails as the game does). */
    @Nullable
    static DamageType load(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        String file = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = DamageTypes.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(file)) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
                    // Reads only message_id and exhaustion, with exhaustion defaulting to zero;
                    // the game's damage type format also has a required scaling field and optional
                    // effects, which this ignores.
                    return new DamageType(json.get("message_id").getAsString(), exhaustion);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (id.m_135827_().equals("minecraft") && VANILLA.containsKey(id.m_135815_())) {
            String path = id.m_135815_();
            float exhaustion = path.equals("starve") || path.equals("fell_out_of_world") || path.equals("outside_border")
                    || path.equals("generic_kill") || path.equals("drown") ? 0.0F : 0.1F;
            return new DamageType(VANILLA.get(path), exhaustion);
        }
        return null;
    }
}
