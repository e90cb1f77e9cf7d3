/*
 * Downloads a URL into a file on disk with HttpRequest, can accept gzip, and removes the file if
 * the download does not complete.
 */
package pl.norririo.library.utils;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;

public class FileDownloader {

    /**
     * Saves the body of a GET on url to path, creating its folder, and returns the file. With
     * gzip the server may send the body gzip-encoded and it is uncompressed on the way. A non-200
     * answer throws IOException and a failed transfer HttpRequest.HttpRequestException; no partial
     * file is left behind either way.
     */
    public static File download(String url, String path, boolean gzip) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        HttpRequest request = HttpRequest.get(url);
        if (gzip) {
            request.acceptGzipEncoding().uncompress(true);
        }
        try {
            // ok() sends the request and reads the status; only 200 passes, and any other code,
            // including other 2xx ones, throws.
            if (!request.ok()) {
                throw new IOException("HTTP " + request.code() + " for " + url);
            }
            request.receive(file);
        } catch (IOException | RuntimeException e) {
            // receive may have written part of the file before failing, so the file is removed
            // before the error is rethrown.
            file.delete();
            throw e;
        }
        return file;
    }
}
