package splitinstall;

/** A ZIP local file header as {@link LocalFileHeaderReader} collected it. */
public abstract class ZipEntryHeader {
}
