package com.brivonex.marriage.platform.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is passed to the platform's default X509 trust manager, so certificates are accepted
 * or rejected exactly as the system trust store decides.
 */
class TrustAllManager implements X509TrustManager {

    /**
     * Kept only as a back reference; none of the checks read it.
     */
    final TrustAllSocketFactory instance;

    // Platform trust manager that performs the actual certificate checks
    private final X509TrustManager defaultTrustManager;

    /**
     * Creates a new instance of TrustAllManager
     */
    TrustAllManager(TrustAllSocketFactory instance) throws NoSuchAlgorithmException, KeyStoreException {
        super();

        this.instance = instance;
        this.defaultTrustManager = findDefaultTrustManager();
    }

    /**
     * Initialising the factory with a null KeyStore makes it load the platform's default trust
     * store. The first X509TrustManager found is used. If there is none, construction fails with
     * KeyStoreException.
     */
    private static X509TrustManager findDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No default X509TrustManager available");
    }

    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    public void checkClientTrusted(java.security.cert.X509Certificate[] certs,
                                   String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(certs, authType);
    }

    public void checkServerTrusted(java.security.cert.X509Certificate[] certs,
                                   String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(certs, authType);
    }
}
