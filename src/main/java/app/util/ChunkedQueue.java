package app.util;

public class ChunkedQueue<T> {
	public final int capacity;
	public final Object[] headChunk;
	public Object[] tailChunk;
	public int index;

	public ChunkedQueue(int capacity) {
		this.capacity = capacity;
		// One extra slot per chunk holds the link to the next chunk, so each chunk stores capacity
		// values.
		headChunk = new Object[capacity + 1];
		tailChunk = headChunk;
	}


	public void offer(T value) {
		/// Cache fields locally
		int capacity = this.capacity;
		int index = this.index;
		/// Check for space
		if (index == capacity) {
			/// No more space, allocate a new chunk
			Object[] chunk = new Object[capacity + 1];
			// The old tail's last slot links to the new chunk, chaining chunks from headChunk
			// onward.
			this.tailChunk[capacity] = chunk;
			this.tailChunk = chunk;
			index = 0;
		}
		/// Insert item
		this.tailChunk[index] = value;
		this.index = ++index; // Update index
	}
}
