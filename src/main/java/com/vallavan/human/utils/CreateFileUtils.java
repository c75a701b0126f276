/*
 * Returns the path of a Sandbox folder under the app-specific external files directory, creating
 * the folder first if it does not exist.
 */
package com.vallavan.human.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录下的文件夹（无需存储权限）。
 */
public final class CreateFileUtils {

    private CreateFileUtils() {
    }

    /**
     * 压缩图片的输出目录：外部私有目录下的 Sandbox，不存在时创建。
     */
    public static String getSandboxPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        File dir = new File(externalFilesDir, "Sandbox");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, for example path +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }
}
