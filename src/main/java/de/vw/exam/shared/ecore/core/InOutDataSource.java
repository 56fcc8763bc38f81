package de.vw.exam.shared.ecore.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Eine einfache {@link DataSource} mit festem Eingabeinhalt und einem Ausgabepuffer im Speicher.
 */
public class InOutDataSource implements DataSource
{
    private final String contentType;
    private final byte[] buf;
    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    /**
     * Create a DataSource with an optional initial content and/or an optional content type
     * 
     * @param buf byte array used as initial content of the input stream, null for no content
     * @param contentType may be null (application/octet-stream is used)
     * @see #getInputStream
     */
    public InOutDataSource(final byte[] buf, final String contentType)
    {
        // The array is kept as given, so later changes by the caller show up in new input streams.
        this.buf = buf == null ? new byte[0] : buf;
        this.contentType = contentType != null ? contentType : "application/octet-stream";
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        // Each call gives a fresh stream that starts at the first byte.
        return new ByteArrayInputStream(this.buf, 0, this.buf.length);
    }

    @Override
    public OutputStream getOutputStream() throws IOException
    {
        // Every call returns the same buffer, so writes accumulate; getInputStream never reads
        // them.
        return this.bos;
    }

    @Override
    public String getContentType()
    {
        return this.contentType;
    }

    @Override
    public String getName()
    {
        return null;
    }
}
