/*
 * Supplies a fixed gRPC hostname and builds a managed channel for any hostname it is given.
 */
package app.di;

import io.grpc.ManagedChannelBuilder;

public class NetworkModule {
    public io.grpc.Channel createChannel(String hostname) {
        return ManagedChannelBuilder.forTarget(hostname).build();
    }

    public String getHostname() {
        return "firebaseinappmessaging.googleapis.com";
    }
}
