/*
 * Lets an activity take a photo, pick an image or record a short video, each behind a runtime
 * permission request, with optional square cropping for photos and picked images. Each public
 * entry point stores its options and asks for permissions through the helper's fragment. Once
 * permission is granted, the callback launches the camera, the document picker or the video
 * recorder. The matching result callback then either crops the image or hands the file on: photos,
 * crops and picked files go to the FileListener, and videos go to the FileReceiver. cropEnabled,
 * photoFile, cropFile and videoFile are shared fields, so a newer request overwrites the state of
 * one still in progress.
 */
package com.melvotix.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.FileReceiver;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;

// 图片选择封装
public class ImagePicker extends ProcessFragmentHelper {
    private Context context;
    private FileListener callback;
    private FileReceiver cropCallback;
    private File photoFile;
    private File cropFile;
    private File videoFile;
    private boolean cropEnabled;
    /**
     * Holds one permission set per action. Each set includes both storage permissions; the camera
     * set adds CAMERA, and the video set adds CAMERA and RECORD_AUDIO.
     */
    private String[] cameraPermissions;
    private String[] storagePermissions;
    private String[] recordPermissions;

    public ImagePicker(FragmentActivity activity) {
        super(activity);
        this.context = activity;
        cameraPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        recordPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    // 拍照
    public void takePhoto(boolean cropEnabled) {
        // Read later by photoResultCallback, once the camera returns.
        this.cropEnabled = cropEnabled;
        requestPermissions(cameraPermissions, cameraPermissionCallback);
    }

    public void takePhoto() {
        // Crops by default.
        takePhoto(true);
    }

    // 从相册选取
    public void pickImage(boolean cropEnabled) {
        // Read later by galleryResultCallback, once the picker returns.
        this.cropEnabled = cropEnabled;
        requestPermissions(storagePermissions, storagePermissionCallback);
    }

    public void pickImage() {
        pickImage(true);
    }

    // 录制视频
    public void recordVideo() {
        // The finished clip goes to the FileReceiver set by setCropCallback, with no cropping
        // step.
        requestPermissions(recordPermissions, videoPermissionCallback);
    }

    public void captureVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Kept in a field because videoResultCallback reads it after the recorder app returns.
        videoFile = createVideoFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, ResUtil.getString(R.string.FILE_PROVIDER), videoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Limits the clip to 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        startIntentForResult(intent, videoResultCallback);
    }

    // 启动相机拍照
    private void capturePhoto() {
        if (callback != null) {
            // onStart fires before the camera opens, and only on this photo path.
            callback.onStart();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = createPhotoFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, ResUtil.getString(R.string.FILE_PROVIDER), photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        // With EXTRA_OUTPUT set, the camera writes the full image to photoFile, so the result
        // Intent's data is not needed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startIntentForResult(intent, photoResultCallback);
    }

    // 创建照片文件
    private File createPhotoFile() {
        File dir = new File(AppState.cameraDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from FileNameGenerator with a .png extension. cropImage also uses this
        // method, so crop targets are .png files in the camera folder too.
        return new File(dir, FileNameGenerator.generateName() + ".png");
    }

    // 创建视频文件
    private File createVideoFile() {
        File dir = new File(AppState.videoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, FileNameGenerator.generateName() + ".mp4");
    }

    // 打开相册
    private void openGallery() {
        Intent intent = new Intent();
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // ACTION_OPEN_DOCUMENT exists from API 19, so older versions use ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        startIntentForResult(intent, galleryResultCallback);
    }

    // 处理文件（裁剪）
    public void handleFile(File file) {
        // Crops an existing file, choosing the FileProvider or file URI as capturePhoto does. The
        // result reaches the FileListener through cropResultCallback.
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, ResUtil.getString(R.string.FILE_PROVIDER), file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (uri != null) {
            cropImage(uri);
        }
    }

    // 裁剪图片
    private void cropImage(Uri uri) {
        // Creates a new crop target on each call and stores it for cropResultCallback to report.
        cropFile = createPhotoFile();
        try {
            Uri destUri = Uri.fromFile(cropFile);
            // The crop starts only when a fragment and a context are present. Otherwise nothing is
            // launched and no callback fires.
            if (destUri != null && processFragment != null && context != null) {
                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(context.getResources().getColor(R.color.color_main));
                options.setStatusBarColor(context.getResources().getColor(R.color.color_main));
                // withAspectRatio(1, 1) forces a square crop, and the toolbar and status bar take
                // the main color.
                Intent intent = UCrop.of(uri, destUri).withAspectRatio(1, 1).withOptions(options).getIntent(context);
                // The grants let the crop screen read the source URI and write the target URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startIntentForResult(intent, cropResultCallback);
            }
        } catch (Exception ex1) {
            // If building or launching the first crop throws, a second attempt uses a FileProvider
            // URI for the target and drops the color options. A failure of that attempt is only
            // printed.
            try {
                Uri destUri = FileProvider.getUriForFile(context, ResUtil.getString(R.string.FILE_PROVIDER), cropFile);
                if (destUri != null && processFragment != null && context != null) {
                    Intent intent = UCrop.of(uri, destUri).withAspectRatio(1, 1).getIntent(context);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startIntentForResult(intent, cropResultCallback);
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    public void setCallback(FileListener callback) {
        this.callback = callback;
    }

    public void setCropCallback(FileReceiver cropCallback) {
        this.cropCallback = cropCallback;
    }

    @Override
    public void release() {
        super.release();
        // Drops the FileListener; the FileReceiver set by setCropCallback is kept.
        callback = null;
    }

    // 相机权限回调
    private ValueCallback2<Boolean> cameraPermissionCallback = new ValueCallback2<Boolean>() {
        @Override
        public void onValue(Boolean result) {
            // A denial launches nothing and no listener is told.
            if (result) {
                capturePhoto();
            }
        }
    };

    // 相册权限回调
    private ValueCallback2<Boolean> storagePermissionCallback = new ValueCallback2<Boolean>() {
        @Override
        public void onValue(Boolean result) {
            if (result) {
                openGallery();
            }
        }
    };

    // 相册选择权限回调
    private ValueCallback2<Boolean> galleryPermissionCallback = new ValueCallback2<Boolean>() {
        @Override
        public void onValue(Boolean result) {
            if (result) {
                openGallery();
            }
        }
    };

    // 录像权限回调
    private ValueCallback2<Boolean> videoPermissionCallback = new ValueCallback2<Boolean>() {
        @Override
        public void onValue(Boolean result) {
            if (result) {
                captureVideo();
            }
        }
    };

    // 相机结果回调
    private IntentCallback photoResultCallback = new IntentCallback() {
        @Override
        public void onResult(Intent data) {
            // The camera has already written to photoFile, so it is either cropped through its URI
            // or passed on as it is.
            if (cropEnabled) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, ResUtil.getString(R.string.FILE_PROVIDER), photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                if (uri != null) {
                    cropImage(uri);
                }
            } else if (callback != null) {
                callback.onFinished(photoFile);
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.img_camera_cancel);
        }
    };

    // 相册结果回调
    private IntentCallback galleryResultCallback = new IntentCallback() {
        @Override
        public void onResult(Intent data) {
            if (cropEnabled) {
                // data.getData() is the content URI chosen in the picker.
                cropImage(data.getData());
            } else {
                // uCrop's FileUtils turns the URI into a file path. If it yields none, the
                // listener is not called.
                String path = FileUtils.getPath(context, data.getData());
                if (!TextUtils.isEmpty(path) && callback != null) {
                    File file = new File(path);
                    callback.onFinished(file);
                }
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.img_alumb_cancel);
        }
    };

    // 视频结果回调
    private IntentCallback videoResultCallback = new IntentCallback() {
        @Override
        public void onResult(Intent data) {
            LogUtils.log("--onSuccess----" + data + "----" + videoFile);
            // The recorder wrote the clip to videoFile through EXTRA_OUTPUT. It is reported to the
            // FileReceiver, not the FileListener.
            if (videoFile != null && cropCallback != null) {
                cropCallback.onReceived(videoFile);
            }
        }
    };

    // 裁剪结果回调
    private IntentCallback cropResultCallback = new IntentCallback() {
        @Override
        public void onResult(Intent data) {
            if (callback != null) {
                // cropFile is the target that cropImage set just before it launched this crop.
                callback.onFinished(cropFile);
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.img_crop_cancel);
        }
    };
}
