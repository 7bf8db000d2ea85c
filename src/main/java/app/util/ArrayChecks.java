package app.util;

import app.callbacks.StringTable;

public abstract class ArrayChecks
{
    public static void checkNoNullElements(Object[] objArr, int i)
    {
        // Only the first i slots are checked. An i beyond the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            Object obj = objArr[i2];
            if (obj == null) {
                throw new NullPointerException(StringTable.concat("at index ", i2));
            }
        }
    }
}
