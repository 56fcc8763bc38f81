/*
 * Checks InOutDataSource, which serves fixed bytes for reading and collects writes in a single
 * output stream. Each getInputStream call starts again at the first byte: after one byte is read
 * and that stream is closed, a new stream still yields all three bytes. getOutputStream returns
 * the same stream on every call, so writes through separate calls accumulate.
 */
package de.vw.exam.shared.ecore.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class InOutDataSourceTest
{
    @Test
    void readsGivenContentAndCollectsWrites() throws IOException
    {
        final InOutDataSource source = new InOutDataSource("abc".getBytes(StandardCharsets.UTF_8), "text/plain");
        try (InputStream in = source.getInputStream())
        {
            assertEquals('a', in.read());
        }
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), source.getInputStream().readAllBytes());
        assertEquals("text/plain", source.getContentType());

        final OutputStream out = source.getOutputStream();
        out.write('x');
        assertSame(out, source.getOutputStream());
        source.getOutputStream().write('y');
        // Both writes, made through two getOutputStream calls, show up in the one stream's text in
        // order.
        assertEquals("xy", out.toString());
    }

    @Test
    void nullContentAndTypeHaveDefaults() throws IOException
    {
        // Null content acts as empty content, so read returns -1 at once, and a null type falls
        // back to application/octet-stream.
        final InOutDataSource source = new InOutDataSource(null, null);
        assertEquals("application/octet-stream", source.getContentType());
        assertEquals(-1, source.getInputStream().read());
    }
}
