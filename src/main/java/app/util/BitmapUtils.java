/*
 * Decodes an image file at reduced size in two passes: the first reads only the dimensions, and
 * the second decodes the pixels with a sample size chosen from those dimensions.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapUtils
{
    public static Bitmap decodeScaledBitmap(int maxWidth, int maxHeight, String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float width = options.outWidth;
        float height = options.outHeight;
        float heightLimit = maxHeight;
        int sampleSize = 1;
        if (height > heightLimit || width > maxWidth) {
            float heightRatio = height / heightLimit;
            float ratio = width / maxWidth;
            if (heightRatio > ratio) {
                ratio = heightRatio;
            }
            // The larger ratio is rounded. A 4000x3000 file with both limits at 1000 gives ratios
            // 4 and 3, so the sample size is 4.
            sampleSize = Math.round(ratio);
        }
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, sampleOptions);
    }
}
