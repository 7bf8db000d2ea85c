package response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reply of the transmission init request: {@code <init><status>OK</status><message>...</message></init>}.
 * A missing element leaves its value null.
 */
public final class InitResponse {

    private String status;
    private String message;

    // The parser stands on the root start tag.
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The loop ends at the root's own end tag, compared by depth, or at END_DOCUMENT if the
        // reply is cut short.
        int depth = parser.getDepth();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth); event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "status".equals(parser.getName())) {
                // nextText moves to the element's end tag and throws if the element has child
                // tags. A repeated element keeps its last value; an empty one gives "".
                status = parser.nextText().trim();
            } else if (event == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                message = parser.nextText().trim();
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
