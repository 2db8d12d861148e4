/*
 * Lets JVM tests send real https requests to fixed host names and answer them from a local mock
 * server. start makes a certificate for the hosts, serves TLS behind CONNECT tunnels, and points
 * the JVM's proxy and trust store at the server. Tests enqueue answers, read requests with
 * takeRequest, which skips the tunnel setup, and call stop to undo the properties. Because these
 * are system properties, only one tunnel should be active at a time.
 */
package com.melvilia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * A MockWebServer that this JVM takes as its https proxy and trusts for the given host names: https requests to
 * those hosts reach it through a tunnel and get its queued answers.
 */
public class HttpsTunnel {
    /**
     * Answers a CONNECT, then switches the same socket to TLS so the tunneled request can be read.
     */
    private static final MockResponse TUNNEL = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);

    public static MockWebServer start(String... hosts) throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder();
        for (String host : hosts) {
            builder.addSubjectAlternativeName(host);
        }
        HeldCertificate certificate = builder.build();
        MockWebServer server = new MockWebServer();
        // Only HTTP/1.1 is offered, so the tunneled connection does not negotiate HTTP/2.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        // The true argument makes the server act as a tunnel proxy and expect CONNECT before TLS.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every CONNECT gets the tunnel answer and uses none of the queue, so enqueued
                // answers line up with the real requests only.
                return "CONNECT".equals(request.getMethod()) ? TUNNEL : super.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                // Reports the tunnel answer for connection setup instead of the head of the queue,
                // which stays untouched until a real request arrives.
                return TUNNEL;
            }
        });
        server.start();
        // An empty in-memory PKCS12 store holding only the generated certificate becomes the JVM's
        // trust store. Other certificates are then no longer trusted while the tunnel runs.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("tunnel", certificate.certificate());
        // Written to a temp file because the trustStore property takes a file path; the file is
        // deleted when the JVM exits.
        File file = File.createTempFile("trusted", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "trusted".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "trusted");
        // With these properties set, https connections from this JVM go through the mock server as
        // their proxy.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** The next request made through the tunnel, or null when none comes in 10 s. */
    public static RecordedRequest takeRequest(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Each tunnel adds a recorded CONNECT, and each skip waits up to 10 s again.
        return request != null && "CONNECT".equals(request.getMethod()) ? takeRequest(server) : request;
    }

    public static void stop(MockWebServer server) throws IOException {
        // Clears the properties before shutting down, so later connections no longer use the
        // stopped proxy.
        System.clearProperty("https.proxyHost");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        server.shutdown();
    }
}
