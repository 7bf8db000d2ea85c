package app.parser;

import app.model.ConfigRecord;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the configuration reply: {@code <config><record><agencyCode>..</agencyCode>...</record></config>}.
 * Each child of a record is named as the ConfigRecord field it fills; unknown elements are skipped.
 */
public final class ConfigXmlParser {

    public final ArrayList<ConfigRecord> parsedConfig = new ArrayList<>();

    // The parser stands on the root start tag.
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The depth of the root. The loop stops at the root's end tag, or at the end of the
        // document if the reply is cut short.
        int depth = parser.getDepth();
        for (int event = parser.next(); !isEnd(parser, event, depth); event = parser.next()) {
            // Any record start tag below the root counts. readRecord consumes the whole record, so
            // its children never reach this test.
            if (event == XmlPullParser.START_TAG && "record".equals(parser.getName())) {
                parsedConfig.add(readRecord(parser));
            }
        }
    }

    private static ConfigRecord readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ConfigRecord record = new ConfigRecord();
        int depth = parser.getDepth();
        for (int event = parser.next(); !isEnd(parser, event, depth); event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // nextText leaves the parser on the child's end tag, so the loop goes on after it.
                // A child with nested elements makes nextText throw.
                String value = parser.nextText().trim();
                try {
                    // getField finds public fields only. An element seen twice keeps its last
                    // value.
                    ConfigRecord.class.getField(name).set(record, value);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // not a configuration value
                }
            }
        }
        return record;
    }

    // The end of the document, or the end tag of the element opened at the given depth.
    private static boolean isEnd(XmlPullParser parser, int event, int depth) {
        // On an END_TAG the depth still equals that of the element being closed.
        return event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.getDepth() == depth);
    }
}
