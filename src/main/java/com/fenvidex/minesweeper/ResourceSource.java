package com.fenvidex.minesweeper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A resource source specifies how to get a resource and its MIME
 * type. The source can correspond to one involving either a ROM location or
 * a remote URL.
 */
public final class ResourceSource {

    /**
     * The URL specifies the actual content location. If the content is located
     * in the J2ME package then this will have the form "/...".
     */
    private String url;
    
    /**
     * The MIME type for the resource as specified in the RFC 2045
     * Internet media type registration process.
     */
    private String mimeType;

    /**
     * Always 0, whatever the constructor is given, so openStream reads from the package.
     */
    private int locationType;

    public ResourceSource(String url, String mimeType, int locationType) {
        this.url = url;
        this.mimeType = mimeType;
        
        // the given location type is ignored; always load from the package
        this.locationType = 0;
    }

    /**
     * Get the URL where the resource can be found.
     * @return the URL where the resource can be found
     */
    public final String getUrl() {
        return url;
    }

    
    /**
     * Get the MIME type for the resource being loaded.
     * @return the MIME type for the resource being loaded
     */
    public final String getMimeType() {
        return mimeType;
    }

    
    /**
     * Creates a new <code>InputStream</code> on the resource.
     * @return a newly created <code>InputStream</code> for on the
     *         resource this object represents
     */
    public final InputStream openStream() throws IOException {
        if (locationType == 0) {
            // Returns null rather than throwing when the path is not in the package.
            return getClass().getResourceAsStream(url);
        } else if(locationType == 1) {
            // The whole HTTP body is copied into memory in chunks of up to 1000 bytes, until read
            // returns -1.
            HttpConnection httpConn = (HttpConnection)Connector.open(url);

            DataInputStream in = httpConn.openDataInputStream();
            byte[] buf = new byte[1000];
            int count;

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            while ((count=in.read(buf)) >= 0) {
                out.write(buf, 0, count);
            }
                    
            in.close();

            return new ByteArrayInputStream(out.toByteArray());
        } else {
            // Only location types 0 and 1 are handled.
            throw new IOException("Not supported location type!");
        }
    }
}
