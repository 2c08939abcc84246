/*
 * Runs a profile edit screen for nickname, gender, birthday and avatar, seeded from the current
 * UserSession values. Tapping the avatar opens an image picker, and onActivityResult either loads
 * the pick directly (Google Photos URIs) or sends it to a system crop activity whose output
 * loadAvatarImage then shows. Avatar handling shares state through photoFile, avatarChanged and
 * the static FileUtils.shareUri. checkSubmitState decides whether back prompts to discard edits
 * and whether save calls LoginManager.editProfile with the current fields and photoFile.
 */
package com.ev.live.user;

import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.ui.ConfirmDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import com.bumptech.glide.manager.UserSession;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import picker.BirthPickerDialog;
import picker.WheelPicker;

import app.live.util.LogUtils;

import app.util5.FileUtils;

import pickerconfig.PickerConfig;

import app.user.events.UserEditEditorActionListener;
import app.user.events.UserEditRequestCallback;
import app.user.events.CancelClickListener;
import app.user.events.TimeSelectChangedListener;
import app.user.events.BirthDateSelectListener;
import app.user.events.UserEditPickerListener;

import app.login2.LoginManager;

import app.live.fragments.FloatActivityFilter;

import app.sensitive.SensitiveWordConfig;
import app.sensitive.SensitiveWordFilter;

public class UserEditActivity extends BaseActivity implements View.OnClickListener {
    /** Set when the keyboard's action key is pressed in the name field. */
    public boolean editorActionDone;
    /**
     * Request code for the gallery pick; its result may start the crop, which returns under
     * REQUEST_CROP_PHOTO.
     */
    private static final int REQUEST_PHOTO = 5;
    private static final int REQUEST_CROP_PHOTO = 4;
    public View backButton;
    public View okButton;
    public ImageView avatarView;
    public EditText nickNameEdit;
    public TextView birthdayText;
    public TextView genderText;
    public SpinKitView loadingView;
    /**
     * While true, checkSubmitState reports unsaved changes (1) without checking anything else.
     */
    public boolean isSaving;
    public BirthPickerDialog birthdayPicker;
    public WheelPicker genderPicker;
    /**
     * Avatar target file. loadAvatarImage does nothing while it is null, and the save handler
     * nulls it when avatarChanged is false, so editProfile then receives no file.
     */
    public File photoFile = null;
    /**
     * Middle-wheel entries of the gender picker, index 0 "Male" and index 1 "Female".
     */
    public ArrayList<String> genderArr = new ArrayList<>();
    /**
     * Any non-empty value counts as a change in checkSubmitState; it is sent unchanged to
     * editProfile.
     */
    public String birthday;
    /**
     * Gender code: 1 is shown as Male, 0 as Unknown, any other value as Female.
     */
    public int gender;
    /**
     * Set only by loadAvatarImage; makes checkSubmitState report a change and keeps photoFile for
     * upload.
     */
    public boolean avatarChanged = false;

    @SuppressLint("SimpleDateFormat")
    public static String formatBirthdayDate(UserEditActivity act, Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Inflates the layout, binds views and click handlers, pre-fills from the session, then
        // builds both pickers once for reuse by onClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit_layout);
        StatusBarUtils.setLightStatusBar(this, true);
        backButton = findViewById(R.id.edit_back);
        okButton = findViewById(R.id.edit_ok);
        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        avatarView = findViewById(R.id.iv_avatar);
        birthdayText = findViewById(R.id.birthday);
        genderText = findViewById(R.id.gender);
        loadingView = findViewById(R.id.video_loading_spin);
        avatarView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        genderText.setOnClickListener(this);


        // When logged out, the name and gender texts keep their layout defaults and the gender
        // field stays 0.
        if (UserSession.isLoggedIn()) {
            nickNameEdit.setText(UserSession.getNickname());
            int userGender = UserSession.getGender();
            String gender = "Unknown";
            if (userGender == 1) {
                gender = "Male";
            } else if (userGender != 0) {
                gender = "Female";
            }
            genderText.setText(gender);
            // Seeding the field with the session value means checkSubmitState sees no gender
            // change until the picker alters it.
            this.gender = userGender;
        }

        // Avatar loads whenever the session has one, even when not logged in, at size 120 with
        // user_default as placeholder.
        if (!TextUtils.isEmpty(UserSession.getAvatar())) {
            ImageLoader.loadWithPlaceholder(this, UserSession.getAvatar(), 120, R.drawable.user_default, avatarView);
        }

        nickNameEdit.setOnEditorActionListener(new UserEditEditorActionListener(this));

        // Must run before initGenderPicker so the list is filled when setPicker receives it.
        genderArr.add("Male");
        genderArr.add("Female");

        getIntent();
        initBirthDatePicker();
        initGenderPicker();
        Analytics.logEvent(null, "m_setting_edit_profile_enter");
    }

    private void initGenderPicker() {
        // Gender wheel shows five visible rows; its selection goes to UserEditPickerListener.
        final UserEditPickerListener listener = new UserEditPickerListener(this);
        PickerConfig genderPickerConfig = new PickerConfig(1);
        genderPickerConfig.context = this;
        genderPickerConfig.listener = listener;
        genderPickerConfig.filter = new FloatActivityFilter();
        genderPickerConfig.itemsVisibleCount = 5;
        genderPicker = new WheelPicker(genderPickerConfig);
        // gender options go in the middle wheel; the outer wheels stay empty
        genderPicker.setPicker(new ArrayList<>(), genderArr, new ArrayList<>());
        // Initialised once with defaults, then again after the three mode fields are set to 1, so
        // the final initialisation sees those values.
        genderPicker.initPicker();
        genderPicker.config.yearMode = 1;
        genderPicker.config.monthMode = 1;
        genderPicker.config.dayMode = 1;
        genderPicker.initPicker();
    }

    // 1: unsaved changes, 2: nothing changed, 3: nickname contains a blocked word
    public final int checkSubmitState() {
        // Order matters: the blocked-word check comes before the change checks, so a blocked name
        // returns 3 even when it equals the session nickname.
        if (isSaving) return 1;
        String nickName = nickNameEdit.getText().toString();

        // Word lists are cached in static fields and read from preferences only while empty; later
        // calls reuse the cached strings.
        if (TextUtils.isEmpty(SensitiveWordConfig.commonWords)) {
            SensitiveWordConfig.commonWords = PrefsHelper.getString("guruji_sw_name", "sensitive_word_common");
        }
        final String commonWords = SensitiveWordConfig.commonWords;
        if (TextUtils.isEmpty(SensitiveWordConfig.extraWords)) {
            SensitiveWordConfig.extraWords = PrefsHelper.getString("guruji_sw_name", "sensitive_word_name");
        }
        final String extraWords = SensitiveWordConfig.extraWords;
        SensitiveWordFilter.loadWords(2, commonWords, extraWords);
        // With the filter disabled the name is never checked and only the change checks decide.
        if (SensitiveWordConfig.isEnabled()) {
            boolean contains = false;
            // Tries every start index; a positive match length at any index flags the name, and
            // the loop keeps scanning to the end.
            for (int i = 0; i < nickName.length(); i++) {
                if (SensitiveWordFilter.matchLength(i, 2, nickName) > 0) {
                    contains = true;
                }
            }
            if (contains) return 3;
        }

        // No stored birthday is compared: any non-empty selection counts as a change, as does a
        // different name or gender or a changed avatar.
        if (!TextUtils.equals(UserSession.getNickname(), nickName)) return 1;
        if (UserSession.getGender() != gender) return 1;
        if (avatarChanged) return 1;
        if (!TextUtils.isEmpty(birthday)) return 1;
        return 2;
    }

    private void initBirthDatePicker() {
        final BirthDateSelectListener listener = new BirthDateSelectListener(this);

        // Enables only the first three of six columns, with cyclic wheels, seven visible rows and
        // line spacing 3.
        PickerConfig c = new PickerConfig(2);
        c.context = this;
        c.selectListener = listener;
        c.changeListener = new TimeSelectChangedListener();
        c.type = new boolean[]{true, true, true, false, false, false};
        c.cyclic = true;
        c.cancelListener = new CancelClickListener();
        c.itemsVisibleCount = 7;
        c.lineSpacing = 3.0f;
        c.centerLabel = true;

        birthdayPicker = new BirthPickerDialog(c);
        final Dialog dialog = birthdayPicker.dialog;
        // Layout tweaks apply only when the picker created a dialog: its content spans full width
        // with no side margins, anchored to the bottom.
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            birthdayPicker.contentView.setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the dialog by 30%.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.writeLogLine("edit profile, activity result, request = " + requestCode + " result = " + resultCode + " data = " + (data != null ? data.getExtras() : " null"));
        switch (requestCode) {
            case REQUEST_PHOTO:
                //判断是否拿到结果
                if (data == null || data.getData() == null) {
                    // A cancelled or empty pick returns without touching photoFile or shareUri.
                    return;
                }
                Uri uri = data.getData();
                File file = null;
                try {
                    // Name is the current time to the second between "IMG_" and "_CROP.jpg"; the
                    // capture folder is created even when API 30+ places the file in public
                    // Pictures instead.
                    String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_CROP.jpg";
                    String fileDir = FileUtils.getAppFilesDir() + File.separator + "capture";
                    final File fileDirPath = new File(fileDir);
                    if (!fileDirPath.exists())
                        fileDirPath.mkdirs();
                    // On API 30+ a MediaStore row is inserted and its URI kept in the static
                    // FileUtils.shareUri, which both the crop output and the crop result below
                    // read.
                    if (Build.VERSION.SDK_INT >= 30) {
                        File out = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + fileName);
                        file = out;
                        // 获取外置SD卡设置ContentValues
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        FileUtils.shareUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        file = new File(fileDirPath.getAbsolutePath() + File.separator + fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
                photoFile = file;

                // Google Photos URIs skip cropping: a content URI with an authority is decoded and
                // re-inserted into the gallery, and uri becomes the new gallery URI; on failure
                // the original uri is kept.
                if (FileUtils.isGooglePhotosUri(uri)) {
                    if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                        if (FileUtils.isGooglePhotosUri(uri)) {
                            if (uri.getAuthority() != null) {
                                InputStream is = null;
                                try {
                                    is = getContentResolver().openInputStream(uri);
                                    Bitmap bmp = BitmapFactory.decodeStream(is);
                                    uri = FileUtils.insertImageToGallery(this, bmp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    LogUtils.writeLogLine("edit profile, gotoCrop,  " + uri.getPath());
                    loadAvatarImage(true, uri);
                } else if (photoFile != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.putExtra("crop", "true");
// aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
// outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 256);
                    intent.putExtra("outputY", 256);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // Lets the crop activity read the picked URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "image/*");
                    // API 30+ writes into the MediaStore URI; older versions write straight into
                    // photoFile through a file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.shareUri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }

                    startActivityForResult(intent, REQUEST_CROP_PHOTO);
                }
                break;
            case REQUEST_CROP_PHOTO:
                // Only a successful crop loads the result; with canCorp false, pre-API 30 simply
                // shows photoFile, which the crop wrote into.
                if (resultCode == RESULT_OK) loadAvatarImage(false, FileUtils.shareUri);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_back:
                // Only state 1 asks before leaving; states 2 and 3 finish at once, so a blocked
                // name leaves without a prompt even with other edits.
                if (checkSubmitState() == 1) {
                    final ConfirmDialog dialog = new ConfirmDialog(UserEditActivity.this);
                    dialog.setTitleRes(R.string.confirm_leave);
                    dialog.setPositiveText(R.string.leave);
                    dialog.setNegativeText(R.string.keep_edit);
                    dialog.listener = (new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            finish();
                        }

                        @Override
                        public void onNegative() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.edit_ok:
                if (checkSubmitState() == 1) {
                    if (checkSubmitState() == 1) {
                        final String nickName = nickNameEdit.getText().toString();
                        // Length counts UTF-16 chars: 34 is rejected, 33 passes, and an empty name
                        // also passes this check.
                        if (!TextUtils.isEmpty(nickName) && nickName.length() > 33) {
                            ToastUtil.showToast(R.string.name_too_long_tips);
                        } else {
                            showTipDialog();
                            // Swaps the save button for the spinner; UserEditRequestCallback
                            // receives the editProfile result.
                            okButton.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            if (!avatarChanged) photoFile = null;
                            LoginManager.getInstance().editProfile(nickName, photoFile, birthday, gender, new UserEditRequestCallback(this));
                        }
                    }
                } else {
                    // Reached for states 2 and 3: nothing changed closes the screen, a blocked
                    // name shows a toast and stays.
                    if (checkSubmitState() == 2) {
                        finish();
                    } else if (checkSubmitState() == 3) {
                        ToastUtil.showToast(R.string.name_not_allowed);
                    }
                }
                break;
            case R.id.birthday:
                birthdayPicker.show();
                break;
            case R.id.gender:
                genderPicker.show();
                break;
            case R.id.iv_avatar:
                final Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Starts the picker only if an activity resolves; otherwise the same intent is
                // tried inside a try, and a start failure shows the network-error toast.
                if (getPackageManager().queryIntentActivities(openAlbumIntent, PackageManager.MATCH_DEFAULT_ONLY).size() != 0) {
                    startActivityForResult(openAlbumIntent, REQUEST_PHOTO);
                } else {
                    try {
                        final Intent open = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(open, REQUEST_PHOTO);
                    } catch (Exception ex) {
                        ToastUtil.showToast(R.string.live_net_work_error);
                    }
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void loadAvatarImage(boolean canCorp, Uri data) {
        // Needs photoFile set by the pick handling; otherwise nothing is shown and avatarChanged
        // stays false.
        if (photoFile != null && photoFile.getAbsolutePath() != null) {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            // On API 30+ the upload file is resolved from the URI and the avatar is shown from the
            // URI itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                photoFile = FileUtils.getFileFromUri(this, data);
                if (data != null) {
                    ImageLoader.load(this, data, -1, avatarView);
                }
            } else {
                // canCorp is true for the uncropped Google Photos path: on API 29 the image is
                // re-encoded into photoFile, elsewhere photoFile becomes the file behind the URI.
                if (canCorp) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        if (data.getAuthority() != null) {
                            try {
                                fos = new FileOutputStream(photoFile);
                                inputStream = getContentResolver().openInputStream(data);
                                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                                // Saves at JPEG quality 100; if decoding yields null, the failure
                                // is caught and logged like any other.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Each stream is closed separately, so a failing close on one
                                // still lets the other close.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        photoFile = FileUtils.getFileFromUri(this, data);
                    }
                }
                if (photoFile != null) {
                    final String path = photoFile.getAbsolutePath();
                    ImageLoader.loadFromPath(-1, this, avatarView, path);
                } else {
                    // Reached when no file could be resolved from the URI; avatarChanged is still
                    // set below.
                    ToastUtil.showToast(R.string.live_net_work_error, -2);
                }
            }
            // Set whenever the entry check passed, even if photoFile became null or the image
            // failed to show.
            avatarChanged = true;
        }
    }

}
