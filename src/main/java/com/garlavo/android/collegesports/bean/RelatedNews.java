/*
 * Serializable pair of lists, one of related links and one of related PDFs, both starting empty;
 * isEmpty is true only when neither list has elements.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class RelatedNews implements Serializable {

    private static final long serialVersionUID = -2793773963355698235L;

    private LinkedList<RelatedLink> mRelatedLinks = new LinkedList<RelatedLink>();

    private LinkedList<RelatedPdf> mRelatedPdfs = new LinkedList<RelatedPdf>();

    public boolean isEmpty() {
        // Reads both lists directly, so after a setter stores null this throws
        // NullPointerException instead of returning true.
        return mRelatedLinks.size() == 0 && mRelatedPdfs.size() == 0;
    }

    public LinkedList<RelatedLink> getmRelatedLinks() {
        return mRelatedLinks;
    }

    public void setmRelatedLinks(LinkedList<RelatedLink> mRelatedLinks) {
        this.mRelatedLinks = mRelatedLinks;
    }

    public LinkedList<RelatedPdf> getmRelatedPdfs() {
        return mRelatedPdfs;
    }

    public void setmRelatedPdfs(LinkedList<RelatedPdf> mRelatedPdfs) {
        this.mRelatedPdfs = mRelatedPdfs;
    }

}
