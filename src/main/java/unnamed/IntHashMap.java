/*
 * Maps int keys to objects in a chained hash table where each entry keeps its key as the hash and
 * the bucket is the key's low 31 bits modulo the table length. put replaces an existing key's
 * value or prepends a new entry, growing the table first once count reaches three quarters of
 * capacity.
 */
package unnamed;

public class IntHashMap {
	private IntHashEntry table[];

	private int count, threshold;

	public IntHashMap(int capacity) {
		capacity = Math.max(1, capacity);
		this.table = new IntHashEntry[capacity];
		this.threshold = (capacity * 3 >> 2);
	}

	private void rehash() {
		int oldCapacity = this.table.length;
		IntHashEntry oldTable[] = this.table;

		// Capacity n becomes 2n+1, e.g. 7 to 15 with threshold 11, and each entry is prepended to
		// its new bucket.
		int newCapacity = oldCapacity * 2 + 1;
		IntHashEntry[] newTable = new IntHashEntry[newCapacity];
		this.threshold = (newCapacity * 3 >> 2);
		this.table = newTable;
		for (int i = oldCapacity - 1; i >= 0; i--)
			for (IntHashEntry entry = oldTable[i]; entry != null;) {
				IntHashEntry next = entry.next;
				int index = (entry.hash & 0x7FFFFFFF) % newCapacity;

				entry.next = newTable[index];
				newTable[index] = entry;

				entry = next;
			}
	}

	public Object put(int key, Object value) {
		IntHashEntry tab[] = this.table;
		int index = (key & 0x7FFFFFFF) % tab.length;

		for (IntHashEntry entry = tab[index]; entry != null; entry = entry.next) {
			if (entry.hash != key)
				continue;
			Object old = entry.value;
			entry.value = value;
			return old;
		}

		if (this.count >= this.threshold) {
			rehash();
			// The index was computed for the old table, so the insert starts over; the grown
			// threshold is above count, so this recurses once.
			return put(key, value);
		}

		IntHashEntry added = new IntHashEntry();
		added.hash = key;
		added.value = value;
		added.next = tab[index];
		tab[index] = added;
		this.count += 1;

		return null;
	}

	public Object get(int key) {
		IntHashEntry tab[] = this.table;
		int index = (key & 0x7FFFFFFF) % tab.length;

		for (IntHashEntry entry = tab[index]; entry != null; entry = entry.next) {
			if (entry.hash != key)
				continue;

			return entry.value;
		}

		return null;
	}
}
