/*
 * Holds a version number and a boolean flag; the one-argument constructor sets the flag to false.
 */
package app.dict;

public final class FileVersion {
	public final int version;
	public final boolean flag;

	public FileVersion(final int version) {
		this(version, false);
	}

	public FileVersion(final int version, final boolean flag) {
		this.version = version;
		this.flag = flag;
	}
}
