package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SizedFileInputStream extends FileInputStream{
    /**
     * Fixed at construction, so available() never shrinks as bytes are read.
     */
    public final long length;
    public SizedFileInputStream(FileStreamProvider owner,File file,long length)throws FileNotFoundException{
        super(file);
        this.length=length;
    }
    // reports the given length instead of the bytes left in the file, at most what an int holds
    @Override
    public int available() {
        return (int) Math.min(length, Integer.MAX_VALUE);
    }
}
