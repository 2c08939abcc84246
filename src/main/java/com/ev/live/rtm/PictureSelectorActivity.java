/*
 * Lets the user pick photos from the device's media in a three-column grid and returns the picks
 * to the caller. onCreate reads the launch extras and wires the grid adapter and the folder
 * drop-down to report back to this activity. It then either starts the media loader at once or
 * first obtains the media read permission, and onRequestPermissionsResult starts the same loader
 * once every requested permission is granted. The selection lives in selectedPhotos, which
 * onCreate seeds with any preselected picture and the send button hands back with result code
 * 1101.
 */
package com.ev.live.rtm;

import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.photo.AlbumFolderAdapter;
import app.live.photo.PhotoAdapter2;
import app.permission.PermissionDeniedClickListener;
import app.permission.PermissionRequestListener;
import app.permission.PictureListCallback;
import androidx.core.content.ContextCompat;
import app.util5.PermissionHelper;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import androidx.core.app.ActivityCompat;

import live.dialog.FolderPopupWindow;

import androidx.loader.app.LoaderManager;

import media.model.MediaItem;
import media.model.MediaLoader;
import media.model.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureSelectorActivity extends BaseActivity implements View.OnClickListener, AlbumFolderAdapter.AlbumFolderListener, PhotoAdapter2.PhotoSelectListener
{

    /**
     * Folder drop-down anchored under titleLayout; it is given titleView and reports folder picks
     * back through this activity as its AlbumFolderListener.
     */
    public FolderPopupWindow dropDownPopup;
    public TextView titleView;
    public PhotoAdapter2 adapter;
    public RelativeLayout titleLayout;
    public RecyclerView recyclerView;

    public MediaLoader picturePresenter;

    /**
     * The title tap opens the folder drop-down only while this list is non-empty.
     */
    public List<MediaItem> pictureList = new ArrayList<>();

    public MediaItem selectedPicture;
    /**
     * Selection returned under "select_photos"; onCreate stores the preselected picture keyed by
     * its path, and the send button refuses more than nine entries.
     */
    public HashMap selectedPhotos;

    /**
     * True when the launch intent carries a "limit" extra of any value; it switches the adapter's
     * select mode and the tip and send button texts.
     */
    public boolean limitMode;
    /**
     * Media kind passed to MediaLoader; stays 1 unless the intent supplies "change_type".
     */
    public int changeType = 1;

    public TextView tipsView;
    public TextView sendButton;


    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

        // The back button and the title tap both close an open folder drop-down first, so leaving
        // the screen from that state takes a second back tap.
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            if (dropDownPopup.isShowing()) {
                dropDownPopup.dismiss();
            } else {
                onBackPressed();
            }

        } else if (id == R.id.picture_title) {
            if (dropDownPopup.isShowing()) {
                dropDownPopup.dismiss();
            } else if(pictureList !=null && pictureList.size() > 0){
                dropDownPopup.showAsDropDown(titleLayout);
            }

        } else if(id == R.id.send_btn) {
            // Ten or more entries show a toast and keep the screen open; nine or fewer are sent
            // back.
            if(selectedPhotos.size() > 9) {
                ToastUtil.show(R.string.tips_no_more_9);
                return;
            }
            Intent result = new Intent();
            // HashMap is Serializable, so the map travels through the Serializable overload of
            // putExtra.
            result.putExtra("select_photos", selectedPhotos);

            setResult(1101, result);
            finish();
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this,false);
        setContentView(R.layout.picture_new_selector);

        selectedPhotos = new HashMap<>();

        Intent it = getIntent();
        // The preselected picture is keyed by its path, the same value handed to the adapter's
        // keyword below so it shows as selected.
        if(it.hasExtra("select_picture")) {
            selectedPicture = it.getParcelableExtra("select_picture");

            if(selectedPicture !=null) {
                selectedPhotos.put(selectedPicture.path, selectedPicture);
            }
        }

        // Only the presence of the extra is checked; its value is ignored.
        if(it.hasExtra("limit")) {
            limitMode = true;
        }

        if(it.hasExtra("change_type")) {
            changeType = it.getIntExtra("change_type", 1);
        }

        tipsView = findViewById(R.id.tips_tv);
        sendButton = findViewById(R.id.send_btn);

        titleLayout = findViewById(R.id.rl_picture_title);
        titleView = findViewById(R.id.picture_title);
        titleView.setOnClickListener(this);

        recyclerView = findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoAdapter2();
        if(selectedPicture !=null) {
            adapter.keyword = selectedPicture.path;
        }
        adapter.selectMode = limitMode;
        adapter.selectListener = this;
        recyclerView.setAdapter(adapter);

        // 文件夹窗口
        dropDownPopup = new FolderPopupWindow(this);
        dropDownPopup.titleView = titleView;
        dropDownPopup.folderAdapter.listener = this;

        findViewById(R.id.picture_left_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // With one preselected picture the button shows the pic_send text filled with "1"; limit
        // mode then replaces it with the default text.
        if(selectedPhotos.size() > 0) {
            sendButton.setText(getString(R.string.pic_send, ""+selectedPhotos.size()));
        }

        if(limitMode) {
            tipsView.setText(R.string.post_pic_tips);
            sendButton.setText(R.string.pic_send_default);
        }

        /**
         * 获取相册图片需要先注册权限
         */
        picturePresenter = new MediaLoader(this, changeType);
        // Already granted: loading starts at once through LoaderManager under the loader's own id,
        // with the PictureListCallback wrapped in a PermissionCallback.
        if (ContextCompat.checkSelfPermission(this,
                PermissionHelper.getMediaPermission())
                == PackageManager.PERMISSION_GRANTED) {
            PictureListCallback callback = new PictureListCallback(this);
            LoaderManager.getInstance(picturePresenter.activity)
                    .initLoader(picturePresenter.loaderId, null, new PermissionCallback(picturePresenter, callback));
        } else {
            // When the system says a rationale should be shown, a dialog explains first and its
            // allow listener carries on with the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    PermissionHelper.getMediaPermission())) {
                // 定义相册访问权限说明
                DialogInterface.OnClickListener denyListener = new PermissionDeniedClickListener();
                DialogInterface.OnClickListener allowListener = new PermissionRequestListener(this);

                AlertDialog alert = new AlertDialog.Builder(this)
                        .setTitle("permission")
                        .setMessage(R.string.storage_permission_confirmation)
                        .setNegativeButton(R.string.deny, denyListener)
                        .setPositiveButton(R.string.allow, allowListener)
                        .show();
                // Not cancelable, so the user has to choose allow or deny.
                alert.setCancelable(false);
            } else {
                // Request code 1003; the answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                PermissionHelper.getMediaPermission()
                        },
                        1003);
            }
        }

    }

    @Override
    public final void onDestroy() {
        setResult(2001);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty grantResults array, so an interrupted request does not
        // trigger the load.
        boolean granted = grantResults.length > 0;
        // One denied entry turns granted false, and it stays false for the rest of the loop.
        for(int i : grantResults){
            if(granted && i != PackageManager.PERMISSION_GRANTED){
                granted = false;
            }
        }
        // The request code is not checked, so any permission result whose entries are all granted
        // starts the same loader as onCreate.
        if(granted){
            //成功
            PictureListCallback callback = new PictureListCallback(this);
            LoaderManager.getInstance(picturePresenter.activity)
                    .initLoader(picturePresenter.loaderId, null, new PermissionCallback(picturePresenter, callback));

        }
    }

}
