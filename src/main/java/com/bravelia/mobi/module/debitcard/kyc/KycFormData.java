/*
 * A plain mutable holder with no logic or checks: the sender fills the three fields through the
 * setters before posting it, and the receiver reads them back. An unset int reads as 0 and an
 * unset path as null.
 */
package com.bravelia.mobi.module.debitcard.kyc;

/**
 * Bus event from a scan page to the submit page: the document type, which photo the path is
 * (page index) and the photo's path.
 */
public class KycFormData {
    private int docType;
    private int pageIndex;
    private String message;

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
