/*
 * Checks the exact tooltip text of the detonator, the air raid siren, a hazmat piece and both
 * uranium items; each is given to the player and read through the host's tooltip command. The
 * detonator is read twice, before and after linking it to a bomb and opening its cover by
 * sneak-use. This shows that its link and cover lines follow the stack's state.
 */
package com.cybevel.atomicimpact.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cybevel.atomicimpact.HostTest;

import org.junit.jupiter.api.Test;

class ItemTooltipsTest extends HostTest {

    private String tooltip(String item) {
        run("give " + item);
        return run("tooltip");
    }

    @Test
    void detonatorSirenHazmatSuitAndUraniumTellWhatTheyAre() {
        String hint = "  Use on a bomb to link; sneak-use to open the cover; use to fire\n";
        assertEquals("Detonator\n  Not linked\n  Safety cover closed\n" + hint, tooltip("atomicimpact:detonator"));
        // Linking and opening the cover keep the detonator in hand, so the bare tooltip call reads
        // that same stack.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "use 0 -60 3", "sneak on", "useitem", "sneak off");
        assertEquals("Detonator\n  Linked to 0, -60, 3\n  Safety cover open\n" + hint, run("tooltip"));
        assertEquals("Air Raid Siren\n  Sounds when powered, or when a bomb is armed within 256 blocks\n",
                tooltip("atomicimpact:air_raid_siren"));
        assertEquals("Hazmat Suit\n  A full set blocks radiation\n", tooltip("atomicimpact:hazmat_chestplate"));
        assertEquals("Raw Uranium\n  Radioactive\n", tooltip("atomicimpact:raw_uranium"));
        assertEquals("Uranium Ingot\n  Radioactive\n", tooltip("atomicimpact:uranium_ingot"));
    }
}
