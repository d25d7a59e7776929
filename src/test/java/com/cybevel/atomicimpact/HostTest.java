package com.cybevel.atomicimpact;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.HostExample;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Base of the tests that run the mod in the host example: the mod loads once, each test gets a fresh world. */
public abstract class HostTest {
    protected HostExample host;
    private final List<Runnable> restore = new ArrayList<>();

    @BeforeEach
    void startHost() {
        // Each test gets a new host, so no world state carries over.
        host = new HostExample();
    }

    /** Sets a config value for this test only. */
    protected <T> void config(ForgeConfigSpec.ConfigValue<T> value, T v) {
        T old = value.get();
        // Restores go in front, so they run newest first and a value set twice ends at its
        // original.
        restore.add(0, () -> value.set(old));
        value.set(v);
    }

    @AfterEach
    void restoreConfig() {
        // This runs after every test, including failed ones, and the list is cleared for the next
        // test.
        restore.forEach(Runnable::run);
        restore.clear();
    }

    /** Runs example lines and returns what they printed (command replies, messages to the player, readings). */
    protected String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buf, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        try {
            HostExample local = host;
            for (String line : lines) {
                local.run(line);
            }
        } finally {
            // System.out is put back even if a line throws.
            System.setOut(old);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        // The captured text is echoed so it still shows in the test log.
        old.print(printed);
        return printed;
    }
}
