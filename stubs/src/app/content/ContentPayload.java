// Stand-in for androidx.core ContentInfoCompat (renamed ContentPayload).
package app.content;

import app.solmero.ContentHolder;

public final class ContentPayload {

    public final ContentHolder holder;

    public ContentPayload(ContentHolder holder) {
        this.holder = holder;
    }
}
