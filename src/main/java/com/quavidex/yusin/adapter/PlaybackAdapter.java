/*
 * Runs a step-by-step browser of recorded video folders, where mode picks which list is shown.
 * Modes 3 and 4 list hour names from names and RecordFile entries from records; any other mode
 * lists date names, and onClick treats 0, 1 and 2 as the year, month and day levels. Clicking a
 * folder row updates the breadcrumb of the PlaybackActivity it reaches through the listener, sets
 * the activity's directory levels and requests the next listing. Clicking a file row plays the
 * file, or in select mode toggles it in selectedRecords. A long click on a file row starts select
 * mode and shows the activity's edit bar.
 */
package com.quavidex.yusin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import download.DownloadClient;

import handlers.DayErrorLogger;
import handlers.MonthErrorLogger;
import app.handlers.PlaybackCallback;
import app.handlers.PlaybackSelectionListener;

import logging.YearErrorLogger;

import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.activity.PlaybackVideoActivity;
import com.quavidex.yusin.bean.RecordFile;
import com.quavidex.yusin.databinding.ActivityPlaybackBinding;
import com.quavidex.yusin.databinding.ItemDateBinding;
import com.quavidex.yusin.databinding.ItemFileBinding;
import com.quavidex.yusin.databinding.ItemTimeBinding;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

/**
 * 回放适配器
 */

public class PlaybackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public Context context;
    /**
     * getItemViewType returns this value, so it also works as the view type. setData sets it along
     * with the names list.
     */
    public int mode = 0;  //标识 加载的是什么列表
    public boolean inSelectMode = false; // 是否在选择阶段
    /**
     * Used by every mode except 4.
     */
    public final List<String> names; // 所有的名字集合
    /**
     * Read only in mode 4. setData neither clears nor fills it.
     */
    public final List<RecordFile> records;  // 所有的视频文件集合
    /**
     * Keyed by adapter position, so a selection points at the right record only while records
     * keeps its order.
     */
    public final SparseArray<RecordFile> selectedRecords; // 选择的视频
    /**
     * The uses that need the screen cast this to PlaybackSelectionListener, so any other
     * implementation throws ClassCastException.
     */
    public PlaybackListener listener; // 对变量进行状态的变化提供回调
    /**
     * "#.##" prints at most two decimals and drops trailing zeros, so 1.5 prints as 1.5 and 2.0
     * prints as 2.
     */
    public final DecimalFormat sizeFormat;

    public PlaybackAdapter(Context context) {
        this.context = context;
        names = new ArrayList<>();
        records = new ArrayList<>();
        selectedRecords = new SparseArray<>();
        sizeFormat = new DecimalFormat("#.##");
    }

    /**
     * Starts a new level: clears the names and the selection, leaves select mode and tells the
     * listener that not everything is selected. A null list leaves names empty.
     */
    public void setData(int type, List<String> datas) {
        this.mode = type;
        names.clear();
        selectedRecords.clear();
        inSelectMode = false;
        if (listener != null) {
            listener.setSelectedState(false);
        }

        if (datas != null) {
            names.addAll(datas);
        }
        notifyDataSetChanged();
    }

    // 设置选中是否在编辑阶段的状态
    public void setSelectMode(boolean isEditing) {
        // Selection only exists for the file list, so in other modes this call does nothing.
        if (mode != 4) {
            return;
        }
        inSelectMode = isEditing;
        // Both entering and leaving select mode start from an empty selection.
        selectedRecords.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mode == 4) {
            return records.size();
        } else {
            return names.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because every row returns mode, a mode change makes RecyclerView create holders of the
        // new type instead of reusing ones with another layout. This relies on
        // notifyDataSetChanged being called after each change.
        return mode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mode == 4) {
            // This cast is safe because the view type equals mode, so mode 4 always gets
            // FileViewHolder.
            FileViewHolder viewHolder = (FileViewHolder) holder;
            RecordFile recordFile = records.get(position);
            // The tag carries the position to onClick and onLongClick. One adapter instance is the
            // listener for every row.
            viewHolder.binding.itemLayout.setTag(position);
            viewHolder.binding.itemLayout.setOnClickListener(this);
            viewHolder.binding.itemLayout.setOnLongClickListener(this);
            // 更新名字
            viewHolder.binding.nameText.setText(recordFile.getName());
            // 更新大小
            double sizeMB = recordFile.getSize() / 1024.0 / 1024;
            // The size is divided by 1024 twice, so 1572864 bytes gives 1.5 and shows as 1.5MB.
            viewHolder.binding.sizeText.setText(String.format("%sMB", sizeFormat.format(sizeMB)));
            // 更新时间
            String originalTime = recordFile.getName();
            String formattedDateTime = "";
            // The first 14 characters are cut into a four-digit year followed by two digits each
            // for month, day, hour, minute and second; nothing checks that they are digits. A name
            // shorter than 14 characters, or empty, gets an empty date text.
            if (!TextUtils.isEmpty(originalTime) && originalTime.length() >= 14) {
                // 通过字符串截取手动格式化时间
                formattedDateTime = originalTime.substring(0, 4) + "/" +  // 年
                        originalTime.substring(4, 6) + "/" +  // 月
                        originalTime.substring(6, 8) + " " +   // 日
                        originalTime.substring(8, 10) + ":" +  // 小时
                        originalTime.substring(10, 12) + ":" + // 分钟
                        originalTime.substring(12, 14);        // 秒
            }
            viewHolder.binding.dateText.setText(formattedDateTime);
            // 编辑栏
            if (inSelectMode) {
                // A key in selectedRecords means the row is ticked. onClick and onLongClick update
                // the same map.
                RecordFile record = selectedRecords.get(position);
                if (record == null) {
                    viewHolder.binding.selectIcon.setSelected(false);
                } else {
                    viewHolder.binding.selectIcon.setSelected(true);
                }
                viewHolder.binding.selectIcon.setVisibility(View.VISIBLE);
            } else {
                // Outside select mode the icon is hidden, but its selected flag is left as it was.
                viewHolder.binding.selectIcon.setVisibility(View.GONE);
            }
        } else if (mode == 3) {
            TimeViewHolder viewHolder = (TimeViewHolder) holder;
            // Hour names must parse as integers, or binding throws NumberFormatException. The
            // label shows the hour and the next one, so "8" gives 8 and 9, and "23" gives 24,
            // since nothing wraps it.
            int startTime = Integer.parseInt(names.get(position));
            int endTime = startTime + 1;
            String time = context.getString(2131689526, startTime, endTime);
            viewHolder.binding.timeText.setText(time);
            viewHolder.binding.timeLayout.setTag(position);
            viewHolder.binding.timeLayout.setOnClickListener(this);
        } else {
            DateViewHolder viewHolder = (DateViewHolder) holder;
            String time;
            // Each of modes 0, 1 and 2 formats the name with its own string resource. Any other
            // mode besides 3 and 4 also takes the last one.
            if (mode == 0) {
                time = context.getString(2131689527, names.get(position));
            } else if (mode == 1) {
                time = context.getString(2131689525, names.get(position));
            } else {
                time = context.getString(2131689524, names.get(position));
            }
            viewHolder.binding.dateText.setText(time);
            viewHolder.binding.dateLayout.setTag(position);
            viewHolder.binding.dateLayout.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        // Only views with this id are handled; clicks on other ids do nothing.
        switch (v.getId()) {
            case 2131231022: // 点击列表项
                // The cast unboxes the Integer tag set during binding, so a view with no tag would
                // throw here.
                int position = (int) v.getTag();
                if (mode == 4) {
                    if (!inSelectMode) { // 播放
                        if (listener != null) {
                            RecordFile recordFile = records.get(position);
                            // The listener is needed only to reach the activity to launch from;
                            // with no listener, the click does nothing.
                            PlaybackVideoActivity.launch(((PlaybackSelectionListener) listener).activity, recordFile.getUrl(), true, false);
                        }
                    } else { // 选择
                        // If an entry exists, the row is already selected, so a second click
                        // removes it. Each position appears at most once.
                        RecordFile recordFile = selectedRecords.get(position, null);
                        if (recordFile == null) {
                            recordFile = records.get(position);
                            selectedRecords.put(position, recordFile);
                        } else {
                            selectedRecords.delete(position);
                        }
                        // 判断是否要全选
                        if (selectedRecords.size() == records.size() && listener != null) {
                            listener.setSelectedState(true);
                        } else if (selectedRecords.size() == records.size() - 1) {
                            if (listener != null) {
                                listener.setSelectedState(false);
                            }
                        }

                        // 更新UI，执行后会执行 onBindViewHolder(RecyclerView.ViewHolder holder, int position)
                        notifyItemChanged(position);
                    }
                } else if (mode == 0) {
                    if (listener != null) {
                        String year = names.get(position);
                        PlaybackActivity activity = ((PlaybackSelectionListener) listener).activity;
                        // Assumes the activity's binding is an ActivityPlaybackBinding, on top of
                        // the listener being a PlaybackSelectionListener.
                        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) activity.binding;
                        // The level above turns 0xFF00A0E8 (opaque), while the newly chosen label
                        // turns gray and shows its arrow.
                        binding.rootText.setTextColor(0xFF00A0E8);
                        binding.yearText.setText(activity.getString(2131689527, year));
                        binding.yearText.setTextColor(Color.GRAY);
                        binding.yearArrow.setVisibility(View.VISIBLE);
                        // Picking a year blanks the three deeper levels before buildBaseUrl runs,
                        // so no earlier month, day or hour stays set.
                        activity.dirLevel1 = year;
                        activity.dirLevel2 = "";
                        activity.dirLevel3 = "";
                        activity.dirLevel4 = "";
                        activity.buildBaseUrl();
                        // 请求下一级列表
                        Observable<ResponseBody> request = DownloadClient.getApi().listDirectory(activity.baseUrl);
                        // Each level passes its own integer to PlaybackCallback and its own error
                        // consumer.
                        DownloadClient.Holder.INSTANCE.applyScheduler(request)
                                .subscribe(new PlaybackCallback(activity, 5), YearErrorLogger.INSTANCE);
                    }

                } else if (mode == 1) {
                    if (listener != null) {
                        String month = names.get(position);
                        PlaybackActivity activity = ((PlaybackSelectionListener) listener).activity;
                        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) activity.binding;
                        binding.yearText.setTextColor(0xFF00A0E8);
                        binding.monthText.setText(activity.getString(2131689525, month));
                        binding.monthText.setTextColor(Color.GRAY);
                        binding.monthArrow.setVisibility(View.VISIBLE);
                        // Picking a month keeps dirLevel1 and blanks levels 3 and 4.
                        activity.dirLevel2 = month;
                        activity.dirLevel3 = "";
                        activity.dirLevel4 = "";
                        activity.buildBaseUrl();
                        // 请求下一级列表
                        Observable<ResponseBody> request = DownloadClient.getApi().listDirectory(activity.baseUrl);
                        DownloadClient.Holder.INSTANCE.applyScheduler(request)
                                .subscribe(new PlaybackCallback(activity, 8), MonthErrorLogger.INSTANCE);
                    }

                } else if (mode == 2) {
                    if (listener != null) {
                        String day = names.get(position);
                        PlaybackActivity activity = ((PlaybackSelectionListener) listener).activity;
                        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) activity.binding;
                        binding.monthText.setTextColor(0xFF00A0E8);
                        binding.dayText.setText(activity.getString(2131689524, day));
                        binding.dayText.setTextColor(Color.GRAY);
                        binding.dayArrow.setVisibility(View.VISIBLE);
                        // Picking a day keeps levels 1 and 2 and blanks level 4.
                        activity.dirLevel3 = day;
                        activity.dirLevel4 = "";
                        activity.buildBaseUrl();
                        // 请求下一级列表
                        Observable<ResponseBody> request = DownloadClient.getApi().listDirectory(activity.baseUrl);
                        DownloadClient.Holder.INSTANCE.applyScheduler(request)
                                .subscribe(new PlaybackCallback(activity, 7), DayErrorLogger.INSTANCE);
                    }

                } else if (mode == 3) {
                    // The last level's request is made by loadFolder, which receives the raw
                    // hour string.
                    if (listener != null) {
                        String time = names.get(position);
                        PlaybackActivity activity = ((PlaybackSelectionListener) listener).activity;
                        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) activity.binding;
                        binding.dayText.setTextColor(0xFF00A0E8);
                        // An hour that is not a number throws here, before loadFolder runs.
                        int startTime = Integer.parseInt(time);
                        binding.hourText.setText(activity.getString(2131689526, startTime, startTime + 1));
                        binding.hourText.setTextColor(Color.GRAY);
                        binding.hourArrow.setVisibility(View.VISIBLE);
                        activity.loadFolder(time);
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 手动绑定布局中的控件，缺少控件时抛出异常
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2131427412, parent, false);
            // This starts as the first text's id; the else branch below switches it to the icon's
            // id when the icon is the missing view.
            int missingId = 2131231274;
            ImageView selectView = ViewBindings.findChildViewById(view, 2131230990);
            if (selectView != null) {
                // The root is cast to LinearLayout and passed for two of the binding's views.
                LinearLayout layout = (LinearLayout) view;
                TextView firstText = ViewBindings.findChildViewById(view, 2131231274);
                if (firstText != null) {
                    missingId = 2131231285;
                    TextView secondText = ViewBindings.findChildViewById(view, 2131231285);
                    if (secondText != null) {
                        missingId = 2131231295;
                        TextView thirdText = ViewBindings.findChildViewById(view, 2131231295);
                        if (thirdText != null) {
                            ItemFileBinding binding = new ItemFileBinding(layout, selectView, layout, firstText, secondText, thirdText);
                            return new FileViewHolder(binding);
                        }
                    }
                }
            } else {
                missingId = 2131230990;
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2131427414, parent, false);
            // Time rows need the clickable layout and its text, and the root must be a
            // FrameLayout.
            int missingId = 2131231022;
            LinearLayout layout = ViewBindings.findChildViewById(view, 2131231022);
            if (layout != null) {
                missingId = 2131231296;
                TextView textView = ViewBindings.findChildViewById(view, 2131231296);
                if (textView != null) {
                    ItemTimeBinding binding = new ItemTimeBinding((FrameLayout) view, layout, textView);
                    return new TimeViewHolder(binding);
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2131427411, parent, false);
            // Every mode except 3 and 4 uses the date layout. Its clickable layout has the same id
            // as the time row's.
            int missingId = 2131231274;
            LinearLayout layout = ViewBindings.findChildViewById(view, 2131231022);
            if (layout != null) {
                TextView textView = ViewBindings.findChildViewById(view, 2131231274);
                if (textView != null) {
                    ItemDateBinding binding = new ItemDateBinding((FrameLayout) view, layout, textView);
                    return new DateViewHolder(binding);
                }
            } else {
                missingId = 2131231022;
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case 2131231022:
                // 模式必须为全部视频模式
                if (mode != 4) {
                    // Returning false leaves the long press unused, so other modes react only to
                    // the click.
                    return false;
                }
                // 如果已经进入编辑模式则下面逻辑不需要执行
                if (inSelectMode) {
                    // Already selecting, so returning false lets the click that follows toggle the
                    // row like a normal tap.
                    return false;
                }
                // 进入编辑模式
                inSelectMode = true;
                //  标记当前项
                int position = (int) v.getTag();
                // 记录当前项
                selectedRecords.put(position, records.get(position));
                // 回调数据给Activity
                if (listener != null) {
                    // Sets the edit bar text, shows the bar and clears the select-all button
                    // before the bar animates in.
                    PlaybackSelectionListener selectionListener = (PlaybackSelectionListener) listener;
                    ((ActivityPlaybackBinding) selectionListener.activity.binding).editText.setText(2131689510);
                    ((ActivityPlaybackBinding) selectionListener.activity.binding).editBar.setVisibility(View.VISIBLE);
                    ((ActivityPlaybackBinding) selectionListener.activity.binding).selectAllButton.setSelected(false);
                    // 编辑框从下往上动画
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 100, 0);
                    // TranslateAnimation deltas are absolute pixels, so the bar slides up 100
                    // pixels over 300 ms.
                    animation.setDuration(300);
                    animation.setInterpolator(new LinearInterpolator());
                    ((ActivityPlaybackBinding) selectionListener.activity.binding).editBar.startAnimation(animation);

                    // With only one record, the long-pressed row is already every record, so
                    // select-all is reported straight away.
                    if (records.size() == 1) {
                        listener.setSelectedState(true);
                    }
                }

                // Rebinds every row so all of them show the select icon, not just the pressed one.
                notifyDataSetChanged();
                // Consumed, so the click that ends the press does not toggle the record off again.
                return true;
        }

        // Views with other ids are not handled.
        return false;
    }

    /**
     * Tells the listener whether every record is selected. The adapter sends false on setData and
     * when the count moves to one short of all, and true when it reaches all.
     */
    public interface PlaybackListener {
        void setSelectedState(boolean isSelected);
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public ItemTimeBinding binding;

        public TimeViewHolder(@NonNull ItemTimeBinding bind) {
            super(bind.rootLayout);
            this.binding = bind;
        }
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public ItemDateBinding binding;

        public DateViewHolder(@NonNull ItemDateBinding bind) {
            super(bind.rootLayout);
            this.binding = bind;

        }
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ItemFileBinding binding;

        public FileViewHolder(@NonNull ItemFileBinding bind) {
            super(bind.rootLayout);
            this.binding = bind;
        }
    }
}
