package app.model;

/**
 * One record of the device configuration sent by the server (CFG request). Every value is kept as
 * text and is never null: an element missing from the reply stays "".
 */
public final class ConfigRecord {

    /**
     * Field names must equal the XML element names, because ConfigXmlParser fills them by
     * reflection. Renaming a field silently drops its element.
     */
    public String agencyCode = "", customerCode = "", cfgUrl = "", cfgPort = "", prefix = "",
            partSeparator = "", maxDelay = "", url = "", secondUrl = "", key = "", tabletCode = "",
            listPath = "", type = "", encryption = "", md5 = "", onlyFileR = "", singleScale = "",
            doubleScale = "", recordSet = "", timeout = "", program = "", tcpHost = "", tcpPort = "",
            afr = "";
}
