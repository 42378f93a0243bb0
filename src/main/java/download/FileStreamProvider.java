package download;

/**
 * What hands out files as {@link SizedFileInputStream}s.
 */
public interface FileStreamProvider {
}
