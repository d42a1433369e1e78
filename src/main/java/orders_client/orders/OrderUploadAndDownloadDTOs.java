package orders_client.orders;

import akka.stream.javadsl.Source;
import akka.util.ByteString;

import java.io.File;

import lombok.Value;

public interface OrderUploadAndDownloadDTOs {

    /**
     * A downloaded file: its bytes, the same body as a stream, and the Content-Disposition value
     * that names the file.
     */
    @Value
    class FileDownloadResponse {
        ByteString bytes;
        /**
         * Holds the same body as bytes; the test folds this stream and gets the same content back.
         */
        Source<ByteString, ?> source;
        /**
         * downloadOrderErrorSheet fails its stage with "Content-Disposition not found" when the
         * reply lacks this header.
         */
        String contentDisposition;
    }

    /**
     * The order sheet to upload and the user it is uploaded for; byUser goes into the URL path.
     */
    @Value
    class OrderUploadRequestDTO {
        String byUser;
        File orderUploadFile;
    }
}
