/*
 * Checks ParcelWriter's byte layout by writing fields into a Robolectric Parcel, rewinding to
 * position 0 and reading ints back one at a time. A field header packs the id in the low 16 bits
 * and a small size in the high 16. When the high half is 0xffff, the size follows as its own int
 * and is measured after the payload is written.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    @Test
    public void fixedFieldsPackTheSizeAndVariableFieldsGetTheirSizeAfterThePayload() {
        Parcel p = Parcel.obtain();
        // Returns a position that finishObjectHeader later uses to fill in the object's size once
        // its fields are written.
        int object = ParcelWriter.beginObjectHeader(p);
        ParcelWriter.writeLong(p, 2, 7L);
        ParcelWriter.writeString(p, 3, "name", false);
        ParcelWriter.finishObjectHeader(p, object);
        ParcelWriter.writeInt(p, 4, 9);
        p.setDataPosition(0);
        // The 0xffff high half means this header's size follows as a separate int.
        assertEquals(0xffff4f45, p.readInt());
        int objectSize = p.readInt();
        int objectStart = p.dataPosition();
        // A long field fits its size in the header: size 8 in the high half and id 2 in the low,
        // i.e. 0x00080002.
        assertEquals((8 << 16) | 2, p.readInt());
        assertEquals(7L, p.readLong());
        assertEquals(0xffff0003, p.readInt());
        int size = p.readInt();
        int start = p.dataPosition();
        assertEquals("name", p.readString());
        // The size counts only the string's payload, measured from just after the size int.
        assertEquals(p.dataPosition() - start, size);
        // The object size spans from after its own size int through its last field; the int
        // written after finishObjectHeader lies outside it.
        assertEquals(p.dataPosition() - objectStart, objectSize);
        assertEquals((4 << 16) | 4, p.readInt());
        assertEquals(9, p.readInt());
        p.recycle();
    }

    @Test
    public void nullFieldsAreWrittenOnlyWhenAskedAsSizeZero() {
        Parcel p = Parcel.obtain();
        ParcelWriter.writeString(p, 5, null, false);
        ParcelWriter.writeParcelableArray(p, 5, null, 0, false);
        // With the last flag false, a null string and a null array write nothing at all.
        assertEquals(0, p.dataSize());
        ParcelWriter.writeString(p, 5, null, true);
        ParcelWriter.writeLongObject(p, 6, null, true);
        p.setDataPosition(0);
        // With the flag true, a null is a lone header holding the id with size 0: 5 for the
        // string, 6 for the Long, 4 bytes each, 8 in total.
        assertEquals(5, p.readInt());
        assertEquals(6, p.readInt());
        assertEquals(8, p.dataSize());
        p.recycle();
    }

    @Test
    public void parcelableArrayPrefixesEachElementWithItsLengthAndNullWithZero() {
        Parcel p = Parcel.obtain();
        ParcelWriter.writeParcelableArray(p, 7, new Point[]{new Point(1, 2), null}, 0, false);
        p.setDataPosition(0);
        assertEquals(0xffff0007, p.readInt());
        // 20 bytes: element count 4, the first element's length 4, the Point's two ints 8, and the
        // null element's marker 4.
        assertEquals(4 + 4 + 8 + 4, p.readInt());
        assertEquals(2, p.readInt());
        // Each element's length, 8 here, comes before its payload.
        assertEquals(8, p.readInt());
        assertEquals(new Point(1, 2), Point.CREATOR.createFromParcel(p));
        // A null element is a length of 0 with no payload.
        assertEquals(0, p.readInt());
        // Ends the check by proving nothing trails the array.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
    }
}
