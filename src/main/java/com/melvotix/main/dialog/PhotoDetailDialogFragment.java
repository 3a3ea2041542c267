/*
 * Shows a full-screen, swipeable pager of photos taken from the arguments "uid", "img_list" and
 * "img_pos", with a 1-based "n/total" title and a private overlay on photos the viewer cannot see.
 * The more menu depends on who owns the photo: the owner can set a cover (public photos) or make a
 * private photo public, and can delete it; anyone else can report it. Setting a cover asks for
 * storage permission, downloads the thumbnail, hands it to the image picker, uploads the picker's
 * result and then sends the remote name to the server, with one shared loading dialog across these
 * steps. Unlocking goes through a charge dialog and a buy request, then marks the photo visible,
 * reloads its image and notifies the registered listener.
 */
package com.melvotix.main.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.FileDownloader;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.custorm.ViewPagerAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.main.R;
import com.melvotix.main.activity.PhotoReportActivity;
import com.melvotix.main.activity.UserHomePageActivity;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo detail dialog with menu for own/other photos and private photo unlock.
 */
public class PhotoDetailDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView titleView;
    /**
     * Index of the page on screen; onPageSelected updates it, and the more menu and the private
     * overlay read it.
     */
    private int currentPos;
    private List<PhotoBean> photos;
    private ViewPagerAdapter pagerAdapter;
    /**
     * List size captured at load time and used only for the title text.
     */
    private int photoCount;
    /**
     * One view per photo in the same order as photos, so a page index addresses both lists.
     */
    private List<ImageView> imageViews;
    private ImagePicker imagePicker;
    /**
     * Created on first use and reused by the download, upload and server steps of setting a cover.
     */
    private Dialog loadingDialog;
    /**
     * Snapshot taken when the more menu opens; cover, public, delete and report all act on this
     * photo even if the page changes afterwards.
     */
    private PhotoBean currentPhoto;
    private PhotoUnlockListener unlockListener;
    private String uid;
    private ImageView giftView;
    private Animation giftAnimation;
    private View privateView;
    /**
     * Filled lazily from AppState the first time the unlock dialog needs it.
     */
    private String coinName;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_view_photo_detail;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Stretches the dialog window to the whole screen, so the pager fills the display.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a fullscreen theme without a title bar, so no system chrome shows over the photos.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host context to be an AbsActivity; any other host throws
        // ClassCastException here.
        imagePicker = new ImagePicker((AbsActivity) mContext);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File pickedFile) {
                // A null file from the picker ends the cover flow with no upload and no message.
                if (pickedFile == null) {
                    return;
                }
                uploadCover(pickedFile);
            }

            @Override
            public void onStart() {

            }
        });

        titleView = (TextView) findViewById(R.id.titleView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        privateView = findViewById(R.id.ll_private);
        privateView.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

        giftView = (ImageView) findViewById(R.id.gift);
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                giftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Runs last because it writes to titleView, viewPager and privateView, which must already
        // be looked up.
        loadPhotos();
    }

    private void loadPhotos() {
        Bundle args = getArguments();
        // Java assertions are not enabled by default, so missing arguments show up as a
        // NullPointerException on the next line instead.
        assert args != null;
        uid = args.getString("uid");
        if (uid != null) {
            // The chat button is hidden when the shown uid is the logged-in uid, so a user
            // is not offered a chat with themselves. It stays visible when no uid is passed.
            findViewById(R.id.btn_chat).setVisibility(uid.equals(AppState.getInstance().getUid()) ? View.GONE : View.VISIBLE);
        }
        // With no list the method returns early, leaving the pager without an adapter, imageViews
        // null and photoCount zero.
        photos = args.getParcelableArrayList("img_list");
        currentPos = args.getInt("img_pos", 0);
        if (photos == null) {
            return;
        }
        photoCount = photos.size();
        imageViews = new ArrayList<>();
        ImageView iv;
        for (int i = 0; i < photos.size(); i++) {
            iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Photos the viewer may see load through the plain loader; hidden ones load through
            // the rounded loader.
            if (photos.get(i).isCanSee()) {
                ImageLoader.loadImage(mContext, photos.get(i).getThumb(), iv);
            } else {
                ImageLoader.loadRoundedImage(mContext, photos.get(i).getThumb(), iv);
            }
            imageViews.add(iv);
        }
        pagerAdapter = new ViewPagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        // Converts the 0-based index to a 1-based label; for example img_pos 2 with 5 photos shows
        // "3/5". img_pos must lie inside the list, because the overlay line below calls
        // get(currentPos).
        titleView.setText((currentPos + 1) + "/" + photoCount);
        viewPager.setCurrentItem(currentPos);
        // Sets the overlay for the first page directly, since the page listener added below only
        // fires on later changes.
        privateView.setVisibility(photos.get(currentPos).isCanSee() ? View.GONE : View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                LogUtils.log("---mCurPos-mCurPos--" + currentPos);
                titleView.setText((currentPos + 1) + "/" + photoCount);
                // The overlay is re-checked on every page change, so it follows the visibility
                // flag of each photo.
                if (photos.get(position).isCanSee()) {
                    privateView.setVisibility(View.GONE);
                } else {
                    privateView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.btn_chat) {
            startChat();
        } else if (id == R.id.ll_private) {
            // Guards the list before indexing it with currentPos, which comes from the arguments
            // or the pager.
            if (photos != null && photos.size() > 0) {
                showUnlockDialog(photos.get(currentPos), currentPos);
            }
        }
    }

    private void startChat() {
        // Without a uid argument there is no one to greet, so the button does nothing.
        if (uid == null) {
            return;
        }
        ImApi.sayHi(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 counts as success; the first info entry is parsed as JSON and its
                // "gifticon" URL, if present, is played as the gift animation.
                if (code == 0) {
                    ToastUtil.showToast(ResUtil.getString(R.string.send_success));
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String gifticon = obj.getString("gifticon");
                        // giftView and giftAnimation are set to null in onDismiss, so a reply that
                        // arrives after the dialog closes skips the animation.
                        if (gifticon != null && giftView != null && giftAnimation != null) {
                            ImageLoader.loadImageWithDefaultPlaceholder(mContext, gifticon, giftView);
                            giftView.setVisibility(View.VISIBLE);
                            giftView.startAnimation(giftAnimation);
                        }
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
                // Checked separately from the success branch: code 1006 has already shown the
                // server message above, and in addition reloads the host page when it is a
                // UserHomePageActivity.
                if (code == 1006) {
                    if (mContext instanceof UserHomePageActivity) {
                        ((UserHomePageActivity) mContext).reload();
                    }
                }
            }
        });
    }

    public void showMoreMenu() {
        // Takes the photo for the page on screen and keeps it for whichever menu action is picked.
        currentPhoto = photos.get(currentPos);
        if (currentPhoto == null) {
            return;
        }
        // The photo counts as the user's own when its uid equals the logged-in uid.
        if (AppState.getInstance().getUid().equals(currentPhoto.getUid())) {
            List<Integer> res = new ArrayList<>();
            // A private photo offers "set public" in place of "set cover", so the cover option
            // only appears for public photos.
            if (currentPhoto.isPrivate()) {
                res.add(R.string.photo_set_public);
            } else {
                res.add(R.string.photo_set_cover);
            }
            res.add(R.string.delete);
            DialogUtils.showStringArrayDialogWithTheme(mContext, res.toArray(new Integer[res.size()]), false, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String itemStr, int strId) {
                    if (strId == R.string.photo_set_cover) {
                        setCover();

                    } else if (strId == R.string.photo_set_public) {
                        setPublic();
                    } else if (strId == R.string.delete) {
                        deletePhoto();
                    }
                }
            });
        } else {
            // The menu has a single entry, so any selection starts a report without checking which
            // item it was.
            DialogUtils.showStringArrayDialog(mContext, new Integer[]{R.string.report}, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String itemStr, int strId) {
                    reportPhoto();
                }
            });

        }

    }

    private void setCover() {
        if (currentPhoto == null) {
            return;
        }
        // Setting a cover always starts with the storage permission request; the download waits
        // until permission is granted.
        requestCoverPermission();
    }


    private void requestCoverPermission() {
        if (imagePicker == null) {
            return;
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // If permission is denied, the flow stops here without any message.
        imagePicker.requestPermissions(permissions, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean aBoolean) {
                if (aBoolean) {
                    downloadCoverThumb();
                }
            }
        });
    }

    private void downloadCoverThumb() {
        if (currentPhoto == null) {
            return;
        }
        // The dialog is created once and shown again each time the flow restarts.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(mContext);
        }
        loadingDialog.show();
        // The download is tagged "setCoverTag", the same tag passed to ServerApi.cancelRequest in
        // onDestroy, and the thumbnail file is saved in AppState.cameraDir.
        new FileDownloader().download("setCoverTag", AppState.cameraDir, "setCoverTag", currentPhoto.getThumb(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                if (loadingDialog != null) {
                    // hide is used here instead of dismiss because uploadCover shows the same
                    // dialog again once the picker returns a file.
                    loadingDialog.hide();
                }
                if (imagePicker != null) {
                    imagePicker.handleFile(file);
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure(Throwable e) {
                // A failed download dismisses the loading dialog and shows the cover-failed toast.
                onCoverFailed();
            }
        });
    }

    private void uploadCover(File file) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(mContext);
        }
        loadingDialog.show();
        UploadBean uploadBean = new UploadBean(file);
        UploadManager uploadManager = new UploadManager(mContext);
        // Uploads the single picked file; on success the remote name of the first result goes to
        // setCoverUrl, and on failure the shared failure handler runs.
        uploadManager.upload(Arrays.asList(uploadBean), true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> list, boolean success) {
                if (success) {
                    if (list != null && list.size() > 0) {
                        String remoteName = list.get(0).getRemoteFileName();
                        setCoverUrl(remoteName);
                    }
                } else {
                    onCoverFailed();
                }
            }
        });
    }

    private void setCoverUrl(String coverUrl) {
        // The server message is shown whatever the result code is, and onFinish closes the loading
        // dialog after success or failure.
        ServerApi.setWallCover(coverUrl, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared by the download and upload failure paths: it closes the loading dialog and shows one
     * fixed failure message.
     */
    private void onCoverFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showToast(R.string.photo_set_cover_failed);
    }

    private void setPublic() {
        if (currentPhoto == null) {
            return;
        }
        // The publish request is sent only after the user confirms the tip dialog.
        DialogUtils.showSingleConfirmDialog(mContext, ResUtil.getString(R.string.photo_public_tip), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String s) {
                ServerApi.publishPhoto(currentPhoto.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On code 0 only the local flag is changed, so the next time the menu
                        // opens it offers "set cover" for this photo.
                        if (code == 0) {
                            if (currentPhoto != null) {
                                currentPhoto.setIsprivate(0);
                            }
                        }
                        ToastUtil.showToast(msg);
                    }
                });

            }
        });
    }

    private void deletePhoto() {
        if (currentPhoto == null) {
            return;
        }
        ServerApi.deletePhoto(currentPhoto.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The dialog closes only when the delete succeeds; the server message is shown in
                // every case.
                if (code == 0) {
                    dismiss();
                }
                ToastUtil.showToast(msg);

            }
        });
    }

    private void reportPhoto() {
        if (currentPhoto == null) {
            return;
        }
        // Opens the report screen with the photo owner's uid and the photo id.
        PhotoReportActivity.start(mContext, currentPhoto.getUid(), currentPhoto.getId());
    }


    private void showUnlockDialog(final PhotoBean photo, final int pos) {
        // The coin name is read from AppState once and then cached in this field.
        if (TextUtils.isEmpty(coinName)) {
            coinName = AppState.getInstance().getCoinName();
        }
        // The tip is filled with the photo's coin price and the coin name; the cancel button opens
        // the VIP screen and the confirm button sends the purchase.
        new DialogUtils.DialogBuilder(mContext)
                .setContent(String.format(ResUtil.getString(R.string.photo_privte_tip), photo.getCoin(), coinName))
                .setCancelable(true)
                .setUseAltStyle(true)
                .setCancelText(ResUtil.getString(R.string.open_vip))
                .setConfirmText(ResUtil.getString(R.string.video_watch_charge))
                .setActionListener(new DialogUtils.ActionListener() {
                    @Override
                    public void onCancel() {
                        RouteNavigator.navigateToVip();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        unlockPhoto(photo, pos);
                    }
                })
                .create()
                .show();
    }

    private void unlockPhoto(final PhotoBean photo, final int pos) {
        // Buys the photo by id; pos is the page that was on screen when the unlock dialog opened.
        ServerApi.buyPhoto(photo.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (photos != null && photos.size() > 0) {
                        // Finds the bought photo by id, not by position, and marks only the first
                        // match as visible before stopping.
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i).getId().equals(photo.getId())) {
                                photos.get(i).setCansee(1);
                                break;
                            }
                        }
                        if (unlockListener != null) {
                            unlockListener.onUnlock(photo);
                        }
                        if(imageViews!=null){
                            // Reloads the page at pos through the plain loader and hides the
                            // overlay, so the unlocked image replaces the locked one without
                            // reopening the dialog.
                            ImageLoader.loadImage(mContext,photos.get(pos).getThumb(),imageViews.get(pos));
                            privateView.setVisibility(View.GONE);
                        }
                    }
                } else if (code == 1005) {
                    ToastUtil.showToast(R.string.chat_coin_not_enough);
                    if (mContext instanceof UserHomePageActivity) {
                        ((UserHomePageActivity) mContext).reload();
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the dialog goes away, so the chat callback's null check skips the
        // animation once the dialog is closed.
        giftView = null;
        giftAnimation = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with these names, so the cover, delete and publish steps do
        // not report back after the fragment is destroyed.
        ServerApi.cancelRequest("setCoverTag");
        ServerApi.cancelRequest("setWallCover");
        ServerApi.cancelRequest("deletePhoto");
        ServerApi.cancelRequest("publicPhoto");
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        // Returns false to the base dialog class; the close button calls dismiss directly.
        return false;
    }

    /**
     * The listener is called once for each successful purchase and receives the photo that was
     * bought.
     */
    public void setPhotoUnlockListener(PhotoUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * Callback for the host screen, run after a private photo is unlocked so the host can update
     * its own copy of the photo.
     */
    public interface PhotoUnlockListener {
        void onUnlock(PhotoBean photo);
    }
}
