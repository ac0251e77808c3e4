/*
 * Supplies the server hostname from NetworkModule to the injection graph. Each get() reads it from
 * the module again and passes it through Checks.requireProvided.
 */
package app.di;

import app.inject.Checks;
import app.inject.InstanceFactory;

public final class HostnameProvider implements InstanceFactory {
    private final NetworkModule module;

    public HostnameProvider(NetworkModule networkModule) {
        this.module = networkModule;
    }

    public static HostnameProvider create(NetworkModule networkModule) {
        return new HostnameProvider(networkModule);
    }

    public static String provideHostname(NetworkModule networkModule) {
        return (String) Checks.requireProvided(networkModule.getHostname());
    }

    @Override // app.provider.InstanceProvider
    public String get() {
        return provideHostname(this.module);
    }
}
