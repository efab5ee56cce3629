// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        setChanged();
        // Returns true even when the text is unchanged; Minecraft's returns false then.
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, frontText).result().ifPresent(t -> tag.put("front_text", t));
        SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, backText).result().ifPresent(t -> tag.put("back_text", t));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.get("front_text") instanceof CompoundTag t) frontText = read(t);
        if (tag.get("back_text") instanceof CompoundTag t) backText = read(t);
    }

    private static SignText read(CompoundTag tag) {
        List<String> lines = new ArrayList<>();
        if (tag.get("messages") instanceof ListTag list) {
            // Each line is kept as literal text, whereas Minecraft parses it as a JSON text
            // component.
            for (Tag line : list) lines.add(line.getAsString());
        }
        SignText text = new SignText();
        for (int i = 0; i < 4 && i < lines.size(); i++) text = text.setMessage(i, Component.literal(lines.get(i)));
        return text.setHasGlowingText(tag.getBoolean("has_glowing_text"));
    }
}
