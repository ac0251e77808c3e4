/*
 * Builds a gRPC Channel for the injection graph from a hostname that another provider supplies.
 * Each get() first takes the hostname from hostnameProvider, then asks NetworkModule to build a
 * channel for it and passes the result through Checks.requireProvided.
 */
package app.di;

import app.inject.Checks;
import app.inject.InstanceFactory;
import app.provider.InstanceProvider;

public final class ChannelProvider implements InstanceFactory {
    private final NetworkModule module;
    private final InstanceProvider hostnameProvider;

    public ChannelProvider(NetworkModule networkModule, InstanceProvider hostnameProvider) {
        this.module = networkModule;
        this.hostnameProvider = hostnameProvider;
    }

    public static ChannelProvider create(NetworkModule networkModule, InstanceProvider hostnameProvider) {
        return new ChannelProvider(networkModule, hostnameProvider);
    }

    public static io.grpc.Channel provideChannel(NetworkModule networkModule, String hostname) {
        return (io.grpc.Channel) Checks.requireProvided(networkModule.createChannel(hostname));
    }

    @Override // app.provider.InstanceProvider
    public io.grpc.Channel get() {
        // The hostname provider's result is cast to String, so it must supply a String.
        return provideChannel(this.module, (String) this.hostnameProvider.get());
    }
}
