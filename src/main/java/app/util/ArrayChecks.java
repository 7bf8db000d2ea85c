package app.util;

import app.callbacks.StringTable;

public abstract class ArrayChecks
{
    public static void checkNoNullElements(Object[] array, int count)
    {
        // Only the first count slots are checked. A count beyond the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < count; index++) {
            Object element = array[index];
            if (element == null) {
                throw new NullPointerException(StringTable.concat("at index ", index));
            }
        }
    }
}
