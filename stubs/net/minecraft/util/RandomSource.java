// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource (host stub, not the product).
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/** A seeded random source, on the same linear congruential generator as the game's legacy source. */
public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new Legacy(seed); } // create

    static RandomSource m_216327_() { return new Legacy(Seeds.next()); } // create

    RandomSource m_213769_(); // fork

    void m_188584_(long seed); // setSeed

    int m_188502_(); // nextInt

    int m_188503_(int bound); // nextInt

    long m_188505_(); // nextLong

    boolean m_188499_(); // nextBoolean

    float m_188501_(); // nextFloat

    double m_188500_(); // nextDouble

    double m_188583_(); // nextGaussian

    /** Host side: the game's legacy source (java.util.Random's generator). */
    final class Legacy implements RandomSource {
        private final Random random;

        Legacy(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public RandomSource m_213769_() { return new Legacy(random.nextLong()); } // fork

        @Override
        public void m_188584_(long seed) { random.setSeed(seed); } // setSeed

        @Override
        public int m_188502_() { return random.nextInt(); } // nextInt

        @Override
        public int m_188503_(int bound) { return random.nextInt(bound); } // nextInt

        @Override
        public long m_188505_() { return random.nextLong(); } // nextLong

        @Override
        public boolean m_188499_() { return random.nextBoolean(); } // nextBoolean

        @Override
        public float m_188501_() { return random.nextFloat(); } // nextFloat

        @Override
        public double m_188500_() { return random.nextDouble(); } // nextDouble

        @Override
        public double m_188583_() { return random.nextGaussian(); } // nextGaussian
    }

    /** Host side: unique seeds for unseeded sources. */
    final class Seeds {
        private static final AtomicLong UNIQUIFIER = new AtomicLong(8682522807148012L);

        private Seeds() {}

        static long next() {
            return UNIQUIFIER.updateAndGet(l -> l * 1181783497276652981L) ^ System.nanoTime();
        }
    }
}
