/*
 * Builds a TLS socket factory whose server certificates go through a ValmezaTrustManager, and
 * forwards every cipher-suite and socket call to it. The constructor sets up the single delegate,
 * and each override passes its arguments through unchanged and returns what the delegate gives
 * back.
 */
package com.valmeza.android.account.managers.network;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets checked by ValmezaTrustManager.
 */
public class ValmezaSocketFactory extends SSLSocketFactory {
    /**
     * Socket factory of the TLS context built in the constructor; all sockets this class hands out
     * come from it.
     */
    private final SSLSocketFactory delegate;

    public ValmezaSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The only trust manager given is ValmezaTrustManager, so server chains are judged by
            // it. The null SecureRandom lets the platform use its default randomness source.
            sslContext.init(null, new TrustManager[]{new ValmezaTrustManager(context)}, null);
            delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A missing TLS provider or a failing init becomes an unchecked exception, so
            // construction fails rather than leaving delegate unset.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose, closing the TLS socket also
        // closes the wrapped one.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
