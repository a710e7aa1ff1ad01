package unnamed;

/**
 * Map from int to object using separate chaining; the key itself acts as the hash.
 */
public class IntHashMap {
	private IntHashEntry table[];

	private int count, threshold;

	public IntHashMap(int paramInt) {
		// A capacity below 1 is raised to 1, which keeps the modulo divisor above zero.
		paramInt = Math.max(1, paramInt);
		this.table = new IntHashEntry[paramInt];
		this.threshold = (paramInt * 3 >> 2);
	}

	private void rehash() {
		int i = this.table.length;
		IntHashEntry localObject1[] = this.table;

		// The size grows to 2n+1, for example 16 to 33, and the threshold becomes three quarters
		// of that: 33 × 3 >> 2 = 24.
		int j = i * 2 + 1;
		IntHashEntry[] arrayOfIntHashEntry = new IntHashEntry[j];
		this.threshold = (j * 3 >> 2);
		this.table = arrayOfIntHashEntry;
		for (int k = i - 1; k >= 0; k--)
			for (IntHashEntry localIntHashEntry = localObject1[k]; localIntHashEntry != null;) {
				IntHashEntry localObject2 = localIntHashEntry.next;
				// Masking the sign bit keeps the bucket index non-negative for negative keys.
				int m = (localIntHashEntry.hash & 0x7FFFFFFF) % j;

				localIntHashEntry.next = arrayOfIntHashEntry[m];
				arrayOfIntHashEntry[m] = localIntHashEntry;

				localIntHashEntry = localObject2;
			}
	}

	public Object put(int paramInt, Object paramObject) {
		IntHashEntry arrayOfIntHashEntry[] = this.table;
		int i = (paramInt & 0x7FFFFFFF) % arrayOfIntHashEntry.length;

		for (IntHashEntry localIntHashEntry1 = arrayOfIntHashEntry[i]; localIntHashEntry1 != null; localIntHashEntry1 = localIntHashEntry1.next) {
			if (localIntHashEntry1.hash != paramInt)
				continue;
			Object localObject1 = localIntHashEntry1.value;
			localIntHashEntry1.value = paramObject;
			return localObject1;
		}

		// The resize is checked only for a new key. After it the put starts over, because the
		// bucket index was taken from the old table.
		if (this.count >= this.threshold) {
			rehash();
			return put(paramInt, paramObject);
		}

		IntHashEntry localIntHashEntry2 = new IntHashEntry();
		localIntHashEntry2.hash = paramInt;
		localIntHashEntry2.value = paramObject;
		localIntHashEntry2.next = arrayOfIntHashEntry[i];
		arrayOfIntHashEntry[i] = localIntHashEntry2;
		this.count += 1;

		return null;
	}

	public Object get(int paramInt) {
		IntHashEntry arrayOfIntHashEntry[] = this.table;
		int i = (paramInt & 0x7FFFFFFF) % arrayOfIntHashEntry.length;

		for (IntHashEntry localIntHashEntry = arrayOfIntHashEntry[i]; localIntHashEntry != null; localIntHashEntry = localIntHashEntry.next) {
			if (localIntHashEntry.hash != paramInt)
				continue;

			return localIntHashEntry.value;
		}

		return null;
	}
}
