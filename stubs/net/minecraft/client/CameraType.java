// Stand-in for Minecraft 1.20.1's net.minecraft.client.CameraType (host stub, not the product).
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean m_90612_() { // isFirstPerson
        return this == FIRST_PERSON;
    }
}
