/*
 * Handles clicks on the firmware screen's dialog buttons, with the behaviour picked by type. Type
 * 0 closes the activity on the left button. Any other type starts an upgrade on the left button.
 * It marks the activity as upgrading and shows an upgrade dialog whose listener is a
 * FirmwareDismissListener. It then builds an HTTP URL from the phone's Wi-Fi address, the
 * activity's port and the new firmware file name, and sends it to the device as command 90002.
 */
package app.handlers;

import android.net.wifi.WifiManager;
import android.view.View;

import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.FirmwareActivity;
import com.quavidex.yusin.dialog.UpgradeLoadingDialog;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class FirmwareClickListener implements View.OnClickListener {
    public final int type;
    public final FirmwareActivity activity;

    public FirmwareClickListener(FirmwareActivity firmwareActivity, int i) {
        this.type = i;
        this.activity = firmwareActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FirmwareActivity firmwareActivity = this.activity;
                Objects.requireNonNull(firmwareActivity);
                // For type 0, clicks on any other button do nothing.
                if (view.getId() == R.id.left_btn) {
                    firmwareActivity.finish();
                    return;
                }
                return;
            default:
                FirmwareActivity firmwareActivity2 = this.activity;
                Objects.requireNonNull(firmwareActivity2);
                if (view.getId() == R.id.left_btn) {
                    firmwareActivity2.upgrading = true;
                    firmwareActivity2.upgradeLoadingDialog = new UpgradeLoadingDialog();
                    // Touching outside and pressing back are both turned off, so only code can
                    // close the dialog while the upgrade runs.
                    firmwareActivity2.upgradeLoadingDialog.setCanceledOnTouchOutside(false);
                    firmwareActivity2.upgradeLoadingDialog.setCanceledOnBack(false);
                    UpgradeLoadingDialog upgradeLoadingDialog = firmwareActivity2.upgradeLoadingDialog;
                    upgradeLoadingDialog.listener = new FirmwareDismissListener(firmwareActivity2, 1);
                    upgradeLoadingDialog.showDialog(firmwareActivity2.getSupportFragmentManager());
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://");
                    WifiManager wifiManager = (WifiManager) firmwareActivity2.getApplicationContext().getSystemService("wifi");
                    String str;
                    if (wifiManager == null) {
                        str = "";
                    } else {
                        // getIpAddress returns the IPv4 address as an int with the first octet in
                        // the lowest byte. Shifting by 0, 8, 16 and 24 and masking with 255 gives
                        // the dotted parts in order, so 0x0101A8C0 becomes 192.168.1.1.
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(ipAddress & 255);
                        sb2.append(".");
                        sb2.append((ipAddress >> 8) & 255);
                        sb2.append(".");
                        sb2.append((ipAddress >> 16) & 255);
                        sb2.append(".");
                        sb2.append((ipAddress >> 24) & 255);
                        str = sb2.toString();
                    }
                    sb.append(str);
                    sb.append(":");
                    sb.append(firmwareActivity2.port);
                    sb.append("/");
                    sb.append(firmwareActivity2.newFirmwareName);
                    String url = sb.toString();
                    DalriLiaManager instance = DalriLiaManager.getInstance();
                    byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
                    // the URL is sent behind a two-byte header
                    byte[] bArr = new byte[bytes.length + 2];
                    bArr[0] = 102;
                    bArr[1] = 56;
                    // The URL's UTF-8 bytes go after the header, so the array is exactly two bytes
                    // longer than the encoded URL.
                    System.arraycopy(bytes, 0, bArr, 2, bytes.length);
                    // The third CmdBean argument is false here. The JSON commands in
                    // PlaybackClickListener encrypt their payload and pass true.
                    instance.sendCmd(new CmdBean(90002, bArr, false));
                    return;
                }
                return;
        }
    }
}
