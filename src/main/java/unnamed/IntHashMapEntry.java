/*
 * Chain node holding one key, its value, and the next entry in the same bucket.
 */
package unnamed;

class IntHashMapEntry
{
	int key;
	Object value;
	IntHashMapEntry next;
}
