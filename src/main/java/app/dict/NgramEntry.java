/*
 * Pairs a word entry with the n-gram context it follows, and compares by value.
 */
package app.dict;

import com.android.inputmethod.latin.NgramContext;

public class NgramEntry {

	public final WordEntry entry;
	public final NgramContext context;

	/**
	 * Creates a new entry pairing a word with its n-gram context.
	 */
	public NgramEntry(final WordEntry entry, final NgramContext context) {
		this.entry = entry;
		this.context = context;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof NgramEntry)) {
			return false;
		}

		NgramEntry entry = (NgramEntry) o;

		return this.entry.equals(entry.entry) && this.context.equals(entry.context);
	}

	@Override
	public int hashCode() {
		// Equality and hash both use the entry and the context, so equal pairs hash alike.
		return this.entry.hashCode() ^ this.context.hashCode();
	}
}
