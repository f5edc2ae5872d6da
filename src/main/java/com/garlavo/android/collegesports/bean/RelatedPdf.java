/*
 * Serializable pair of strings, a location and a PDF description, set and read unchanged and null
 * until their setters run.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;

public class RelatedPdf implements Serializable {

    private static final long serialVersionUID = -290309247643351214L;

    private String location;

    private String pdf_description;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPdf_description() {
        return pdf_description;
    }

    public void setPdf_description(String pdf_description) {
        this.pdf_description = pdf_description;
    }

}
