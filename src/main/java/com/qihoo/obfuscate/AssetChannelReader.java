/*
 * Reads values from the bundled china_unicom.xml asset and checks whether an asset exists.
 * readChannel takes the text right after the first start tag whose name matches. matchesChannel
 * compares that text with an expected value, and assetExists looks for a file name in the asset
 * root. Parse and I/O failures give an empty string or false instead of throwing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AssetChannelReader {
    /**
     * Returns the text of the first element named {@code tagName} in the
     * bundled china_unicom.xml asset, or an empty string.
     */
    public static String readChannel(Context context, String tagName) {
        // Stays empty when the tag never appears or when opening or parsing fails, so callers
        // treat empty as not found.
        String result = "";

        InputStream stream = null;

        try {
            stream = context.getAssets().open("china_unicom.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            String foundTag = "";

            while (true) {
                // Ends at document end or once the matching tag's text has been taken; foundTag is
                // updated at the bottom of the loop, so one more parser.next() runs before this
                // check stops it.
                if (eventType == XmlPullParser.END_DOCUMENT || foundTag.equals(tagName)) {
                    stream.close();
                    break;
                }

                String nextFoundTag;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nextFoundTag = foundTag;
                        if (parser.getName().equals(tagName)) {
                            // Moves to the event right after the start tag and takes its text, so
                            // the value must be the element's first child text.
                            parser.next();
                            result = parser.getText();
                            nextFoundTag = tagName;
                        }
                        break;
                    default:
                        nextFoundTag = foundTag;
                }

                eventType = parser.next();
                foundTag = nextFoundTag;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean matchesChannel(Context context, String param, String value) {
        String channel = readChannel(context, param);
        DebugLog.log();
        // Empty text and a mismatch both give false; value must not be null, since equals is
        // called on it.
        if (TextUtils.isEmpty(channel) || !value.equals(channel)) {
            DebugLog.log();
            return false;
        } else {
            return true;
        }
    }

    public static boolean assetExists(Context context,String fileName) {
        boolean exists;
        try {
            AssetManager assets = context.getAssets();
            // list("") returns only the names in the asset root, so a file inside a subfolder is
            // not found.
            exists = Arrays.asList(assets.list("")).contains(fileName);
            DebugLog.log();
        } catch (IOException e) {
            DebugLog.log();
            exists = false;
        }

        return exists;
    }
}
