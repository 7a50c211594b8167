// Stand-in for Minecraft's ItemStack (Minecraft cannot be had here): a count of one item, stacking up to 64.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);
    private final String item;
    private int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Ignores components, unlike Minecraft.
        return a.item.equals(b.item);
    }

    public boolean isEmpty() {
        return this == EMPTY || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        // Always 64 here; Minecraft's limit varies by item.
        return 64;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int amount) {
        return amount <= 0 || isEmpty() ? EMPTY : new ItemStack(item, amount);
    }

    /** Takes up to the given amount off this stack and returns it as a stack of its own. */
    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : item + " x" + count;
    }
}
