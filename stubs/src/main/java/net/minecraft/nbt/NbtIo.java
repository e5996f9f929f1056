// Stand-in for Minecraft: reads and writes compound tags as binary files.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    /**
     * The layout is not Minecraft's NBT: the root has no type byte or name and lists carry no
     * element type byte, so the game cannot read these files, nor this stub the game's.
     */
    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file); DataOutputStream data = new DataOutputStream(out)) {
            writeCompound(tag, data);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file); DataInputStream data = new DataInputStream(in)) {
            return readCompound(data);
        }
    }

    private static void writeCompound(CompoundTag tag, DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : tag.values.entrySet()) {
            out.writeByte(CompoundTag.typeOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            writeValue(entry.getValue(), out);
        }
        out.writeByte(0);
    }

    private static void writeValue(Object value, DataOutputStream out) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof Float f) out.writeFloat(f);
        else if (value instanceof Double d) out.writeDouble(d);
        else if (value instanceof String s) out.writeUTF(s);
        else if (value instanceof ListTag list) {
            out.writeInt(list.size());
            for (CompoundTag element : list) writeCompound(element, out);
        } else if (value instanceof CompoundTag compound) writeCompound(compound, out);
        else {
            int[] array = (int[]) value;
            out.writeInt(array.length);
            for (int i : array) out.writeInt(i);
        }
    }

    private static CompoundTag readCompound(DataInputStream in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, readValue(type, in));
        }
        return tag;
    }

    private static Object readValue(int type, DataInputStream in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return in.readByte();
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_LONG: return in.readLong();
            case Tag.TAG_FLOAT: return in.readFloat();
            case Tag.TAG_DOUBLE: return in.readDouble();
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(readCompound(in));
                return list;
            }
            case Tag.TAG_COMPOUND: return readCompound(in);
            // Any unknown type byte is read as an int array; Minecraft rejects tag types it does
            // not know.
            default: {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readInt();
                return array;
            }
        }
    }

    private NbtIo() {
    }
}
