/*
 * Shares a link with a title, description and image to Facebook through the SDK's ShareDialog, and
 * reports the outcome as a short toast. Callers get the single instance from getInstance, which
 * also records the context the toasts use. They then call shareOnFacebook with the activity and a
 * CallbackManager that routes the dialog's result to shareCallBack.
 */
package com.android.utility.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareOnFacebook {
    private static ShareOnFacebook mInstance;
    /**
     * Static and overwritten by every getInstance call, so toasts appear against the context
     * passed most recently.
     */
    static Context context;
    public static ShareDialog shareDialog;
    public ShareOnFacebook(Context context) {

    }


    public FacebookCallback<Sharer.Result> shareCallBack = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Toast.makeText(context, "Share success", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "Share cancel", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException error) {
            Toast.makeText(context, "Share error", Toast.LENGTH_SHORT).show();

        }
    };

    public static ShareOnFacebook getInstance(Context mContext) {
        if (mInstance == null)
            mInstance = new ShareOnFacebook(mContext);
        context=mContext;
        return mInstance;
    }

    public void shareOnFacebook(Activity mActivity, CallbackManager callbackManager, String contentTitle, String contentDescription, String contentUrl, String imageUrl) {


        // A new dialog is built and registered on each call, replacing the static one; the result
        // reaches shareCallBack only through the given CallbackManager.
        shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(callbackManager, shareCallBack);


        // When the dialog cannot show link content, nothing happens: no dialog and no toast.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(contentTitle)
                    .setContentDescription(
                            contentDescription)
                    .setContentUrl(Uri.parse(contentUrl))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();

            shareDialog.show(linkContent);
        }


    }



}
