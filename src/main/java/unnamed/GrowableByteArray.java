/*
 * Keeps a growable list of bytes in the public data array, of which only the first elementCount
 * entries are live. add grows the array through ensureCapacity, which adds capacityIncrement when
 * it is positive and doubles otherwise, then copies the old bytes over. remove shifts later bytes
 * down, and equals compares only the live bytes.
 */
package unnamed;

import java.util.Arrays;

public class GrowableByteArray {

	public byte[] data;

	public int elementCount;

	public int capacityIncrement;

	/**
	 * 2 << 3 is 16, with doubling growth.
	 */
	public GrowableByteArray() { this(2 << 3); }

	public GrowableByteArray(int size) { this(Math.max(1, size), 0); }

	public GrowableByteArray(int capacity, int capacityIncrement) {
		if (capacity < 0) throw new IllegalArgumentException("Illegal Capacity: " + capacity); // must be 0 or more
		data = new byte[capacity];
		elementCount = 0;
		this.capacityIncrement = capacityIncrement;
	}

	public void add(byte element) {
		if (elementCount >= data.length) {
			ensureCapacity(elementCount + 1);
			// After growing, the repeated call finds room and stores the byte.
			add(element);
		} else
			data[elementCount++] = element;
	}

	public void ensureCapacity(int minCapacity) {
		int cap = data.length;
		if (minCapacity <= cap) return;

		int newCapacity = capacityIncrement;
		if (newCapacity > 0) {
			newCapacity += cap; // grow by the fixed increment
		} else {
			// Example: capacity 16 doubles to 32, or becomes 21 with an increment of 5; a result
			// still below minCapacity is raised to it.
			newCapacity = (cap << 1); // double the capacity
		}

		if (newCapacity < minCapacity)
			newCapacity = minCapacity;

		byte[] newData = new byte[newCapacity];
		System.arraycopy(data, 0, newData, 0, Math.min(data.length, newCapacity));
		data = newData;
	}

	//region Object methods
	private static int compareBytes(byte[] array, byte[] bytes) {
		if (array == bytes) return 0;
		if (array == null) return -1;
		if (bytes == null) return 1;
		final int lengthDiff = array.length - bytes.length;

		if (lengthDiff == 0) {
			int x1, x2;
			for (int i = 0; i < array.length; i++) {

				x1 = array[i];
				x2 = bytes[i];

				if (x1 != x2)
					return x1 < x2 ? -1 : 1;
			}
			return 0;
		}

		// Arrays of unequal length are ordered by their length difference, before any byte is
		// compared.
		return lengthDiff;
	}

	public boolean equals(Object obj) {
		// Compares the elements only, not the spare capacity beyond elementCount.
		return (obj instanceof GrowableByteArray) && compareBytes(Arrays.copyOf(data, elementCount),
				Arrays.copyOf(((GrowableByteArray)obj).data, ((GrowableByteArray)obj).elementCount)) == 0;
	}
	//endregion

	//region Operations
	public boolean isEmpty() {
		return (elementCount == 0);
	}

	public int size() { return elementCount; }

	public String toString() {
		if (elementCount == 0) return "[]";
		StringBuffer result = new StringBuffer();
		result.append('[');
		for (int i = 0; i < elementCount; i++) {
			if (i != 0) result.append(", ");
			result.append(data[i]);
		}
		result.append(']');
		return result.toString();
	}

	public byte get(int index) { return data[index]; }

	/** Takes the element at index out, moving the later ones down. */
	public byte remove(int index) {
		byte element = data[index];
		// elementCount drops first, so removing index 1 of 5 bytes copies 3 bytes; the old last
		// slot keeps its value.
		System.arraycopy(data, index + 1, data, index, --elementCount - index);
		return element;
	}
	//endregion
}
