// Stand-in for Minecraft's net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

/** A message for the other side; T is the kind of listener that handles it there. */
public interface Packet<T> {
}
