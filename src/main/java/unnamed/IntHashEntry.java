package unnamed;

class IntHashEntry {

	/**
	 * Collisions in a bucket are chained through next.
	 */
	int hash; // the int key itself, also used as its hash
	Object value;
	IntHashEntry next;
}
