package com.cybevel.atomicimpact.item;

/** Marks an item as a radiation source with the given emission strength. */
public interface Radioactive {
    float emission();
}
