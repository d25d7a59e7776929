/*
 * Checks that every translation key the mod can build resolves to English text. It collects keys
 * from three places: quoted literals found in the main Java sources, three tooltip keys per
 * non-hidden bomb type, and the description ids of the mod's blocks, items, entity types and
 * effects. Each key is then passed to Component, and a key whose text comes back unchanged counts
 * as missing. The final equality check fails with every missing key listed in sorted order.
 */
package com.cybevel.atomicimpact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.cybevel.atomicimpact.block.BombType;

import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LanguageTest extends HostTest {
    /**
     * Group 1 is the key without its quotes. The pattern needs one of five prefixes, then
     * ".atomicimpact", then lowercase letters, dots and underscores. The last character must be a
     * letter or underscore, so a literal ending in a dot, or one holding digits or capitals, is
     * not collected.
     */
    private static final Pattern KEY = Pattern.compile("\"((?:message|tooltip|command|hud|itemGroup)\\.atomicimpact[.a-z_]*[a-z_])\"");

    @Test
    void everyKeyTheModBuildsResolvesToEnglish() throws IOException {
        List<String> keys = new ArrayList<>();
        // The root comes from the basedir property, or the working directory when it is unset.
        // Try-with-resources closes the walk stream.
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("basedir", "."), "src/main/java"))) {
            // Casting the method reference to Iterable lets a plain for-each run over the stream.
            // The IOException from readString can then propagate, which a lambda could not let
            // through.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = KEY.matcher(Files.readString(f));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // These keys are assembled at runtime, so no literal for the scan to find exists. A type
        // with id x adds tooltip.atomicimpact.class.x, desc.x and radius.x.
        for (BombType type : BombType.values()) {
            if (type.isHidden()) continue;
            for (String part : new String[] {"class.", "desc.", "radius."}) keys.add("tooltip.atomicimpact." + part + type.id());
        }
        // Entries whose key's m_135827_ is "atomicimpact" contribute their m_7705_ id; the item,
        // entity and effect streams below do the same with their own methods.
        ForgeRegistries.BLOCKS.getValues().stream().filter(b -> ForgeRegistries.BLOCKS.getKey(b).m_135827_().equals("atomicimpact"))
                .forEach(b -> keys.add(b.m_7705_()));
        ForgeRegistries.ITEMS.getValues().stream().filter(i -> ForgeRegistries.ITEMS.getKey(i).m_135827_().equals("atomicimpact"))
                .forEach(i -> keys.add(i.m_5524_()));
        ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(e -> ForgeRegistries.ENTITY_TYPES.getKey(e).m_135827_().equals("atomicimpact"))
                .forEach(e -> keys.add(e.m_20675_()));
        ForgeRegistries.MOB_EFFECTS.getValues().stream().filter(e -> ForgeRegistries.MOB_EFFECTS.getKey(e).m_135827_().equals("atomicimpact"))
                .forEach(e -> keys.add(e.m_19481_()));
        // Duplicates are kept, so this counts hits, not distinct keys. The floor catches a walk
        // that finds almost nothing, such as one run from the wrong basedir.
        assertTrue(keys.size() > 190);
        TreeSet<String> missing = new TreeSet<>();
        for (String key : keys) {
            if (key.endsWith(".")) continue; // a prefix completed by the code
            // A key is treated as unresolved when m_237115_ builds a component whose string equals
            // the key itself.
            if (Component.m_237115_(key).getString().equals(key)) missing.add(key);
        }
        assertEquals(new TreeSet<>(), missing);
    }
}
