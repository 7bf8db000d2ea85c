package response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reply of the SPE request: {@code <spe><status>OK</status></spe>}. The app goes on to the photos
 * whatever it says, so the reply is only read through to its end.
 */
public final class ScanDocResponse {

    // The parser stands on the root start tag.
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads up to the root's own end tag, compared by depth so nested tags do not end it, or
        // to END_DOCUMENT on a cut-short reply.
        int depth = parser.getDepth();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth); event = parser.next()) {
            // nothing of the reply is kept
        }
    }
}
