// Stand-in for NeoForge's net.neoforged.neoforge.common.Tags.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        /**
         * Membership is fixed here to these few blocks, whereas the game fills common tags from
         * data packs.
         */
        public static final TagKey<Block> GLASS_BLOCKS = tag("glass_blocks").add("glass", "tinted_glass",
                "white_stained_glass", "black_stained_glass", "red_stained_glass", "green_stained_glass");
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes").add("glass_pane",
                "white_stained_glass_pane", "black_stained_glass_pane", "red_stained_glass_pane", "green_stained_glass_pane");

        private static TagKey<Block> tag(String name) {
            return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
