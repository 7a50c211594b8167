/*
 * Keeps a set of outlined block positions, each tagged with the dimension it was added in, and
 * mirrors it to a text file with one comma-separated entry per line. Add, remove, validate and
 * clear change the in-memory set and then rewrite the whole file, while load replaces the set from
 * disk. The current dimension comes from the client level. With no level loaded, every
 * dimension-scoped call does nothing or yields an empty set.
 */
package com.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class CrafterOutlineManager {
    private static final Path OUTLINES_PATH = Paths.get("config", "crafter-presets", "outlines.dat");
    /**
     * Entries are compared by record equality of dimension string and position. Adding the same
     * block twice in one dimension keeps one entry, while the same position in two dimensions
     * keeps two.
     */
    private static final Set<OutlineEntry> entries = new HashSet<>();

    public record OutlineEntry(String dimension, BlockPos pos) {
        public String serialize() {
            // Example: position (10, 64, -3) in dimension D is written as D,10,64,-3.
            return dimension + "," + pos.getX() + "," + pos.getY() + "," + pos.getZ();
        }

        public static OutlineEntry deserialize(String line) {
            String[] parts = line.split(",");
            // A line with any other field count, such as a dimension containing a comma, is
            // rejected with null, which load skips.
            if (parts.length != 4) return null;
            try {
                return new OutlineEntry(parts[0], new BlockPos(
                        Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3])
                ));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static void addOutline(BlockPos pos) {
        String dim = getCurrentDimension();
        if (dim == null) return;
        entries.add(new OutlineEntry(dim, pos));
        save();
    }

    public static Set<BlockPos> getOutlinesForCurrentDimension() {
        String dim = getCurrentDimension();
        if (dim == null) return Collections.emptySet();
        return entries.stream()
                .filter(e -> e.dimension().equals(dim))
                .map(OutlineEntry::pos)
                .collect(Collectors.toUnmodifiableSet());
    }

    public static void removeOutline(BlockPos pos) {
        String dim = getCurrentDimension();
        if (dim == null) return;
        // Removal matches on dimension and position, so only the current dimension's entry goes.
        // The file is rewritten only if something was actually removed.
        if (entries.remove(new OutlineEntry(dim, pos))) {
            save();
        }
    }

    public static void validateOutlines(ClientLevel level) {
        if (level == null) return;
        String dim = getCurrentDimension();
        if (dim == null) return;
        // Only entries of the current dimension in loaded chunks are checked, because the client
        // level can only answer for blocks in its own dimension and reads unloaded ones as air.
        boolean changed = entries.removeIf(e -> e.dimension().equals(dim) && level.isLoaded(e.pos())
                && !level.getBlockState(e.pos()).is(Blocks.CRAFTER));
        if (changed) {
            save();
        }
    }

    public static void clearAll() {
        entries.clear();
        save();
    }

    public static void load() {
        entries.clear();
        try {
            if (Files.exists(OUTLINES_PATH)) {
                for (String line : Files.readAllLines(OUTLINES_PATH)) {
                    line = line.trim();
                    if (line.isEmpty()) continue;
                    OutlineEntry entry = OutlineEntry.deserialize(line);
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        } catch (IOException e) {
            TemplateMod.LOGGER.error("Failed to load outline data", e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(OUTLINES_PATH.getParent());
            String data = entries.stream()
                    .map(OutlineEntry::serialize)
                    .collect(Collectors.joining("\n"));
            // The joined text has no trailing newline, and an empty set writes an empty file. Load
            // trims and skips blank lines, so both read back cleanly.
            Files.writeString(OUTLINES_PATH, data);
        } catch (IOException e) {
            TemplateMod.LOGGER.error("Failed to save outline data", e);
        }
    }

    private static String getCurrentDimension() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        return mc.level.dimension().identifier().toString();
    }
}
