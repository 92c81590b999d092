// Stand-in for Minecraft's RegistryFriendlyByteBuf (the game is not served by any registry).
// It writes and reads on a Netty buffer, with Minecraft's VarInt and length-capped UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike Minecraft's class, which extends FriendlyByteBuf and so Netty's ByteBuf and carries
 * registry access, this one wraps its own unpooled buffer and holds no registries.
 */
public class RegistryFriendlyByteBuf {
    private final ByteBuf buffer = Unpooled.buffer();

    public int readableBytes() {
        return buffer.readableBytes();
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            final byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        // Minecraft throws Netty's DecoderException or EncoderException for a bad VarInt or string
        // here and in the string methods below; this stub throws IllegalArgumentException instead.
        throw new IllegalArgumentException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeUUID(final UUID value) {
        buffer.writeLong(value.getMostSignificantBits());
        buffer.writeLong(value.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(buffer.readLong(), buffer.readLong());
    }

    public RegistryFriendlyByteBuf writeLong(final long value) {
        buffer.writeLong(value);
        return this;
    }

    public long readLong() {
        return buffer.readLong();
    }

    public RegistryFriendlyByteBuf writeFloat(final float value) {
        buffer.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return buffer.readFloat();
    }

    public RegistryFriendlyByteBuf writeBoolean(final boolean value) {
        buffer.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    /** A string longer than maxLength characters, or than 3 bytes a character, fails. */
    public RegistryFriendlyByteBuf writeUtf(final String value, final int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        }
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too long in bytes");
        writeVarInt(bytes.length);
        buffer.writeBytes(bytes);
        return this;
    }

    public String readUtf(final int maxLength) {
        final int length = readVarInt();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("Invalid string length: " + length);
        }
        if (length > buffer.readableBytes()) throw new IllegalArgumentException("String past the buffer's end");
        final String value = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }
}
