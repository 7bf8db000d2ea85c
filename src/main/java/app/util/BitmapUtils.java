package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapUtils
{
    public static Bitmap decodeScaledBitmap(int i, int i2, String str)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions and does not allocate the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        float f = (float) options.outWidth;
        float f2 = (float) options.outHeight;
        float f3 = (float) i2;
        int i3 = 1;
        if (f2 > f3 || f > ((float) i)) {
            float f4 = f2 / f3;
            float f5 = f / ((float) i);
            if (f4 > f5) {
                f5 = f4;
            }
            // The larger ratio wins. For example, a 4000x3000 file with bounds 1000x1000 gives 4.
            // A ratio of 1.4 rounds to 1, so the result can exceed the bounds.
            i3 = Math.round(f5);
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = i3;
        return BitmapFactory.decodeFile(str, options2);
    }
}
