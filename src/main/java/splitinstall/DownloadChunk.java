/*
 * Carries one part of a module file download as a session event with final fields: which file and
 * part it is, its size, offset, checksum, status and error code, and the InputStream holding its
 * bytes.
 */
package splitinstall;

import java.io.InputStream;

public final class DownloadChunk extends SessionEvent {
    public final int fileType;
    public final long offset;
    public final String fileName;
    public final String checksum;
    public final int status;
    public final int partIndex;
    public final int partCount;
    public final long size;
    public final int errorCode;
    public final InputStream stream;

    public DownloadChunk(int sessionId, String moduleName, int fileType, long offset, String fileName, String checksum, int status, int partIndex, int partCount, long size, int errorCode, InputStream stream) {
        super(sessionId, moduleName);
        this.fileType = fileType;
        this.offset = offset;
        this.fileName = fileName;
        this.checksum = checksum;
        this.status = status;
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.size = size;
        this.errorCode = errorCode;
        this.stream = stream;
    }

    /**
     * partIndex counts from zero: with partCount 3, only partIndex 2 gives 2 + 1 == 3 and returns
     * true.
     */
    public final boolean isLastPart() {
        return this.partIndex + 1 == this.partCount;
    }
}
