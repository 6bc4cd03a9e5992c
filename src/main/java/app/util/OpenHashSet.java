package app.util;

/**
 * An open-addressing, linear-probing hash set that grows when the
 * load factor is reached.
 */
public final class OpenHashSet<T> {

	/**
	 * The maximum number of elements before expanding the capacity.
	 */
	public int threshold;
	/**
	 * The backing table.
	 */
	public T[] table;

	/**
	 * The number of elements.
	 */
	public int size;
	/**
	 * Bit mask for table indexes.
	 */
	public int mask;
	/**
	 * Load factor.
	 */
	public final float loadFactor;


	@SuppressWarnings("unchecked")
	public OpenHashSet() {
		loadFactor = .75f;
		int capacity = 16;
		// Rounds up to a power of two; 16 stays 16, giving mask 15 and threshold 12.
		capacity = 1 << (32 - Integer.numberOfLeadingZeros(capacity - 1));
		/// Generate bit mask
		this.mask = capacity - 1;
		/// Calculate Threshold
		this.threshold = (int) (capacity * loadFactor);
		this.table = (T[]) new Object[capacity];
	}

	/**
	 * Add a value to the set.
	 */
	public boolean add(T value) {
		T[] table = this.table;
		int mask = this.mask;
		/// Get first index
		final int hash = value.hashCode();

		// Table length is a power of two, so & mask keeps the index in range.
		int i = hash(hash) & this.mask;
		T last = table[i];
		/// Linear probing
		if (last != null) {
			if (last.equals(value)) return false;
			do {
				/// Next
				i = (i + 1) & mask;
				last = table[i];
				if (last == null) break;
				if (last.equals(value)) return false;
			} while (true);
		}

		table[i] = value;
		int size = this.size;
		this.size = ++size;

		// Grows when size reaches threshold, e.g. the 12th add on 16 slots doubles to 32 with
		// threshold 24.
		if (size >= threshold) {
			/// Allocate a new arrays
			T[] table0 = this.table;
			int capacity = table0.length;
			int capacity0 = capacity;
			int newCapacity = (capacity <<= 1);
			int newMask = capacity - 1;

			table = (T[]) new Object[capacity];

			// Walks the old table downward and reinserts each entry with linear probing; exactly
			// size entries exist, so the scan never passes index 0.
			while (size-- > 0) {
				/// Explicitly search for non-null values
				//noinspection StatementWithEmptyBody
				while (table0[--capacity0] == null) ;
				T t = table0[capacity0];
				i = hash(t.hashCode()) & newMask;

				if (table[i] == null) ;
				else {
					do {
						i = (i + 1) & newMask;
					} while (table[i] != null);
				}
				table[i] = t;
			}

			this.mask = newMask;
			this.threshold = (int) (newCapacity * loadFactor);
			this.table = table;
			return true;
		}
		return true;
	}

	public static int hash(int x) {
		/// Bit spread magic
		x *= -1640531527;
		// Folds high bits into low bits, since the mask keeps only low bits.
		return x ^ (x >>> 16);
	}

	/**
	 * Back-shift the colliding values.
	 *
	 * @param i the index
	 */
	public boolean backShift(final int i, T[] table, final int capacity) {
		int next;
		int currentIndex = i;
		/// Decrement the size
		--size;
outer:
		do {
			next = (currentIndex + 1);

inner:
			while (true) {
				next &= capacity;

				final T cur = table[next];

				// An empty slot ends the probe run; no later entry depends on the gap.
				if (cur == null) break outer;

				final int K = hash(cur.hashCode()) & capacity;
				/// Move the entry back unless its home slot lies cyclically in (currentIndex, next]
				if (
						currentIndex <= next
								? currentIndex >= K || K > next
								: currentIndex >= K && K > next
				) {
					/// Swap the spot
					table[currentIndex] = cur;
					/// Fill now-empty spot
					currentIndex = next;
					break inner;
				} else ++next;
			}
		} while (true);
		/// Set empty spot
		table[currentIndex] = null;
		/// Success
		return true;
	}

}
