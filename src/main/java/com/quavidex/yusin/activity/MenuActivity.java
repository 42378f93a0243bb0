/*
 * Builds the menu screen, which links to the gallery, the about page, a web page, storage
 * permission requests, password change and QR sharing. inflateBinding resolves the required child
 * views, and initViews wires them up. While the activity is alive it sits in the DalriLiaManager
 * singleton's listener list: it is added in initViews and removed in onDestroy. Through that list,
 * onConnected and onDisconnected show or hide the permission and password rows as the camera
 * connects and drops. Clicks from every row go to one onClick that branches on the view ID.
 */
package com.quavidex.yusin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityMenuBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import callback.ActivityCallback;
import app.handlers.MenuBackAction;
import listener.CameraStateListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class MenuActivity extends BaseActivity implements View.OnClickListener, CameraStateListener {

    public static final int requestCode = 0;

    /**
     * Looks up each child in a fixed order, setting id just before each lookup, so the first
     * lookup that returns null stops the chain with id naming that view. A binding is returned
     * only when all eight children exist.
     */
    @Override
    public ViewBinding inflateBinding() {
        // The view is inflated with no parent and attach set to false, so the root comes back
        // detached. The later cast to LinearLayout needs the root to be a LinearLayout.
        View view = getLayoutInflater().inflate(2131427363, null, false);
        int id = 2131230988;
        ImageView logoView = ViewBindings.findChildViewById(view, id);
        if (logoView != null) {
            id = 2131231001;
            LinearLayout aboutLayout = ViewBindings.findChildViewById(view, id);
            if (aboutLayout != null) {
                id = 2131231002;
                LinearLayout galleryLayout = ViewBindings.findChildViewById(view, id);
                if (galleryLayout != null) {
                    id = 2131231011;
                    LinearLayout permissionLayout = ViewBindings.findChildViewById(view, id);
                    if (permissionLayout != null) {
                        id = 2131231013;
                        LinearLayout webLayout = ViewBindings.findChildViewById(view, id);
                        if (webLayout != null) {
                            id = 2131231019;
                            LinearLayout passwordLayout = ViewBindings.findChildViewById(view, id);
                            if (passwordLayout != null) {
                                id = 2131231024;
                                LinearLayout qrLayout = ViewBindings.findChildViewById(view, id);
                                if (qrLayout != null) {
                                    id = 2131231304;
                                    TextView versionText = ViewBindings.findChildViewById(view, id);
                                    if (versionText != null) {
                                        return new ActivityMenuBinding((LinearLayout) view, logoView, aboutLayout,
                                                galleryLayout, permissionLayout, webLayout, passwordLayout, qrLayout,
                                                versionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id now holds the first view that could not be found
        String resourceName = view.getResources().getResourceName(id);
        // A missing child fails fast as a NullPointerException whose message ends with the
        // resource name of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Registering here lets connection events toggle the rows. The matching remove in
        // onDestroy keeps the singleton's list from holding this activity after it is destroyed.
        DalriLiaManager.getInstance().listeners.add(this);
        // If a camera object already exists, onConnected is called directly, so the rows appear
        // even though that connection was made before this activity registered.
        DalriLia camera = DalriLiaManager.getInstance().camera;
        if (null != camera) {
            onConnected(camera);
        }

        getTitleBar().setDisplayShowHomeEnabled(false);
        getTitleBar().addAction(new MenuBackAction(this, 2131558482));

        // versionName stays empty when the package lookup throws, so the label is blank. A
        // versionName of "1.2" is shown as "V 1.2".
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = "V " + pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ActivityMenuBinding) binding).versionText.setText(versionName);

        // no logo picture path is configured
        if (TextUtils.isEmpty(null)) {
            ((ActivityMenuBinding) binding).logoView.setVisibility(View.GONE);
        } else {
            ((ActivityMenuBinding) binding).logoView.setVisibility(View.VISIBLE);
        }
        // Works out the row visibility again from isCameraConnected, using the same rule as
        // onConnected and onDisconnected.
        if (DalriLiaManager.getInstance().isCameraConnected()) {
            ((ActivityMenuBinding) binding).permissionLayout.setVisibility(View.VISIBLE);
            ((ActivityMenuBinding) binding).passwordLayout.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMenuBinding) binding).permissionLayout.setVisibility(View.GONE);
            ((ActivityMenuBinding) binding).passwordLayout.setVisibility(View.GONE);
        }

        ((ActivityMenuBinding) binding).galleryLayout.setOnClickListener(this);
        ((ActivityMenuBinding) binding).aboutLayout.setOnClickListener(this);
        ((ActivityMenuBinding) binding).qrLayout.setOnClickListener(this);
        ((ActivityMenuBinding) binding).webLayout.setOnClickListener(this);
        ((ActivityMenuBinding) binding).permissionLayout.setOnClickListener(this);
        ((ActivityMenuBinding) binding).passwordLayout.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Any clicked view whose ID matches none of these branches is ignored.
        if (view.getId() == R.id.gallery_layout) {
            GalleryAlbumActivity.start(this);

        } else if (view.getId() == R.id.about_layout) {
            startActivity(new Intent(this, AboutUsActivity.class));

        } else if (view.getId() == R.id.qr_layout) {
            // Decodes the bundled asset, writes it to the external cache, and shares that file
            // through a content URI so the receiving app can read it.
            AssetManager assetManager = getResources().getAssets();
            Bitmap bitmap = null;
            try {
                InputStream inputStream = assetManager.open("QR.png");
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is re-encoded as JPEG at quality 100, replacing any earlier copy at this
            // path.
            File filePic = new File(getExternalCacheDir().getAbsolutePath(), "QR.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(filePic);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File file = new File(getExternalCacheDir().getAbsolutePath(), "QR.png");
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, "com.quavidex.yusin.fileprovider", file);
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.setType("image/*");
            it.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser is given an empty title and lets the user pick the target app.
            startActivity(Intent.createChooser(it, ""));
        }else if (view.getId()==R.id.web_layout){
            WebActivity.launch(this, getString(2131689591), getString(2131689716));
        }else if (view.getId() == R.id.permission_layout) {
            // Asks for both storage permissions in one request, and the outcome goes to
            // ActivityCallback. The Disposable returned by subscribe is discarded, which is why
            // CheckResult is suppressed on this method.
            new RxPermissions(this).request(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new ActivityCallback(this));


        } else if (view.getId() == R.id.password_layout) {
            startActivity(new Intent(this, PasswordActivity.class));

        }
    }

    /**
     * The camera argument is not used here; any connection makes the two camera-only rows visible.
     */
    @Override
    public void onConnected(DalriLia camera) {
        ((ActivityMenuBinding) binding).permissionLayout.setVisibility(View.VISIBLE);
        ((ActivityMenuBinding) binding).passwordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the two rows again, the reverse of onConnected.
     */
    @Override
    public void onDisconnected() {
        ((ActivityMenuBinding) binding).permissionLayout.setVisibility(View.GONE);
        ((ActivityMenuBinding) binding).passwordLayout.setVisibility(View.GONE);
    }

    /**
     * Battery and command-result events have no effect on this screen.
     */
    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }

    @Override
    public void onResult(ResultBean resultBean) {

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no callback reaches this activity during or after
        // teardown.
        DalriLiaManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the exit animation applies to this activity's closing
        // transition.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
}
