/*
 * Mutable holder with a setter for each field, plus one piece of logic: getContent(String)
 * rewrites the link attributes in the HTML content with a regular expression. Being Serializable,
 * the whole object can be passed along with its fields.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One article as the detail screen shows it, either copied from a NewsItem or read from the
 * article feed. The content is HTML.
 */
public class NewsDetails implements Serializable {

    /**
     * Fixed id checked when a serialized copy is read back; changing it makes earlier serialized
     * forms unreadable.
     */
    private static final long serialVersionUID = -730808588911491555L;

    /**
     * A src or href attribute with its opening quote, then its value.
     */
    private static final Pattern LINK_ATTRIBUTE = Pattern.compile(
            "(\\s(?:src|href)\\s*=\\s*[\"'])([^\"']*)", Pattern.CASE_INSENSITIVE);

    private String title;

    private String teaser;

    private String content;

    private String imageUrl;

    private String pubDate;

    private String articleCredit;

    private String photoCredit;

    private String photoCaption;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getContent() {
        return content;
    }

    /**
     * The content with every relative src and href made absolute against baseUrl, for views that
     * have no base URL of their own. For example, with base "http://a.edu/", href="/s/1" becomes
     * href="http://a.edu/s/1"; absolute links stay as they are.
     */
    public String getContent(String baseUrl) {
        // With no content or no base, the content comes back unchanged, possibly null.
        if (content == null || baseUrl == null) {
            return content;
        }
        // In each match, group 1 holds the space, the attribute name, the = sign and the quote,
        // and group 2 runs up to the next quote of either kind. An unquoted value such as href=x
        // is never matched and stays as it is.
        Matcher matcher = LINK_ATTRIBUTE.matcher(content);
        // appendReplacement here takes a StringBuffer.
        StringBuffer sb = new StringBuffer(content.length());
        while (matcher.find()) {
            String link = matcher.group(2);
            try {
                link = new URL(new URL(baseUrl), link).toString();
            } catch (MalformedURLException e) {
                // A link this cannot resolve, such as javascript:, is kept as written.
            }
            // quoteReplacement stops a $ or \ in a URL from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + link));
        }
        // Copies the text after the last match, or the whole content when nothing matched.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getArticleCredit() {
        return articleCredit;
    }

    public void setArticleCredit(String articleCredit) {
        this.articleCredit = articleCredit;
    }

    public String getPhotoCredit() {
        return photoCredit;
    }

    public void setPhotoCredit(String photoCredit) {
        this.photoCredit = photoCredit;
    }

    public String getPhotoCaption() {
        return photoCaption;
    }

    public void setPhotoCaption(String photoCaption) {
        this.photoCaption = photoCaption;
    }
}
