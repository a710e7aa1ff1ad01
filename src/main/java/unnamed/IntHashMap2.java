/*
 * Maps int keys to objects using chained buckets. put and get pick a bucket by clearing the key's
 * sign bit and taking the remainder by the bucket count, then walk that bucket's entries. put
 * replaces the value of a key already present. Otherwise it prepends a new entry, first growing
 * the table once count reaches threshold, which is three quarters of capacity.
 */
package unnamed;

public class IntHashMap2
{
	private int			count;
	private IntHashMapEntry[]	buckets;
	private int			threshold;

	public IntHashMap2(int capacity)
	{
		// A requested capacity below 1 becomes 1, so the remainder in put and get never divides by
		// zero.
		capacity = Math.max(1, capacity);
		buckets = new IntHashMapEntry[capacity];
		threshold = (capacity * 3) >> 2;
	}

	private void rehash()
	{
		int oldCapacity = buckets.length;
		IntHashMapEntry[] oldBuckets = buckets;

		// For example, 7 buckets grow to 15, and the threshold becomes (15*3)>>2 = 11.
		int newCapacity = oldCapacity * 2 + 1;
		IntHashMapEntry[] newBuckets = new IntHashMapEntry[newCapacity];

		threshold = (newCapacity * 3) >> 2;
		buckets = newBuckets;

		for (int i = oldCapacity - 1; i >= 0; i--) {
			IntHashMapEntry old = oldBuckets[i];
			while (old != null) {
				IntHashMapEntry e = old;
				old = old.next;

				// Each moved entry goes to the head of its new bucket, so chain order can reverse.
				int index = (e.key & 0x7FFFFFFF) % newCapacity;
				e.next = newBuckets[index];
				newBuckets[index] = e;
			}
		}
	}

	public Object put(int key, Object value)
	{
		IntHashMapEntry[] tab = buckets;
		int index = (key & 0x7FFFFFFF) % tab.length;

		IntHashMapEntry entry = tab[index];
		while (entry != null) {
			if (entry.key == key) {
				Object old = entry.value;
				entry.value = value;
				return old;
			}
			entry = entry.next;
		}

		if (count >= threshold) {
			rehash();
			// The retry must re-read buckets because tab still points at the old array; on the
			// larger table it takes the insert branch.
			return put(key, value);
		} else {
			entry = new IntHashMapEntry();
			entry.key = key;
			entry.value = value;
			entry.next = tab[index];
			tab[index] = entry;
			count++;
		}

		return null;
	}

	public Object get(int key)
	{
		IntHashMapEntry[] tab = buckets;
		int index = (key & 0x7FFFFFFF) % tab.length;

		IntHashMapEntry entry = tab[index];
		while (entry != null) {
			if (entry.key == key)
				return entry.value;
			entry = entry.next;
		}

		return null;
	}
}
