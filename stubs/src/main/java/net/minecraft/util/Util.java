// Stand-in for Minecraft's Util (Minecraft cannot be had here): the platform prints each address it is asked to open.
package net.minecraft.util;

import java.net.URI;

public final class Util {
    public static OS getPlatform() {
        // Always UNKNOWN, unlike Minecraft's.
        return OS.UNKNOWN;
    }

    public enum OS {
        UNKNOWN;

        public void openUri(URI uri) {
            System.out.println("[open] " + uri);
        }
    }
}
