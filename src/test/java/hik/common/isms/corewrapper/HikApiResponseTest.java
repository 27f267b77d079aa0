/*
 * Feeds HikApiResponse.create Retrofit responses built in memory (an HTTP error, a 200 carrying a
 * business failure or success, a 204 without a body) and checks the flags, error code, message and
 * data it derives. The last test passes each kind of transport failure to one HikErrorConsumer and
 * reads the code or message stored in its apiException, which each accept call replaces.
 */
package hik.common.isms.corewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import hik.common.isms.corewrapper.core.HikApiResponse;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** Platform replies and transport failures turned into results and error codes. */
@RunWith(RobolectricTestRunner.class)
public class HikApiResponseTest {

    /**
     * Wraps body in a Retrofit success response whose raw response has the given status; OkHttp's
     * builder needs a request, protocol and message before it builds.
     */
    private static Response<HikApiResponse<String>> reply(int status, HikApiResponse<String> body) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(status).message("m").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("https://127.0.0.1/").build()).build();
        return Response.success(body, raw);
    }

    @Test
    public void httpFailureKeepsStatusAndErrorBody() {
        // Response.error gives a failed HTTP response with no parsed body; create keeps the status
        // as the error code and the error body's text as the message.
        HikApiResponse<String> response = HikApiResponse.create(Response.<HikApiResponse<String>>error(503,
                ResponseBody.create(MediaType.parse("text/plain"), "busy")));
        assertTrue(response.isResponseFailed());
        assertFalse(response.isSuccess());
        assertEquals(503, response.errorCode());
        assertEquals("busy", response.getMsg());
    }

    @Test
    public void businessCodeIsReadAsHexAndDataPassesThrough() {
        HikApiResponse<String> failed = HikApiResponse.create(reply(200,
                HikApiResponse.error("d", "0x06b01007", "wrong password", false)));
        assertFalse(failed.isSuccess());
        assertFalse(failed.isResponseFailed());
        // The code string "0x06b01007" comes back as the int 0x06b01007, so create reads it as
        // hex; the data stays even though the reply failed.
        assertEquals(0x06b01007, failed.errorCode());
        assertEquals("d", failed.getData());

        HikApiResponse<String> ok = HikApiResponse.create(reply(200, HikApiResponse.success("v")));
        assertTrue(ok.isSuccess());
        assertEquals("v", ok.getData());
    }

    @Test
    public void emptyReplyIsSuccessWithoutData() {
        // A 204 without a body has no business code to read, and create counts it as a success
        // with null data.
        HikApiResponse<String> response = HikApiResponse.create(reply(204, null));
        assertTrue(response.isSuccess());
        assertNull(response.getData());
    }

    @Test
    public void errorConsumerMapsTransportFailures() throws Exception {
        // An anonymous subclass with no overrides, so the consumer's own accept handling is what
        // runs.
        HikErrorConsumer<Throwable> consumer = new HikErrorConsumer<Throwable>() { };
        consumer.accept(new SocketTimeoutException("t"));
        assertEquals(HikApiResponse.SOCKET_TIMEOUT_EXCEPTION, consumer.apiException.getErrorCode());
        consumer.accept(new ConnectException("c"));
        assertEquals(HikApiResponse.CONNECT_EXCEPTION, consumer.apiException.getErrorCode());
        consumer.accept(new SSLHandshakeException("s"));
        assertEquals(HikApiResponse.SSL_HANDSHAKE_EXCEPTION, consumer.apiException.getErrorCode());
        // A HikApiException passes through with its own code unchanged.
        consumer.accept(new HikApiException(112201741, "change password"));
        assertEquals(112201741, consumer.apiException.getErrorCode());
        // Any other throwable keeps its message.
        consumer.accept(new IllegalStateException("x"));
        assertEquals("x", consumer.apiException.getMessage());
    }
}
