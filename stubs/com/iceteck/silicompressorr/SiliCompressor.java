// Stand-in for SiliCompressor (com.iceteck.silicompressorr): an image scaled down and written as a JPEG.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Decodes the image at path (a file path or file: Uri), scales its longer side to at most 1280 and writes a JPEG into destDir; returns that file's path. */
    public String compress(String path, File destDir) throws IOException {
        Bitmap image = BitmapFactory.decodeFile(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
        if (image == null) throw new IOException("Not an image: " + path);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(image.getWidth(), image.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)), Math.max(1, Math.round(image.getHeight() * scale)), true);
        destDir.mkdirs();
        File out = new File(destDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return out.getAbsolutePath();
    }
}
