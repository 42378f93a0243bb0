/*
 * Orders RecordFile entries by the number that the activity's getTimestampPrefix returns for each
 * file, smallest first, and is used to sort a recordings list.
 */
package app.handlers;

import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.bean.RecordFile;

import java.util.Comparator;

public final class FileTimeComparator
  implements Comparator
{
  public final PlaybackActivity activity;

  public FileTimeComparator(PlaybackActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(Object first, Object second) {
    PlaybackActivity playbackActivity = this.activity;
    RecordFile firstFile = (RecordFile)first;
    RecordFile secondFile = (RecordFile)second;
    // A prefix that Long.parseLong rejects throws NumberFormatException out of compare, which
    // aborts the whole sort.
    long firstTime = Long.parseLong(playbackActivity.getTimestampPrefix(firstFile));
    long secondTime = Long.parseLong(playbackActivity.getTimestampPrefix(secondFile));
    return firstTime > secondTime ? 1 : firstTime == secondTime ? 0 : -1;
  }
}
