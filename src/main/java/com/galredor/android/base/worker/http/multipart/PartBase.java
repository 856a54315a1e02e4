/*
 * Keeps the four values Part asks for in final fields and returns them unchanged, leaving only the
 * data methods to subclasses. Only the name is required; a null content type, charset or transfer
 * encoding makes Part leave out the matching header.
 */
package com.galredor.android.base.worker.http.multipart;

/**
 * A part with its name and header values fixed at construction.
 */
public abstract class PartBase extends Part {

    private final String name;

    private final String contentType;

    private final String charSet;

    private final String transferEncoding;

    public PartBase(String name, String contentType, String charSet, String transferEncoding) {
        // The name is written into every Content-Disposition header, so null is refused here, at
        // construction, rather than later while sending.
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null");
        }
        this.name = name;
        this.contentType = contentType;
        this.charSet = charSet;
        this.transferEncoding = transferEncoding;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getCharSet() {
        return charSet;
    }

    @Override
    public String getTransferEncoding() {
        return transferEncoding;
    }
}
