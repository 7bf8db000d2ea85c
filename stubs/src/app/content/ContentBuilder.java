// Stand-in for androidx.core ContentInfoCompat.BuilderCompat (renamed ContentBuilder).
package app.content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {

    void setFlags(int flags);

    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentPayload build();
}
