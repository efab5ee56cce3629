// Stand-in for Minecraft's net.minecraft.nbt.NbtOps.
package net.minecraft.nbt;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DynamicOps;

/** Turns what codecs write into tags: objects to compounds, arrays to lists, booleans to bytes. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag convertFromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) tag.put(e.getKey(), convertFromJson(e.getValue()));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            for (JsonElement e : json.getAsJsonArray()) list.add(convertFromJson(e));
            return list;
        }
        // Throws on JSON null, where Mojang's JSON conversion yields the empty value, an end tag
        // in NbtOps.
        if (json.isJsonNull()) throw new IllegalArgumentException("No tag for null");
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf((byte) (p.getAsBoolean() ? 1 : 0));
        if (p.isString()) return StringTag.valueOf(p.getAsString());
        double d = p.getAsDouble();
        if (d == Math.rint(d) && !p.getAsString().contains(".")) {
            long l = p.getAsLong();
            return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        }
        return DoubleTag.valueOf(d);
    }
}
