// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    public final Player player;
    public final List<ItemStack> items = filled(INVENTORY_SIZE);
    public final List<ItemStack> offhand = filled(1);
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /** Puts the stack in the first empty slot; false when it is empty or there is no room. */
    public boolean add(ItemStack stack) {
        // Unlike Minecraft, which first tops up slots holding the same item, this never merges
        // stacks.
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public int getContainerSize() {
        // There are no armor slots, so the size is 37 rather than Minecraft's 41.
        return items.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : offhand.get(slot - items.size());
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else offhand.set(slot - items.size(), stack);
    }

    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    /** Empties every slot and returns what was in them. */
    public List<ItemStack> removeAll() {
        List<ItemStack> taken = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) taken.add(getItem(i));
            setItem(i, ItemStack.EMPTY);
        }
        return taken;
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
}
