// Stand-in for appcompat's SearchView as this code reads it (SearchAutoComplete's pending show-keyboard flag is not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public abstract class SearchView {

    public static class SearchAutoComplete extends AutoCompleteTextView {

        /** mHasPendingShowSoftInputRequest. */
        public boolean hasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
