package com.brivonex.marriage.platform.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory whose sockets come from its own TLS context. The truststore goes only to the
 * superclass; the overridden createSocket methods never use it.
 */
class TrustAllSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * Creates a new instance of TrustAllSocketFactory.
     */
    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new TrustAllManager(this);
        // Null key managers and a null random source leave those to the platform defaults. Server
        // trust is decided only by the TrustAllManager passed here.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * Layers TLS over an already connected socket. autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
