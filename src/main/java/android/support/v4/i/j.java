/*
 * Implements a generic key-value map in parallel arrays: f holds each entry's key hash, g holds
 * the key at slot 2i and the value at 2i+1, and h counts the entries. Lookups ask d.a for a
 * position by hash, then scan neighbouring equal hashes for a matching key. A miss returns the
 * bitwise complement of an insertion point, which put decodes. Storage is reallocated through e.
 * Arrays whose hash array has length 4 or 8 go back to static per-size free lists that every
 * instance shares, guarded by a lock on a.class.
 */
package android.support.v4.i;

import java.util.Map;

public class j<K, V> {
    private static final boolean a = false;
    private static final int j = 4;
    private static final int k = 10;
    private static final String i_3 = "ArrayMap";
    /**
     * Head of the free list for hash arrays of length 4: each cached Object[] keeps the next
     * cached array in slot 0 and its paired int[] in slot 1, and c counts the cached pairs.
     */
    static Object[] b;
    static int c;
    /**
     * The same kind of free list for hash arrays of length 8, with e as its count.
     */
    static Object[] d_3;
    static int e;
    /**
     * Keys sit at even slots and each value in the slot after its key, so entry i occupies 2i and
     * 2i+1.
     */
    Object[] g;
    /**
     * Stored hash per entry, so index i here matches entry i in g; null keys are stored with hash
     * 0.
     */
    int[] f;
    /**
     * Number of live entries; slots at or beyond it in f and g hold nothing the map uses.
     */
    int h;

    /**
     * Returns the index of a non-null key, or a negative value. A negative result from d.a is
     * returned unchanged; otherwise the key at that index is checked, then the run of equal hashes
     * after it, then the run before it, so keys sharing a hash must sit next to each other.
     */
    int a(Object obj, int hash) {
        int n = this.h;
        if (n == 0) {
            return -1;
        }
        int index = d.a(this.f, n, hash);
        if (index < 0 || obj.equals(this.g[index << 1])) {
            return index;
        }
        int end = index + 1;
        while (end < n && this.f[end] == hash) {
            if (obj.equals(this.g[end << 1])) {
                return end;
            }
            end++;
        }
        int i = index - 1;
        while (i >= 0 && this.f[i] == hash) {
            if (obj.equals(this.g[i << 1])) {
                return i;
            }
            i--;
        }
        // No match: ~end points just past the run of equal hashes, so put inserts the new key
        // beside them. For hashes [3,5,5,9] and a missing key with hash 5, the forward scan stops
        // at end 3 and -4 is returned, which put turns back into 3.
        return ~end;
    }

    /**
     * Same search for the null key, which is stored with hash 0 and matched by comparing the key
     * with null instead of calling equals.
     */
    int a() {
        int n = this.h;
        if (n == 0) {
            return -1;
        }
        int index = d.a(this.f, n, 0);
        if (index < 0 || this.g[index << 1] == null) {
            return index;
        }
        int end = index + 1;
        while (end < n && this.f[end] == 0) {
            if (this.g[end << 1] == null) {
                return end;
            }
            end++;
        }
        int i = index - 1;
        while (i >= 0 && this.f[i] == 0) {
            if (this.g[i << 1] == null) {
                return i;
            }
            i--;
        }
        return ~end;
    }

    /**
     * Sizes 4 and 8 first try to pop a cached pair from the matching free list, unlinking it and
     * clearing its two link slots. Any other size, or an empty list, allocates fresh arrays with g
     * twice as long as f.
     */
    private void e(int size) {
        if (size == 8) {
            synchronized (a.class) {
                if (d_3 != null) {
                    Object[] cached = d_3;
                    this.g = cached;
                    d_3 = (Object[]) cached[0];
                    this.f = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    e--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (a.class) {
                if (b != null) {
                    Object[] cached = b;
                    this.g = cached;
                    b = (Object[]) cached[0];
                    this.f = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    c--;
                    return;
                }
            }
        }
        this.f = new int[size];
        this.g = new Object[(size << 1)];
    }

    /**
     * Pairs whose hash array has any length other than 4 or 8 are not cached. Each list holds at
     * most 10 pairs. Slots 2 up to 2*size-1 are nulled so cached arrays keep no keys or values
     * alive, and slots 0 and 1 then carry the list links.
     */
    private static void a(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (a.class) {
                if (e < 10) {
                    array[0] = d_3;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    d_3 = array;
                    e++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (a.class) {
                if (c < 10) {
                    array[0] = b;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    b = array;
                    c++;
                }
            }
        }
    }

    public j() {
        this.f = d.a;
        this.g = d.c;
        this.h = 0;
    }

    /**
     * A capacity of 0 takes d.a and d.c without allocating; any other capacity goes through e,
     * which may reuse a cached pair.
     */
    public j(int capacity) {
        if (capacity == 0) {
            this.f = d.a;
            this.g = d.c;
        } else {
            e(capacity);
        }
        this.h = 0;
    }

    public j(j map) {
        this();
        if (map != null) {
            a(map);
        }
    }

    /**
     * Recycles the arrays before switching back to d.a and d.c; an already empty map is left as
     * is.
     */
    public void clear() {
        int n = this.h;
        if (n != 0) {
            a(this.f, this.g, n);
            this.f = d.a;
            this.g = d.c;
            this.h = 0;
        }
    }

    /**
     * Grows storage only when f is shorter than minimum, copying h hashes and 2h key and value
     * slots before recycling the old arrays.
     */
    public void a(int minimum) {
        int[] oldHashes = this.f;
        if (oldHashes.length < minimum) {
            Object[] oldArray = this.g;
            e(minimum);
            int n = this.h;
            if (n > 0) {
                System.arraycopy(oldHashes, 0, this.f, 0, n);
                System.arraycopy(oldArray, 0, this.g, 0, this.h << 1);
            }
            a(oldHashes, oldArray, this.h);
        }
    }

    public boolean containsKey(Object obj) {
        if (obj == null) {
            if (a() >= 0) {
                return true;
            }
            return false;
        } else if (a(obj, obj.hashCode()) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan of the value slots that returns the entry index of the first equal value, or -1;
     * null matches only a null value.
     */
    int a(Object obj) {
        int n = this.h * 2;
        Object[] array = this.g;
        if (obj == null) {
            for (int i = 1; i < n; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < n; i += 2) {
                if (obj.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    public boolean containsValue(Object obj) {
        if (a(obj) >= 0) {
            return true;
        }
        return false;
    }

    public V get(Object obj) {
        int index;
        if (obj == null) {
            index = a();
        } else {
            index = a(obj, obj.hashCode());
        }
        if (index >= 0) {
            return (V) this.g[(index << 1) + 1];
        }
        return null;
    }

    public K b(int i) {
        return (K) this.g[i << 1];
    }

    public V c(int i) {
        return (V) this.g[(i << 1) + 1];
    }

    /**
     * Replaces the value of entry i and returns the old one; i is not checked against h.
     */
    public V a(int i, V value) {
        int slot = (i << 1) + 1;
        V old = (V) this.g[slot];
        this.g[slot] = value;
        return old;
    }

    public boolean isEmpty() {
        return this.h <= 0;
    }

    /**
     * Returns the previous value for an existing key; for a new key it inserts and returns null,
     * so the caller cannot tell a new key from one that held null.
     */
    public V put(K key, V value) {
        int index;
        int hash;
        if (key == null) {
            index = a();
            hash = 0;
        } else {
            hash = key.hashCode();
            index = a(key, hash);
        }
        if (index >= 0) {
            int slot = (index << 1) + 1;
            V old = (V) this.g[slot];
            this.g[slot] = value;
            return old;
        }
        int insert = ~index;
        // A full map grows to 4 below 4 entries, to 8 below 8, and by half above that: 8 entries
        // become 12, and 12 become 18.
        if (this.h >= this.f.length) {
            int newSize = 4;
            int n = this.h;
            if (n >= 8) {
                newSize = n + (n >> 1);
            } else if (n >= 4) {
                newSize = 8;
            }
            int[] oldHashes = this.f;
            Object[] oldArray = this.g;
            e(newSize);
            int[] newHashes = this.f;
            if (newHashes.length > 0) {
                // Copying the whole old arrays fits, because the new size is always larger than h
                // in this branch.
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.g, 0, oldArray.length);
            }
            a(oldHashes, oldArray, this.h);
        }
        // Entries from insert onward move one place right to open the slot.
        if (insert < this.h) {
            int[] hashes = this.f;
            int next = insert + 1;
            System.arraycopy(hashes, insert, hashes, next, this.h - insert);
            Object[] array = this.g;
            System.arraycopy(array, insert << 1, array, next << 1, (this.h - insert) << 1);
        }
        this.f[insert] = hash;
        this.g[insert << 1] = key;
        this.g[(insert << 1) + 1] = value;
        this.h++;
        return null;
    }

    /**
     * Room for both maps is reserved first. Into an empty map the source arrays are copied as they
     * are, keeping their order; otherwise each source entry goes through put, so a duplicate key
     * takes the source's value.
     */
    public void a(j<? extends K, ? extends V> map) {
        int n = map.h;
        a(this.h + n);
        int current = this.h;
        if (current == 0) {
            if (n > 0) {
                System.arraycopy(map.f, 0, this.f, 0, n);
                System.arraycopy(map.g, 0, this.g, 0, n << 1);
                this.h = n;
                return;
            }
            return;
        }
        for (int i = 0; i < n; i++) {
            put(map.b(i), map.c(i));
        }
    }

    public V remove(Object obj) {
        int index;
        if (obj == null) {
            index = a();
        } else {
            index = a(obj, obj.hashCode());
        }
        if (index >= 0) {
            return d(index);
        }
        return null;
    }

    /**
     * Removes entry i and returns its value. One or zero entries drop back to d.a and d.c. With a
     * capacity of 8 or less, or at least a third of it in use, the tail shifts left in place and
     * the vacated last pair is nulled; otherwise storage shrinks.
     */
    public V d(int i) {
        int newSize;
        Object old = this.g[(i << 1) + 1];
        int n = this.h;
        if (n <= 1) {
            a(this.f, this.g, n);
            this.f = d.a;
            this.g = d.c;
            this.h = 0;
        } else if (this.f.length <= 8 || this.h >= this.f.length / 3) {
            this.h--;
            int size = this.h;
            if (i < size) {
                int[] hashes = this.f;
                int next = i + 1;
                System.arraycopy(hashes, next, hashes, i, size - i);
                Object[] array = this.g;
                System.arraycopy(array, next << 1, array, i << 1, (this.h - i) << 1);
            }
            Object[] array = this.g;
            int last = this.h;
            array[last << 1] = null;
            array[(last << 1) + 1] = null;
        } else {
            // The shrink target is 8, or 1.5 times the old count above 8: a capacity of 36 with 10
            // entries (10 < 12) allocates 15, and the entries before and after i are copied around
            // the gap.
            if (n > 8) {
                newSize = n + (n >> 1);
            } else {
                newSize = 8;
            }
            int[] oldHashes = this.f;
            Object[] oldArray = this.g;
            e(newSize);
            this.h--;
            if (i > 0) {
                System.arraycopy(oldHashes, 0, this.f, 0, i);
                System.arraycopy(oldArray, 0, this.g, 0, i << 1);
            }
            if (i < this.h) {
                int next = i + 1;
                System.arraycopy(oldHashes, next, this.f, i, this.h - i);
                System.arraycopy(oldArray, next << 1, this.g, i << 1, (this.h - i) << 1);
            }
        }
        return (V) old;
    }

    public int size() {
        return this.h;
    }

    /**
     * Equal to any java.util.Map of the same size that gives an equal value for every key stored
     * here.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (size() != map.size()) {
                return false;
            }
            int i = 0;
            while (i < this.h) {
                try {
                    K key = b(i);
                    V value = c(i);
                    Object other = map.get(key);
                    if (value == null) {
                        // A null value here requires the other map to hold the key mapped to null,
                        // not merely to lack the key.
                        if (other != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(other)) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException unused) {
                    return false;
                } catch (ClassCastException unused2) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sum over the entries of the stored key hash XOR the value hash, with null values counting 0;
     * a null key's stored hash is 0, as the Map.Entry hash rule expects.
     */
    @Override
    public int hashCode() {
        int[] hashes = this.f;
        Object[] array = this.g;
        int n = this.h;
        int i = 0;
        int slot = 1;
        int result = 0;
        while (i < n) {
            Object value = array[slot];
            result += (value == null ? 0 : value.hashCode()) ^ hashes[i];
            i++;
            slot += 2;
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.h * 28);
        sb.append('{');
        for (int i = 0; i < this.h; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            K key = b(i);
            // A map that contains itself prints "(this Map)" instead of recursing forever.
            if (key != this) {
                sb.append((Object) key);
            } else {
                sb.append("(this Map)");
            }
            sb.append('=');
            V value = c(i);
            if (value != this) {
                sb.append((Object) value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
