/*
 * Drives the mod's config screen through the host's screen, click and type commands. It reads the
 * effects page, flips a switch and types valid and invalid numbers. It then moves to the gameplay
 * page, does the same, and presses Done. Finally it checks the saved values and both TOML files on
 * disk. The settings it changes are read first, then restored and saved again in finally.
 */
package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.AIConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.components.EditBox;
import org.junit.jupiter.api.Test;

class AIConfigScreenTest extends HostTest {

    /** The index of the widget whose text starts with the label, in a `screen` listing. */
    private static String at(String listing, String label) {
        // Each listing line has the form "index: text". Splitting at the first ": " only lets
        // labels that contain a colon still match, and the first widget whose text starts with the
        // label wins.
        for (String line : listing.split("\n")) {
            String[] parts = line.trim().split(": ", 2);
            if (parts.length == 2 && parts[1].startsWith(label)) return parts[0];
        }
        // A missing label fails the test and shows the whole listing.
        throw new AssertionError(label + " not in " + listing);
    }

    @Test
    void bothPagesShowEditRefuseBadNumbersAndDoneSavesBothConfigs() throws IOException {
        // These values are read before the try so that finally can put them back however the
        // assertions end.
        double density = AIClientConfig.PARTICLE_DENSITY.get();
        boolean fog = AIClientConfig.CLOUD_IGNORES_FOG.get(), fire = AIConfig.ENABLE_FIRE.get();
        int range = AIConfig.DETONATOR_RANGE.get();
        try {
            String effects = run("screen config");
            assertTrue(effects.contains("Particle Density: " + density) && effects.contains("Particle Budget: 8000")
                    && effects.contains("Effects (inactive)") && effects.contains("Show Geiger Hud: ON"), effects);
            // 2.5 is a valid density. 99999 is above the budget's range and abc is not a number,
            // so neither of those two may be saved.
            run("click " + at(effects, "Cloud Ignores Fog"), "type " + at(effects, "Particle Density") + " 2.5",
                    "type " + at(effects, "Particle Budget") + " 99999", "type " + at(effects, "Rubble Pieces") + " abc");
            // The index from the listing also indexes hostWidgets, so the budget box can be read
            // back. 0xFF5555 is the red used for an out-of-range entry.
            EditBox budget = (EditBox) host.mc.f_91080_.hostWidgets().get(Integer.parseInt(at(effects, "Particle Budget")));
            assertEquals(0xFF5555, budget.hostTextColor(), "out of range shows red");
            String gameplay = run("click " + at(effects, "Gameplay"), "screen");
            assertTrue(gameplay.contains("Radius: 50") && gameplay.contains("Speed Of Sound: 140.0")
                    && gameplay.contains("Gameplay (inactive)"), gameplay);
            // The detonator range must accept 500, while the speed of sound must refuse -3.
            run("click " + at(gameplay, "Start Fires"), "type " + at(gameplay, "Detonator Range") + " 500",
                    "type " + at(gameplay, "Speed Of Sound") + " -3");
            // Done closes the screen, so the next listing reports no screen, and it saves the
            // values from both pages.
            assertTrue(run("click " + at(gameplay, "Done"), "screen").contains("no screen"));

            assertEquals(2.5, AIClientConfig.PARTICLE_DENSITY.get());
            assertEquals(!fog, AIClientConfig.CLOUD_IGNORES_FOG.get());
            // The refused entries keep the values asserted here: budget 8000, rubble pieces 1200,
            // speed of sound 140.0.
            assertEquals(8000, AIClientConfig.PARTICLE_BUDGET.get());
            assertEquals(1200, AIClientConfig.RUBBLE_PIECES.get());
            assertEquals(!fire, AIConfig.ENABLE_FIRE.get());
            assertEquals(500, AIConfig.DETONATOR_RANGE.get());
            assertEquals(140.0, AIConfig.SPEED_OF_SOUND.get());
            // Reading the files proves that Done wrote to disk, not just to the in-memory values.
            assertTrue(Files.readString(Path.of("run/config/atomicimpact-client.toml")).contains("particleDensity = 2.5"));
            assertTrue(Files.readString(Path.of("run/config/atomicimpact-common.toml")).contains("detonatorRange = 500"));
        } finally {
            AIClientConfig.PARTICLE_DENSITY.set(density);
            AIClientConfig.CLOUD_IGNORES_FOG.set(fog);
            AIConfig.ENABLE_FIRE.set(fire);
            AIConfig.DETONATOR_RANGE.set(range);
            // Saving after the restore writes the original values back to both files.
            AIClientConfig.SPEC.save();
            AIConfig.SPEC.save();
        }
    }
}
