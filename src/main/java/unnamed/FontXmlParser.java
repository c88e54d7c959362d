package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a font-family XML resource into either a provider request or a list of font files.
 */
public abstract class FontXmlParser {

    /**
     * Returns null for a file family with no font children; throws if the document ends before any
     * start tag.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        int next;
        // Skip to the first start tag or the end of the document
        while (true) {
            next = parser.next();
            if (next == XmlPullParser.START_TAG || next == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        if (next == XmlPullParser.START_TAG) {
            // Throws unless the parser is on a font-family start tag.
            parser.require(XmlPullParser.START_TAG, null, "font-family");
            if (parser.getName().equals("font-family")) {
                TypedArray familyAttributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontAttributes.family);
                String providerAuthority = familyAttributes.getString(0);
                String providerPackage = familyAttributes.getString(4);
                String providerQuery = familyAttributes.getString(5);
                int certificatesId = familyAttributes.getResourceId(1, 0);
                // Defaults when absent: strategy 1, timeout 500.
                int strategy = familyAttributes.getInteger(2, 1);
                int timeout = familyAttributes.getInteger(3, 500);
                String familyName = familyAttributes.getString(6);
                // Every family attribute is read before this; the TypedArray must not be used
                // afterwards.
                familyAttributes.recycle();
                // If any of the three provider attributes is missing, the children are read as
                // font files. If all three are present, the family is a provider request.
                if (providerAuthority == null || providerPackage == null || providerQuery == null) {
                    ArrayList<FontFileEntry> fontFiles = new ArrayList<>();
                    // Children are read up to the family's closing tag. Events other than start
                    // tags are passed over.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("font")) {
                                TypedArray fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontAttributes.font);
                                // Each font attribute has two possible indices. The higher one
                                // wins when it has a value; otherwise the lower one is read.
                                int weightAttr = 8;
                                if (!fontAttributes.hasValue(8)) {
                                    weightAttr = 1;
                                }
                                // Weight defaults to 400.
                                int weight = fontAttributes.getInt(weightAttr, 400);
                                int italicAttr = 6;
                                if (!fontAttributes.hasValue(6)) {
                                    italicAttr = 2;
                                }
                                // Only a stored 1 means italic; a missing value gives 0.
                                boolean italic = 1 == fontAttributes.getInt(italicAttr, 0);
                                int indexAttr = 9;
                                if (!fontAttributes.hasValue(9)) {
                                    indexAttr = 3;
                                }
                                int settingsAttr = 7;
                                if (!fontAttributes.hasValue(7)) {
                                    settingsAttr = 4;
                                }
                                String settings = fontAttributes.getString(settingsAttr);
                                int index = fontAttributes.getInt(indexAttr, 0);
                                int resourceAttr = 5;
                                if (!fontAttributes.hasValue(5)) {
                                    resourceAttr = 0;
                                }
                                int fontResourceId = fontAttributes.getResourceId(resourceAttr, 0);
                                // The same index gives both the resource id and the file name
                                // string.
                                String fileName = fontAttributes.getString(resourceAttr);
                                fontAttributes.recycle();
                                // Consumes the font element's children up to its end tag, so the
                                // outer loop resumes at the next sibling.
                                while (true) {
                                    int nextEvent = parser.next();
                                    if (nextEvent == XmlPullParser.END_TAG) {
                                        break;
                                    }
                                    skipSubtree(parser);
                                }
                                fontFiles.add(new FontFileEntry(fileName, weight, italic, settings, index, fontResourceId));
                            } else {
                                skipSubtree(parser);
                            }
                        }
                    }
                    // A file family with no font entries yields null.
                    if (fontFiles.isEmpty()) {
                        return null;
                    }
                    return new FilesFontFamilyEntry(fontFiles.toArray(new FontFileEntry[0]));
                }
                // Provider families ignore their children; everything up to the end tag is
                // skipped.
                while (true) {
                    if (parser.next() == XmlPullParser.END_TAG) {
                        break;
                    }
                    skipSubtree(parser);
                }
                return new ProviderFontFamilyEntry(new ProviderFontRequest(providerAuthority, providerPackage, providerQuery, loadBase64Arrays(resources, certificatesId)), strategy, timeout, familyName);
            }
            skipSubtree(parser);
            return null;
        }
        throw new XmlPullParserException("No start tag found");
    }

    // Decodes the Base64 string array (or array of arrays) behind the given resource id
    public static List loadBase64Arrays(Resources resources, int resId) {
        // Id 0 means no certificate resource and gives an empty list.
        if (resId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(resId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList result = new ArrayList();
            // If the first item is a reference, each entry names its own string array and adds one
            // decoded list. Otherwise resId itself is one string array, and the result holds a
            // single list.
            if (TypedArrays.getType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int resourceId = typedArray.getResourceId(index, 0);
                    // Entries with id 0 are skipped, so the result can be shorter than the array.
                    if (resourceId != 0) {
                        String[] stringArray = resources.getStringArray(resourceId);
                        ArrayList decoded = new ArrayList();
                        for (String encoded : stringArray) {
                            decoded.add(Base64.decode(encoded, Base64.DEFAULT));
                        }
                        result.add(decoded);
                    }
                }
                return result;
            }
            String[] stringArray = resources.getStringArray(resId);
            ArrayList decoded = new ArrayList();
            for (String encoded : stringArray) {
                decoded.add(Base64.decode(encoded, Base64.DEFAULT));
            }
            result.add(decoded);
            return result;
        } finally {
            // Recycled on every path, including the early empty return.
            typedArray.recycle();
        }
    }

    /**
     * Call this with the parser on a start tag. It returns after the matching end tag, counting
     * nested start tags as depth.
     */
    public static void skipSubtree(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = xmlPullParser.next();
            if (next == XmlPullParser.START_TAG) {
                depth++;
            } else if (next == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
