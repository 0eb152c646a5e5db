// Stand-in for Minecraft: the bytes of a payload on the wire, held in a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private final ByteBuf bytes = Unpooled.buffer();

    /** Seven bits a byte, lowest first; the high bit says that another byte follows. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        bytes.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** A VarInt byte length, then the UTF-8 bytes. */
    public void writeUtf(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        bytes.writeBytes(utf8);
    }

    public String readUtf() {
        return bytes.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
    }
}
