/*
 * Three instances share one dialog, each built with its own type, and read the dialog's state at
 * event time: recordFiles for the total, fileIndex for the shown position and downloader to chain
 * the next file. The type 0 value does double duty: it is the finished count and also the index of
 * the next file to fetch.
 */
package listener;

import com.quavidex.yusin.R;
import com.quavidex.yusin.bean.RecordFile;
import com.quavidex.yusin.databinding.DialogDownloadBinding;
import com.quavidex.yusin.dialog.DownloadDialog;

import java.util.Locale;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Shows one event of DownloadDialog's downloads on the main thread. type 1 gets a progress value
 * of the file being downloaded, 0 the count of files finished (the next one is started while any
 * are left), 2 a failure (shown; the downloads stop). Nothing is done once the dialog is
 * destroyed.
 */
public final class DownloadProgressListener implements Consumer<Integer> {
    public final DownloadDialog dialog;
    public final int type;

    public DownloadProgressListener(DownloadDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void accept(Integer value) {
        // Checked before the binding cast, so late events never touch the views of a destroyed
        // dialog.
        if (dialog.destroyed) return;
        DialogDownloadBinding binding = (DialogDownloadBinding) dialog.bindView;
        int total = dialog.recordFiles.size();
        switch (this.type) {
            case 1:
                binding.progressBar.setProgress(value);
                binding.progressText.setText(progressText(value, dialog.fileIndex, total));
                return;
            case 0:
                // Example with 3 files: value 2 starts recordFiles.get(2) and shows 0%(3/3); value
                // 3 is not below 3, so the bar is filled and 100%(3/3) is shown.
                if (value < total) {
                    RecordFile next = dialog.recordFiles.get(value);
                    // The next file starts from 0, so its first progress value is shown again.
                    dialog.lastProgress = -1;
                    binding.progressBar.setProgress(0);
                    binding.fileNameText.setText(next.getName());
                    binding.progressText.setText(progressText(0, value, total));
                    // The next download starts only after its name and 0% are on screen.
                    dialog.downloader.downloadFile(next.getName(), next.getUrl());
                } else {
                    binding.progressBar.setProgress(100);
                    binding.progressText.setText(progressText(100, total - 1, total));
                }
                return;
            default:
                // A failed file ends the downloads: the dialog says so and waits to be closed.
                binding.progressText.setText(R.string.download_failed);
        }
    }

    /**
     * "42%" for one file; with several the position is added, e.g. "42%(2/3)".
     */
    private static String progressText(int progress, int index, int total) {
        // index is zero-based, so 1 is added before it is shown; Locale.getDefault formats the
        // digits for the user's locale.
        if (total > 1) {
            return String.format(Locale.getDefault(), "%d%%(%d/%d)", progress, index + 1, total);
        }
        return String.format(Locale.getDefault(), "%d%%", progress);
    }
}
