/*
 * Starts a MockWebServer, points the orders service URL setting at it, and builds a Play WS client
 * and an OrdersRestService through Guice; close shuts all of them down. The fields are public so
 * tests can queue replies and run streams on the same materializer the client uses.
 */
package orders_client.orders;

import akka.actor.ActorSystem;
import akka.stream.Materializer;

import com.google.inject.Guice;
import com.typesafe.config.ConfigFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import n_planning_tool_dtos.JsonPropertiesDTO;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import play.libs.ws.WSClient;
import play.libs.ws.ahc.AhcWSClient;
import play.libs.ws.ahc.AhcWSClientConfigFactory;

/**
 * OrdersRestService built as a Play application builds it (Guice, Play WS, the service URL from
 * the settings), with a MockWebServer on localhost standing in for the orders service.
 */
public class OrdersServiceOnMockServer implements AutoCloseable {

    public final MockWebServer server = new MockWebServer();
    public final ActorSystem actorSystem = ActorSystem.create("orders-client");
    public final Materializer materializer = Materializer.matFromSystem(actorSystem);
    public final OrdersRestService service;
    private final WSClient wsClient;

    public OrdersServiceOnMockServer() throws IOException {
        // Port 0 lets the OS pick a free port, so instances created one after another never clash.
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("n-order-service-service-url", "http://" + server.getHostName() + ":" + server.getPort());
        // ConfigFactory.load() caches its result; without this, a later instance in the same JVM
        // would keep the earlier server's URL.
        ConfigFactory.invalidateCaches();
        wsClient = AhcWSClient.create(AhcWSClientConfigFactory.forConfig(ConfigFactory.load(), getClass().getClassLoader()), null, materializer);
        // Only WSClient is bound explicitly; Guice builds OrdersRestService and injects this
        // client into it.
        service = Guice.createInjector(binder -> binder.bind(WSClient.class).toInstance(wsClient)).getInstance(OrdersRestService.class);
    }

    /** Gives a request two OTL ids. */
    public static <T extends JsonPropertiesDTO> T withOtlIds(T request) {
        request.set("otlIds", List.of("otl-1", "otl-2"));
        return request;
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        // Returns null if no request arrives within five seconds.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        // The WS client runs on this actor system's materializer, so it is closed before the
        // system terminates.
        wsClient.close();
        actorSystem.terminate();
        server.shutdown();
    }
}
