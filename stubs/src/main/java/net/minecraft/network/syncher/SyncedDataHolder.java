// Stand-in for Minecraft's net.minecraft.network.syncher.SyncedDataHolder.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    /**
     * Empty default; abstract in Minecraft.
     */
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }
}
