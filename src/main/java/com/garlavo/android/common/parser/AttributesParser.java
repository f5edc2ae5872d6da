/*
 * Parses key/value text, with a configurable separator and assignment, into a map; keys and values
 * may be double-quoted or bare. An optional source regex can first narrow the input to its single
 * group. The same map is cleared and refilled by each parse call and returned by it and by the
 * getters, so an earlier result changes when parse runs again.
 */
package com.garlavo.android.common.parser;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A utility class to parse separated attribute strings.
 */
public class AttributesParser
{
    // Fields
    private final Pattern sourcePattern;

    /**
     * Groups: 1 quoted key, 2 bare key, 3 quoted value, 4 bare value; backslash escapes in the
     * text are kept as written.
     */
    private final Pattern attributePattern;

    private final HashMap<String, String> attributes;

    // Constructors
    public AttributesParser(String separator, String assignment)
    {
        this(separator, assignment, null);
    }

    public AttributesParser(String separator, String assignment, String sourceRegex)
    {
        sourcePattern = generatePattern(sourceRegex);
        attributePattern = generatePattern(separator, assignment);
        attributes = new HashMap<String, String>();
    }

    // Methods
    public synchronized HashMap<String, String> parse(String source)
    {
        attributes.clear();

        if (sourcePattern != null) {
            Matcher matcher = sourcePattern.matcher(source);
            // The source is replaced only when the whole string matches and the regex has exactly
            // one group; otherwise the full text is parsed.
            if (matcher.matches() && matcher.groupCount() == 1) {
                source = matcher.group(1);
            }
        }

        Matcher matcher = attributePattern.matcher(source);

        while (matcher.find()) {
            // Manipulate key
            String key = matcher.group(1);
            if (key == null) {
                key = matcher.group(2);
                if (key == null) {
                    continue;
                }
            }

            // Manipulate value
            String value = matcher.group(3);
            if (value == null) {
                value = matcher.group(4);
            }

            // A value that is only blanks is stored as null, so "a= " gives a -> null; a repeated
            // key overwrites the earlier value.
            if (value != null) {
                value = value.trim();
                value = value.length() == 0 ? null : value;
            }

            // Append to store
            attributes.put(key.trim(), value);
        }

        return attributes;
    }

    public String getAttribute(String attribute)
    {
        return attributes.get(attribute);
    }

    public HashMap<String, String> getAttributes()
    {
        return attributes;
    }

    private Pattern generatePattern(String sourceRegex)
    {
        return sourceRegex != null ? Pattern.compile(sourceRegex) : null;
    }

    private Pattern generatePattern(String separator, String assignment)
    {
        StringBuffer stringBuffer = new StringBuffer(82);

        // The separator goes inside the [^...] classes and must be valid there, while assignment
        // is inserted as regex text; with ";" and "=", the text a=1; b="x y" yields a -> 1 and b
        // -> x y.
        stringBuffer.append("(?:\"((?:\\\\.|[^\"\\\\]+)+)\"|((?:\\\\.|[^");
        stringBuffer.append(separator);
        stringBuffer.append("\"\\\\]+)+))\\s*");
        stringBuffer.append(assignment);
        stringBuffer.append("\\s*(?:\"((?:\\\\.|[^\"\\\\]+)+)\"|((?:\\\\.|[^");
        stringBuffer.append(separator);
        stringBuffer.append("\"\\\\]+)+))");

        return Pattern.compile(stringBuffer.toString());
    }
}
