/*
 * Shows one image loaded from a URL in a centered, full-width dialog that closes when the image is
 * tapped. getInstance caches one instance per context. builder() inflates the layout, starts an
 * asynchronous Glide load into the ImageView, and creates and sizes the window. setNegativeButton
 * makes the picture itself the close control, and show() displays the dialog. Because Glide
 * delivers the bitmap later, the dialog can open showing the placeholder before the real image
 * arrives.
 */
package com.vallavan.human.main.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallavan.human.main.R;

/**
 * 显示图片
 */

public class ShowPictureDialog implements DialogBuilders.ShowPictureDialogBuilder {

    private final Context context;
    // 图片
    private ImageView pictureImage;
    private String url;

    private Dialog dialog;
    /**
     * Shared instance. The close handler clears it, and so does closing the dialog
     * another way.
     */
    private static ShowPictureDialog alertDialog;
    private final Display display;

    /**
     * Returns the cached dialog when one exists for the same context. A different url passed later
     * is ignored until the instance is cleared.
     */
    public static ShowPictureDialog getInstance(Context context, String url) {
        // Contexts are compared by reference, so a different Activity gets a new instance. The
        // second check inside the lock keeps concurrent callers from building two instances.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new ShowPictureDialog(context, url).builder();
                }
            }
        }
        return alertDialog;
    }

    public ShowPictureDialog(Context context, String url) {
        this.context = context;
        this.url = url;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ShowPictureDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_picture, null);

        // 获取自定义Dialog布局中的控件
        this.pictureImage = view.findViewById(R.id.dialog_show_picture_image);

        // 显示图片
        if (context != null) {
            // The same drawable serves as placeholder and error image, so a failed load looks the
            // same as one still in progress. DiskCacheStrategy.ALL lets a repeat view of the same
            // url come from disk.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.icon_occupation_bitmap_one)
                    .error(R.drawable.icon_occupation_bitmap_one)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(pictureImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The base target already puts the bitmap into the ImageView; the next
                            // line sets it again on the same view.
                            super.setResource(resource);
                            pictureImage.setImageBitmap(resource);
                        }
                    });
        } else {
            return this;
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // A back press cancels the dialog, which runs this listener and clears the cache.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the full display width, for example 1080 pixels on a 1080-pixel-wide
        // display, not a fraction of it.
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);

        return this;
    }

    public ShowPictureDialog setNegativeButton() {
        // 关闭图片
        ClickUtils.applySingleDebouncing(pictureImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is cleared before dismiss() because dismiss() does not run the cancel
                // listener above.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

}
