package com.vallavan.human;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Test helper: plays the gallery that PictureSelector opens. The user picks images the test wrote; PictureSelector
 * hands them to the screen's result listener as its list of LocalMedia, and the screen's Luban compression runs.
 */
public final class Gallery {
    private Gallery() {
    }

    /** A small PNG on the phone, of one colour. */
    public static File image(String name, Color colour) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Before a test: PictureSelector ignores an open within 600 ms of the last (SystemClock), a time it keeps in a
     * static field that outlives one test's clock.
     */
    public static void reset() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The gallery the screen opened: the user picks the images (or .mp4 videos) and confirms. */
    public static void pick(Activity from, File... images) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("the gallery did not open", intent);
        } while (intent.getComponent() == null
                || !PictureSelectorSupporterActivity.class.getName().equals(intent.getComponent().getClassName()));
        deliver(images);
    }

    private static void deliver(File... images) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File image : images) {
            LocalMedia media = LocalMedia.create();
            media.setPath(image.getAbsolutePath());
            media.setRealPath(image.getAbsolutePath());
            media.setFileName(image.getName());
            media.setMimeType(image.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
            media.setSize(image.length());
            picked.add(media);
        }
        OnResultCallbackListener<LocalMedia> listener = SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
        assertNotNull("no picker is waiting for a result", listener);
        // the selector closes (its config goes) and hands the list over
        SelectorProviders.getInstance().destroy();
        listener.onResult(picked);
        // Luban compresses on AsyncTask's serial executor and answers on the main thread
        CountDownLatch compressed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(compressed::countDown);
        try {
            compressed.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
