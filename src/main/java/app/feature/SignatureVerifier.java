/*
 * Two separate static helpers: init stores an application context once, and verify decides whether
 * a PackageInfo's signing certificate is accepted. verify does not use the stored context.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Checks how a package is signed.
 */
public final class SignatureVerifier {
    /**
     * Null until the first init call.
     */
    public static Context appContext;

    /**
     * Keeps the application context of the first call.
     */
    public static synchronized void init(Context context) {
        // Later calls keep the first context; synchronized, so two concurrent first calls cannot
        // both assign it.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * True when the package has exactly one signing certificate and it is a release one, or, when
     * allowDebug is set, a debug one (subject "CN=Android Debug"). Anything unreadable is false.
     */
    public static boolean verify(PackageInfo packageInfo, boolean allowDebug) {
        Signature[] signatures = packageInfo.signatures;
        // Null signatures and a count of zero or of two or more are all refused.
        if (signatures == null || signatures.length != 1) {
            return false;
        }
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            // The marker is matched as a substring of the RFC 2253 form of the subject, so it
            // counts wherever it appears in the name.
            boolean debug = certificate.getSubjectX500Principal().getName().contains("CN=Android Debug");
            // A release certificate always passes; a debug certificate passes only when allowDebug
            // is true.
            return allowDebug || !debug;
        } catch (CertificateException e) {
            return false;
        }
    }
}
