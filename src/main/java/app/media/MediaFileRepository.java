package app.media;

import android.content.Context;
import android.os.Environment;

import app.handlers.MultiOrderComparator;

import com.quavidex.yusin.bean.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFileRepository {

    public Context context;
    public List<MediaData> pictureList = new ArrayList<>();
    public List<MediaData> movieList = new ArrayList<>();
    public List<Object> listeners = new ArrayList<>();

    /**
     * Clears and refills the shared field, then returns that same list, so earlier callers holding
     * it see the new contents. context must be set before this is called.
     */
    public List<MediaData> loadPictures() {
        pictureList.clear();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.exists()) {
                    MediaData item = new MediaData( f.getAbsolutePath(), f.lastModified());
                    pictureList.add(item);
                }
            }
        }
        Collections.sort(pictureList, MultiOrderComparator.BY_FILE_TIME);
        return pictureList;
    }

    public List<MediaData> loadMovies() {
        movieList.clear();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.exists()) {

                    // Any file whose name contains "TEMP_", or does not contain "mp4" anywhere, is
                    // deleted rather than just skipped. The check is a substring test, not an
                    // extension test.
                    if (!f.getName().contains("TEMP_") && f.getName().contains("mp4")) {

                        MediaData item = new MediaData( f.getAbsolutePath(), f.lastModified());
                        movieList.add(item);
                    } else {
                        f.delete();
                    }
                }
            }
        }
        Collections.sort(movieList, MultiOrderComparator.BY_FILE_TIME);
        return movieList;
    }


    public static class RepositoryHolder {

        /**
         * The single shared repository. Its context starts as null and must be assigned by the
         * caller.
         */
        public static final MediaFileRepository INSTANCE = new MediaFileRepository();

    }
}
