/*
 * Reads and writes VersionedParcel fields over an Android Parcel, framing each field as a record
 * whose first int is the record length (header included) and whose second int is the field id.
 * When writing, b(fieldId) closes the previous record through a(), remembers where the new record
 * starts and writes a placeholder length and the id. a() later patches the real length into that
 * placeholder. When reading, a(targetFieldId) hops from record to record using the stored lengths
 * until it finds the id or reaches the end bound.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

/**
 * Reads from the VersionedParcelable objects from {@link Parcel}.
 *
 *  固定格式
 *  | 数据字长度(包括自身长度) |
 *  |  data                  |
 *
 *  数据容器
 *  | 数据字长度+id  |
 *  |  data        |
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class b_2 extends VersionedParcel {
    /**
     * Maps a field id to the parcel position of its length placeholder, so a() can return there
     * and patch it.
     */
    private final SparseIntArray a = new SparseIntArray();
    private final Parcel b;
    private final int d;
    private final int c;
    // 下一个可读的offset, 读取一个field后增加
    private int g;
    // 当前field, 也就是container的field
    private int f = -1;
    // 前缀
    private final String e;

    b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    b_2(Parcel p, int offset, int end, String prefix) {
        this.g = 0;
        this.b = p;
        this.c = offset;
        this.d = end;
        this.g = this.c;
        this.e = prefix;
    }

    @Override
    protected VersionedParcel b() {
        // The child reader starts at the current position. Its end is d if no record has been
        // located yet (g == c), otherwise g, the end of the record just found. Example: c = 0 and
        // a(5) finds a 20-byte record at 0, so g = 20 and the child stops at 20.
        return new b_2(b, b.dataPosition(), g == c ? d : g, this.e + "  ");
    }

    @Override
    public byte[] d() {
        // A stored length of -1, written by a(byte[]) for null, yields null. A length of 0 yields
        // an empty array.
        int extra = this.b.readInt();
        byte[] result = null;
        if (extra >= 0) {
            result = new byte[extra];
            this.b.readByteArray(result);
        }
        return result;
    }

    @Override
    public <T extends Parcelable> T f() {
        return this.b.readParcelable(b_2.class.getClassLoader());
    }

    @Override
    public String g() {
        return this.b.readString();
    }

    @Override
    public int e() {
        return this.b.readInt();
    }

    @Override
    public void a(Parcelable p) {
        this.b.writeParcelable(p, 0);
    }

    @Override
    public void a(byte[] p) {
        if (p != null) {
            this.b.writeInt(p.length);
            this.b.writeByteArray(p);
        } else {
            this.b.writeInt(-1);
        }
    }

    @Override
    public void a() {
        int current = this.f;
        if (current >= 0) {
            // 生成一个data
            int position = this.a.get(current);
            int last = this.b.dataPosition();
            this.b.setDataPosition(position);
            // Example: the record started at 40 and the position is now 72, so 32 is written at
            // 40. That covers the length int, the id int and 24 data bytes.
            this.b.writeInt(last - position);
            this.b.setDataPosition(last);
        }
    }

    @Override
    public void b(int fieldId) {
        // Opening a field closes the previous one first, so lengths are patched in write order.
        // The last field keeps a length of 0 until a() runs again.
        a();
        this.f = fieldId;
        // 占位
        this.a.put(fieldId, this.b.dataPosition());
        // 默认4个字节保存长度
        c(0);
        // field
        c(fieldId);
    }

    @Override
    public void c(int p) {
        this.b.writeInt(p);
    }

    @Override
    public void a(String p) {
        this.b.writeString(p);
    }

    @Override
    public boolean a(int targetFieldId) {
        int next;
        do {
            // Each pass reads a record header at g and moves g to the next record's start. An id
            // that never appears ends the loop once g reaches d.
            int currentReadOffset = this.g;
            // 超过结尾back
            if (currentReadOffset >= this.d) {
                return false;
            }
            this.b.setDataPosition(currentReadOffset);
            // 读取data长度
            int size = this.b.readInt();
            // 读取fieldId
            next = this.b.readInt();
            // 更新下一次读取的位置
            this.g += size;
        } while (next != targetFieldId);
        // 停在该field的数据开始处
        this.b.setDataPosition(this.b.dataPosition());
        // The parcel now sits just past the matched record's header, at the start of its data.
        return true;
    }

}
