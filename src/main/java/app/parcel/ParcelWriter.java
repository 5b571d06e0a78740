/*
 * Writes typed fields into a Parcel, each tagged with a 16-bit id and a byte size so a reader can
 * find or skip them. Fixed-size values go through writeHeader, which packs the size into the upper
 * 16 bits of the id word when it fits. Variable-size values write the 0xFFFF marker and a
 * placeholder size, then the payload, and then seek back to fill in the size. Nullable overloads
 * write nothing for null, or an empty size-0 header when writeNull is set. beginObjectHeader
 * frames a whole object the same way, and its returned position must be passed to
 * finishObjectHeader after the fields are written.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelWriter {

    /**
     * Fixed-size writers give their payload size in bytes: 4 for int, float and boolean, 8 for
     * long and double. With id 3, writeInt produces the header word (4 << 16) | 3 = 0x00040003,
     * followed by the value.
     */
    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int id, String str, boolean writeNull) {
        // A null value is either left out entirely or, when writeNull is true, recorded as a
        // header with size 0 and no payload; every nullable writer here follows this rule.
        if (str == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeString(str);
        finishVariableHeader(parcel, start);
    }

    public static void writeBooleanObject(Parcel parcel, int id, Boolean bool, boolean writeNull) {
        if (bool == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        writeHeader(parcel, id, 4);
        // Booleans are stored as an int, 1 for true and 0 for false.
        parcel.writeInt(bool.booleanValue() ? 1 : 0);
    }

    public static void writeDoubleObject(Parcel parcel, int id, Double d, boolean writeNull) {
        if (d == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeDouble(d);
    }

    public static void writeFloatObject(Parcel parcel, int id, Float f, boolean writeNull) {
        if (f == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeFloat(f);
    }

    public static void writeLongObject(Parcel parcel, int id, Long l, boolean writeNull) {
        if (l == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeLong(l);
    }

    public static void writeIntegerList(Parcel parcel, int id, List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        int size = list.size();
        // The element count comes first, then each value; a null element throws when unboxed.
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            parcel.writeInt(list.get(index).intValue());
        }
        finishVariableHeader(parcel, start);
    }

    public static void writeFloat(Parcel parcel, int id, float f) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(f);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeByteArray(bytes);
        finishVariableHeader(parcel, start);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] items, int flags, boolean writeNull) {
        if (items == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        int length = items.length;
        // Layout: element count, then per element either 0 for null or a byte length followed by
        // that element's writeToParcel output.
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            T item = items[index];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableInternal(parcel, item, flags);
            }
        }
        finishVariableHeader(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] strings, boolean writeNull) {
        if (strings == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeStringArray(strings);
        finishVariableHeader(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeStringList(list);
        finishVariableHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishVariableHeader(parcel, start);
    }

    public static void writeStrongBinder(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishVariableHeader(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginVariableHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishVariableHeader(parcel, start);
    }

    // 20293 (0x4F45) is the id that marks an object header
    public static int beginObjectHeader(Parcel parcel) {
        // The returned position must be handed to finishObjectHeader once the object's fields are
        // written; a nested object must be finished before its enclosing one so that the outer
        // size includes it.
        return beginVariableHeader(parcel, 20293);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableHeader(parcel, start);
    }

    // writes the id with a placeholder size that finishVariableHeader fills in
    private static int beginVariableHeader(Parcel parcel, int id) {
        // OR-ing with 0xffff0000 sets the upper 16 bits to 0xFFFF, marking that the size follows
        // in the next int; the id must fit in the lower 16 bits.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        // The returned position is where the payload starts, 4 bytes after the size slot.
        return parcel.dataPosition();
    }

    private static void finishVariableHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Steps back 4 bytes to the size slot, writes the payload length in bytes, then returns to
        // the end so later writes append; start 8 and end 28 store 20 at position 4.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    // small sizes are packed into the upper 16 bits of the id, larger ones follow it
    private static void writeHeader(Parcel parcel, int id, int size) {
        // Sizes of 65535 and up would collide with the 0xFFFF marker or not fit in 16 bits, so
        // they use the two-int form; an id above 65535 would mix its bits into the packed size.
        if (size >= 65535) {
            parcel.writeInt(id | 0xffff0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    private static <T extends Parcelable> void writeParcelableInternal(Parcel parcel, T item, int flags) {
        // Writes 1 as a placeholder and overwrites it with the payload's byte length after
        // writeToParcel; unlike the field headers, this prefix carries no id.
        int headerPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        item.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(headerPosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
