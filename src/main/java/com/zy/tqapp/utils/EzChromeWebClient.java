/*
 * Drives a web page's progress bar and answers the page's file inputs with a chooser offering both
 * the gallery and the camera. The chooser is started with the host activity and requestCode. The
 * host must then deliver the result to whichever of UploadMsg or UploadMsg2 is set, using
 * mCameraFilePath when a photo was taken.
 */
package com.zy.tqapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 进度条与页面选择文件（相册或拍照），结果由宿主的onActivityResult(requestCode)交回UploadMsg/UploadMsg2
 */
public class EzChromeWebClient extends WebChromeClient {
    /**
     * Set for the single-URI callback on older systems; it is cleared whenever UploadMsg2 is set,
     * so at most one of the two is pending.
     */
    public ValueCallback<Uri> UploadMsg;
    public ValueCallback<Uri[]> UploadMsg2;
    /**
     * Absolute path the camera writes to, recreated on every chooser so each photo gets a new
     * file.
     */
    public String mCameraFilePath;
    private Activity activity;
    private int requestCode;
    private ProgressBar progressBar;

    public EzChromeWebClient(Activity activity, int requestCode, ProgressBar progressBar) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar hides at 100 and reappears as soon as a new load reports less.
        progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the result will come back through
        // filePathCallback.
        UploadMsg = null;
        UploadMsg2 = filePathCallback;
        openChooser();
        return true;
    }

    //Android 4.1~4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Not an override; older WebViews find this method by name and signature, so its
        // parameters must stay as they are.
        UploadMsg = uploadMsg;
        UploadMsg2 = null;
        openChooser();
    }

    private void openChooser() {
        // The timestamp in the file name keeps repeated photos from overwriting one another.
        File photo = new File(EzUtil.getAppSdPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        mCameraFilePath = photo.getAbsolutePath();
        // From API 24 a file URI passed to the camera app throws, so a FileProvider content URI is
        // used. Its authority must match the provider declared by the app.
        Uri out = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, "com.zy.tqapp.fileprovider", photo) : Uri.fromFile(photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, out);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, "选择图片");
        // The camera is added as an extra option, so the chooser lists it next to the apps that
        // can open images.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, requestCode);
    }
}
