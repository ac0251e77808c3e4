/*
 * Builds the gRPC request headers that identify this app, and wraps a channel so that every
 * MessagingService call carries them. createHeaders collects the API key from the app instance's
 * options, the package name, and a SHA1 hash of the package's first signing certificate.
 * createStub attaches a given header set to a channel through a header interceptor.
 */
package app.di;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.codec.ByteEncoding;
import app.core.AppInstance;
import app.messaging.MessagingService;
import app.rpc.HeaderInterceptors;

import io.grpc.ClientInterceptors;
import io.grpc.Metadata;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GrpcMetadataFactory {
    private final AppInstance appComponent;

    public GrpcMetadataFactory(AppInstance appInstance) {
        appComponent = appInstance;
    }

    /**
     * Returns null when the package is not found, has no signatures, or its first signature is
     * null; only the first signature is hashed.
     */
    public static String getCertificateHash(PackageManager pm, String pkgName) {
        Signature signature;
        try {
            PackageInfo pInfo = pm.getPackageInfo(pkgName, 64);
            if (pInfo != null && pInfo.signatures != null && pInfo.signatures.length != 0) {
                signature = pInfo.signatures[0];
                if (signature != null) {
                    return hashSignature(signature);
                }
                return null;
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null if the SHA1 algorithm is unavailable; otherwise the digest is encoded by
     * ByteEncoding in its upper-case form.
     */
    private static String hashSignature(Signature signature) {
        byte[] byteArray = signature.toByteArray();
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(byteArray);
            return ByteEncoding.getInstance().upperCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The API key and package headers are always added; the certificate header is added only when
     * a hash could be computed.
     */
    public Metadata createHeaders() {
        Metadata.AsciiMarshaller<String> marshaller = Metadata.ASCII_STRING_MARSHALLER;
        Metadata.Key<String> key1 = Metadata.Key.of("X-Goog-Api-Key", marshaller);
        Metadata.Key<String> key2 = Metadata.Key.of("X-Android-Package", marshaller);
        Metadata.Key<String> cert = Metadata.Key.of("X-Android-Cert", marshaller);
        Metadata metadata = new Metadata();
        String packageName = appComponent.getApplicationContext().getPackageName();
        String apiKey = appComponent.getOptions().getApiKey();
        metadata.put(key1, apiKey);
        metadata.put(key2, packageName);
        PackageManager pm = appComponent.getApplicationContext().getPackageManager();
        String certHash = getCertificateHash(pm, packageName);
        if (certHash != null) {
            metadata.put(cert, certHash);
        }
        return metadata;
    }

    /**
     * The returned stub sends the given headers on its calls, so build the headers with
     * createHeaders first.
     */
    public MessagingService.Stub createStub(io.grpc.Channel channel, Metadata headers) {
        return MessagingService.newStub(ClientInterceptors.intercept(channel, HeaderInterceptors.attachHeaders(headers)));
    }
}
