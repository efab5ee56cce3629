// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    /** An int in 1 to 5 bytes, seven bits each, low bits first; the top bit says more follow. */
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int i = 0; i < 5; i++) {
                byte b = buffer.readByte();
                value |= (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) return value;
            }
            throw new IllegalStateException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buffer.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buffer.writeByte(v);
        }
    };

    /** A string as its UTF-8 byte count (a VarInt) and then the bytes; at most 32767 characters. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        private static final int MAX = 32767;

        @Override
        public String decode(ByteBuf buffer) {
            int length = VAR_INT.decode(buffer);
            // Errors are IllegalStateException here, where Minecraft throws Netty's
            // DecoderException.
            if (length > MAX * 3) throw new IllegalStateException("String too long: " + length + " bytes");
            if (length > buffer.readableBytes()) throw new IllegalStateException("String runs past the buffer");
            String s = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
            buffer.skipBytes(length);
            if (s.length() > MAX) throw new IllegalStateException("String too long: " + s.length() + " characters");
            return s;
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            // Minecraft throws Netty's EncoderException here instead.
            if (value.length() > MAX) throw new IllegalStateException("String too long: " + value.length() + " characters");
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };
}
