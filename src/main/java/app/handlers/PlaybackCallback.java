/*
 * Handles results for PlaybackActivity: as a Consumer it receives either a ResponseBody holding a
 * server directory listing or a Throwable, and mode decides how the result is handled. The listing
 * modes take the text of the page's "body > pre" element, split it into lines, keep the entries
 * that pass a range check, sort them, store them in one of the activity's lists, pass that list to
 * the adapter and then switch which views are shown. Mode 1 builds RecordFile items from name and
 * size rows, while the other listing modes keep folder numbers. The error modes log the failure
 * and show the empty or error view. onDismiss returns to MainActivity.
 */
package app.handlers;

import android.util.Log;

import app.dalrilia.stream.LogUtil;
import com.quavidex.baselibrary.dialog.OnDismissListener;
import com.quavidex.yusin.activity.BaseActivity;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.adapter.PlaybackAdapter;
import com.quavidex.yusin.bean.RecordFile;
import com.quavidex.yusin.databinding.ActivityPlaybackBinding;
import com.quavidex.yusin.dialog.DownloadDialog;
import io.reactivex.rxjava3.functions.Consumer;
import org.jsoup.nodes.Element;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class PlaybackCallback
  implements OnDismissListener, Consumer, DownloadDialog.OnDownloadDismissListener
{
  /**
   * Selects the branch taken in accept. It is not checked anywhere, so 0, 6 or any other value
   * without its own case runs the default branch that lists days.
   */
  public final int mode;
  public final PlaybackActivity activity;

  public PlaybackCallback(PlaybackActivity activity, int mode) {
    this.mode = mode;
    // The switch has only a default arm, so the activity is stored whatever the mode is.
    switch (mode) {
      default:
        this.activity = activity;
        return;
    }

  }

  @Override
  public void onDismiss() {
    PlaybackActivity playbackActivity = this.activity;
    // Throws NullPointerException at once if the callback was built with a null activity.
    Objects.requireNonNull(playbackActivity);
    MainActivity.start(playbackActivity);
  }

  /**
   * result must be a ResponseBody for the listing modes and a Throwable for modes 2 and 4, or the
   * cast throws ClassCastException.
   */
  @Override
  public void accept(Object result) {
    PlaybackActivity playbackActivity;
    ResponseBody response;
    Throwable error;
    StringBuilder message;
    String[] lines;
    String entry;
    boolean valid;
    switch (this.mode) {
      case 1:
        playbackActivity = this.activity;
        response = (ResponseBody)result;
        // A response that arrives after the activity is destroyed is dropped, and no view is
        // touched.
        if (playbackActivity.isDestroyed()) {
          break;
        }

        playbackActivity.dismissLoading();
        // A new list is built on each call, so the adapter's earlier records are replaced rather
        // than merged.
        ArrayList<RecordFile> files = new ArrayList<>();
        if (response != null) {
          // The text comes from the first pre element. A null response skips parsing, and the
          // empty view is shown.
          lines = ((Element)ListItemHelper.getListItem(response, "body > pre", 0)).wholeText().split("\n");

          // the first line is skipped; each entry holds a name and a size separated by tabs
          for(int i = 1; i < lines.length; ++i) {
            // Columns are split on a run of exactly five tabs. A row is skipped when it has fewer
            // than two columns, when its size is "0" or when its name does not contain "avi".
            String[] columns = lines[i].split("\t\t\t\t\t");
            if (columns.length >= 2 && !"0".equals(columns[1]) && columns[0].contains("avi")) {
              try {
                // A size too large for int is only logged. Integer division decides the limit:
                // 1024000 / 1024 gives 1000 and the file is kept, while 1023999 gives 999 and it
                // is dropped.
                int size = Integer.parseInt(columns[1]);
                // only recordings of at least 1000 KB are listed
                if (size / 1024 >= 1000) {
                  RecordFile file = new RecordFile();
                  file.setName(columns[0]);
                  file.setSize(size);
                  // The download URL is the activity's baseUrl followed directly by the listed
                  // name.
                  file.setUrl(playbackActivity.baseUrl + columns[0]);
                  files.add(file);
                }
              } catch (NumberFormatException ex) {
                Log.e("PlaybackActivity", new StringBuilder("getFile: ").append(ex.toString()).toString());
              }
            }
          }
        }

        // Sorts oldest timestamp first. A name whose prefix is not numeric makes the sort, and so
        // accept, throw.
        Collections.sort(files, new FileTimeComparator(playbackActivity));
        // 8 and 0 are View.GONE and View.VISIBLE. An empty result hides the list and shows the
        // empty view, and a non-empty one also shows the selection layout.
        if (files.isEmpty()) {
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        } else {
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(0);
          ((ActivityPlaybackBinding)playbackActivity.binding).selectLayout.setVisibility(0);
        }

        PlaybackAdapter adapter = playbackActivity.adapter;
        // Both records and selectedRecords are cleared before the new files are added, so no
        // earlier selection survives the reload.
        adapter.mode = 4;
        adapter.records.clear();
        adapter.selectedRecords.clear();
        adapter.records.addAll(files);
        adapter.notifyDataSetChanged();
        ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.scrollToPosition(0);
        playbackActivity.hideSelectPanel();
        break;
      // Failure of the file listing. It is logged with the "getFile: " prefix, and the views
      // change only if the activity still exists.
      case 2:
        playbackActivity = this.activity;
        error = (Throwable)result;
        Objects.requireNonNull(playbackActivity);
        message = new StringBuilder("getFile: ");
        LogUtil.appendAndLog(error, message, "PlaybackActivity");
        if (!playbackActivity.isDestroyed()) {
          playbackActivity.dismissLoading();
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        }

        return;
      // Year folders. Slashes are stripped from each line, so "2023/" becomes "2023", and lines
      // that do not parse are skipped.
      case 3:
        playbackActivity = this.activity;
        response = (ResponseBody)result;
        if (playbackActivity.isDestroyed()) {
          break;
        }

        if (response != null) {
          lines = ((Element)ListItemHelper.getListItem(response, "body > pre", 0)).wholeText().split("\n");

          for(int i = 0; i < lines.length; ++i) {
            entry = lines[i].replaceAll("/", "");

            try {
              int year = Integer.parseInt(entry);
              // years from 2021 up to 50 years later are accepted
              if (year >= 2021) {
                // Example: 2071 gives 50 and is kept, 2072 gives 51 and is dropped, and 2020 fails
                // the first test.
                year -= 2021;
                if (year <= 50) {
                  valid = true;
                } else {
                  valid = false;
                }
              } else {
                valid = false;
              }
            } catch (NumberFormatException ex) {
              valid = false;
            }

            if (valid) {
              playbackActivity.normalFiles.add(entry);
            }
          }
        }

        // Newest year first, so "2024" comes before "2023". The loading view is hidden in every
        // outcome of this branch.
        Collections.sort(playbackActivity.normalFiles, MultiOrderComparator.DESCENDING_NUMERIC);
        ((ActivityPlaybackBinding)playbackActivity.binding).loadingView.setVisibility(8);
        if (playbackActivity.normalFiles.isEmpty()) {
          ((ActivityPlaybackBinding)playbackActivity.binding).errorView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        } else {
          ((ActivityPlaybackBinding)playbackActivity.binding).errorView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(0);
        }

        // The adapter receives the year list with type 0. The month, day and hour branches pass 1,
        // 2 and 3.
        playbackActivity.adapter.setData(0, playbackActivity.normalFiles);
        break;
      // Failure of the year listing. This branch does not check isDestroyed: it hides the loading,
      // list and empty views and shows the error view.
      case 4:
        BaseActivity baseActivity = this.activity;
        error = (Throwable)result;
        Objects.requireNonNull(baseActivity);
        message = new StringBuilder("getYear: ");
        LogUtil.appendAndLog(error, message, "PlaybackActivity");
        ((ActivityPlaybackBinding)baseActivity.binding).loadingView.setVisibility(8);
        ((ActivityPlaybackBinding)baseActivity.binding).recyclerView.setVisibility(8);
        ((ActivityPlaybackBinding)baseActivity.binding).emptyView.setVisibility(8);
        ((ActivityPlaybackBinding)baseActivity.binding).errorView.setVisibility(0);
        break;
      // Month folders. alarmFiles is cleared first, so each reply replaces the previous list.
      case 5:
        playbackActivity = this.activity;
        response = (ResponseBody)result;
        if (playbackActivity.isDestroyed()) {
          break;
        }

        playbackActivity.alarmFiles.clear();
        if (response != null) {
          lines = ((Element)ListItemHelper.getListItem(response, "body > pre", 0)).wholeText().split("\n");

          for(int i = 0; i < lines.length; ++i) {
            // "07/" becomes "07" and parses as 7, which is in range. The stored entry keeps the
            // text "07", not the number.
            entry = lines[i].replaceAll("/", "");

            try {
              int month = Integer.parseInt(entry);
              if (month >= 1 && month <= 12) {
                valid = true;
              } else {
                valid = false;
              }
            } catch (NumberFormatException ex) {
              valid = false;
            }

            if (valid) {
              playbackActivity.alarmFiles.add(entry);
            }
          }
        }

        // Ascending by numeric value, so "2" sorts before "10".
        Collections.sort(playbackActivity.alarmFiles, SortOrderComparator.ASCENDING_NUMERIC);
        if (playbackActivity.alarmFiles.isEmpty()) {
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        } else {
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(0);
        }

        playbackActivity.adapter.setData(1, playbackActivity.alarmFiles);
        break;
      // Hour folders from 0 to 23 go into photoFiles, which is cleared first.
      case 7:
        playbackActivity = this.activity;
        response = (ResponseBody)result;
        if (playbackActivity.isDestroyed()) {
          break;
        }

        playbackActivity.photoFiles.clear();
        if (response != null) {
          lines = ((Element)ListItemHelper.getListItem(response, "body > pre", 0)).wholeText().split("\n");

          for(int i = 0; i < lines.length; ++i) {
            entry = lines[i].replaceAll("/", "");

            try {
              int hour = Integer.parseInt(entry);
              if (hour >= 0 && hour <= 23) {
                valid = true;
              } else {
                valid = false;
              }
            } catch (NumberFormatException ex) {
              valid = false;
            }

            if (valid) {
              playbackActivity.photoFiles.add(entry);
            }
          }
        }

        // Sorted with StringOrderComparator.NUMERIC before the lists are shown.
        Collections.sort(playbackActivity.photoFiles, StringOrderComparator.NUMERIC);
        if (playbackActivity.photoFiles.isEmpty()) {
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        } else {
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(0);
        }

        playbackActivity.adapter.setData(3, playbackActivity.photoFiles);
        break;
      // Day folders from 1 to 31 go into manualFiles, which is cleared first. This is the branch
      // for every mode that has no case of its own.
      default:
        playbackActivity = this.activity;
        response = (ResponseBody)result;
        if (playbackActivity.isDestroyed()) {
          break;
        }

        playbackActivity.manualFiles.clear();
        if (response != null) {
          lines = ((Element)ListItemHelper.getListItem(response, "body > pre", 0)).wholeText().split("\n");

          for(int i = 0; i < lines.length; ++i) {
            entry = lines[i].replaceAll("/", "");

            try {
              int day = Integer.parseInt(entry);
              if (day >= 1 && day <= 31) {
                valid = true;
              } else {
                valid = false;
              }
            } catch (NumberFormatException ex) {
              valid = false;
            }

            if (valid) {
              playbackActivity.manualFiles.add(entry);
            }
          }
        }

        // Days in ascending numeric order, so "5" sorts before "12".
        Collections.sort(playbackActivity.manualFiles, NumericStringComparator.NUMERIC_ORDER);
        if (playbackActivity.manualFiles.isEmpty()) {
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(0);
        } else {
          ((ActivityPlaybackBinding)playbackActivity.binding).emptyView.setVisibility(8);
          ((ActivityPlaybackBinding)playbackActivity.binding).recyclerView.setVisibility(0);
        }

        playbackActivity.adapter.setData(2, playbackActivity.manualFiles);
    }

    return;
  }
}
