/*
 * Handles clicks on playback screen dialogs by sending JSON commands through the device manager.
 * Type 0, on the left button, sends set_sd with format 1 as command 10010 and closes the activity.
 * Any other type, on the right button, shows a loading dialog and sends del_record_file (10014)
 * with the names of the records selected in the adapter and their count. CommandHelper builds each
 * command, which is then turned into bytes, encrypted and wrapped in a CmdBean flagged true.
 */
package app.handlers;

import android.util.SparseArray;
import android.view.View;

import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.dialog.LoadingDialog;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.bean.RecordFile;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import splitinstall.CommandHelper;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int type;
    public final PlaybackActivity activity;

    public PlaybackClickListener(PlaybackActivity playbackActivity, int i) {
        this.type = i;
        this.activity = playbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlaybackActivity playbackActivity = this.activity;
                Objects.requireNonNull(playbackActivity);
                if (view.getId() == R.id.left_btn) {
                    DalriLiaManager instance = DalriLiaManager.getInstance();
                    // If building the JSON throws, the exception is printed and sendCmd is called
                    // with null.
                    CmdBean cmdBean = null;
                    try {
                        JSONObject createCommand = CommandHelper.createCommand("set_sd", 10010);
                        createCommand.put("format", 1);
                        byte[] bArr = CommandHelper.encrypt(createCommand.toString().getBytes());
                        cmdBean = new CmdBean(10010, bArr, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    instance.sendCmd(cmdBean);
                    // The activity finishes right after the send, without waiting for any reply.
                    playbackActivity.finish();
                    return;
                }
                return;
            default:
                PlaybackActivity playbackActivity2 = this.activity;
                Objects.requireNonNull(playbackActivity2);
                if (view.getId() == R.id.right_btn) {
                    playbackActivity2.loadingDialog = new LoadingDialog();
                    playbackActivity2.loadingDialog.showDialog(playbackActivity2.getSupportFragmentManager());
                    SparseArray<RecordFile> sparseArray = playbackActivity2.adapter.selectedRecords;
                    ArrayList<String> arrayList = new ArrayList<>();
                    // SparseArray indices run from 0 to size-1 in ascending key order. valueAt
                    // gives the RecordFile at each index, so names are collected in key order.
                    for (int i3 = 0; i3 < sparseArray.size(); i3++) {
                        arrayList.add(sparseArray.valueAt(i3).getName());
                    }
                    DalriLiaManager instance2 = DalriLiaManager.getInstance();
                    int size = arrayList.size();
                    CmdBean cmdBean2 = null;
                    try {
                        JSONObject createCommand2 = CommandHelper.createCommand("del_record_file", 10014);
                        JSONArray jSONArray = new JSONArray();
                        for (String name : arrayList) {
                            jSONArray.put(name);
                        }
                        createCommand2.put("recordList", jSONArray);
                        // record_num always equals the list length. Three selected records give
                        // three names and 3; with none selected the list is empty and the count is
                        // 0.
                        createCommand2.put("record_num", size);
                        byte[] bArr2 = CommandHelper.encrypt(createCommand2.toString().getBytes());
                        cmdBean2 = new CmdBean(10014, bArr2, true);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // The screen stays open here, and the loading dialog is left showing.
                    instance2.sendCmd(cmdBean2);
                    return;
                }
                return;
        }
    }
}
