// Stand-in for Fabric API's KeyMappingHelper: registers a key mapping with the game stand-in.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // A repeat is added again here, whereas Fabric API throws on a repeated name.
        KeyMapping.ALL.add(mapping);
        return mapping;
    }
}
