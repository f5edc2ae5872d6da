/*
 * Stores an array of Ad items behind getAds and setAds; the setter keeps the passed array itself,
 * so later changes to it show through.
 */
package com.garlavo.android.collegesports.bean.ad;

import com.garlavo.android.common.parser.IXMLObject;

import java.io.Serializable;

public class Ads implements Serializable,IXMLObject {

    private static final long serialVersionUID = 8544858720154063983L;

    private Ad[] ad;

    public Ad[] getAds() {
        return ad;
    }

    public void setAds(Ad[] ads) {
        this.ad = ads;
    }
}
